package unnamed;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into its luminance plane, one byte a pixel, row by row.
 */
public class BitmapConverter {

    public static byte[] toLuminance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Integer luma: 0.299R + 0.587G + 0.114B, with alpha ignored. White gives 255, which a
            // signed byte stores as -1, so mask with 0xff when reading.
            luminance[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        return luminance;
    }
}
