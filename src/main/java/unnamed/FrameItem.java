package unnamed;

/**
 * One frame the editor can show: its drawable.
 */
public class FrameItem {
    public final int resourceId;

    public FrameItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
