package unnamed;

/**
 * The text colours the text tool offers.
 */
public class ColorPalette {
    public final int[] colors = {
            0xFF000000, 0xFFFFFFFF, 0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF3949AB,
            0xFF1E88E5, 0xFF00ACC1, 0xFF43A047, 0xFFFDD835, 0xFFFB8C00, 0xFF6D4C41
    };
}
