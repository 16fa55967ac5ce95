package unnamed;

/**
 * One font the text tool offers: its file under assets/font.
 */
public class FontItem {
    public final String fileName;

    public FontItem(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
