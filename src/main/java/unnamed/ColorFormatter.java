package unnamed;

/**
 * Writes a colour for a web page.
 */
public class ColorFormatter {

    /** "#RRGGBB" of an ARGB colour. */
    public static String format(int color) {
        // Masking drops alpha and pads to six digits: 0x80FF8800 gives "#FF8800", and 0xFF0000FF
        // gives "#0000FF".
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
