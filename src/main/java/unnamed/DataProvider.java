/*
 * Builds new lists on each call. The order of frames sets the positions FrameAdapter reports and
 * frameIndex stores, and FontAdapter looks up the font names under assets/font.
 */
package unnamed;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.R;

import java.util.ArrayList;

/**
 * The frames and fonts the editor offers.
 */
public final class DataProvider {

    public static ArrayList<FrameItem> getFrames() {
        ArrayList<FrameItem> frames = new ArrayList<>();
        frames.add(new FrameItem(R.drawable.flower_frame_1));
        frames.add(new FrameItem(R.drawable.flower_frame_2));
        frames.add(new FrameItem(R.drawable.flower_frame_3));
        frames.add(new FrameItem(R.drawable.flower_frame_4));
        return frames;
    }

    public static ArrayList<FontItem> getFonts() {
        ArrayList<FontItem> fonts = new ArrayList<>();
        fonts.add(new FontItem("DejaVuSans.ttf"));
        fonts.add(new FontItem("DejaVuSerif.ttf"));
        fonts.add(new FontItem("DejaVuSansMono.ttf"));
        return fonts;
    }
}
