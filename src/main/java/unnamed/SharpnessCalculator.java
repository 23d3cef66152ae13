/*
 * Scores image sharpness from luminance bytes with a Sobel operator. The bitmap variant gets the
 * bytes from BitmapConverter.toLuminance and returns a fixed 10000 when conversion yields null.
 */
package unnamed;

import android.graphics.Bitmap;

public class SharpnessCalculator {

    /**
     * Sobel gradient energy over the luminance plane, sampled at every second pixel in each
     * direction; higher means sharper. Returns 0 for null data or either side of 5 or less.
     */
    public static double calculateSharpness(byte[] yuvData, int width, int height) {
        double score = 0;
        // The guard also keeps the divisor at least 1: height 5 would give 5/2-2 = 0.
        if (yuvData == null || width <= 5 || height <= 5) return score;
        double sumScore = 0;
        // 舍弃边缘
        for (int y = 1; y < height - 1; y += 2)
            for (int x = 1; x < width - 1; x += 2) {
                int sumX = 0, sumY = 0;
                // sumX is the right column minus the left, weighted 1, 2, 1. Only the first
                // width*height bytes are read, row-major.
                sumX += (yuvData[(y - 1) * width + (x + 1)] & 0xff);
                sumX += (yuvData[y * width + (x + 1)] & 0xff) * 2;
                sumX += (yuvData[(y + 1) * width + (x + 1)] & 0xff);
                sumX -= (yuvData[(y - 1) * width + (x - 1)] & 0xff);
                sumX -= (yuvData[y * width + (x - 1)] & 0xff) * 2;
                sumX -= (yuvData[(y + 1) * width + (x - 1)] & 0xff);

                // sumY is the bottom row minus the top, weighted 1, 2, 1.
                sumY += (yuvData[(y + 1) * width + (x - 1)] & 0xff);
                sumY += (yuvData[(y + 1) * width + x] & 0xff) * 2;
                sumY += (yuvData[(y + 1) * width + (x + 1)] & 0xff);
                sumY -= (yuvData[(y - 1) * width + (x - 1)] & 0xff);
                sumY -= (yuvData[(y - 1) * width + x] & 0xff) * 2;
                sumY -= (yuvData[(y - 1) * width + (x + 1)] & 0xff);
                // A vertical edge with 0 on the left and 255 on the right gives sumX = 1020 and
                // sumY = 0, which adds 1040400.
                sumScore += sumX * sumX + sumY * sumY;
            }
        // The divisor is near the sample count but not equal to it. For 640x480 it is 238*318,
        // while 239*319 points are sampled.
        score = sumScore / (height / 2 - 2) / (width / 2 - 2);
        return score;
    }

    public static double calculateBitmapSharpness(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] data = BitmapConverter.toLuminance(bitmap);
        // A null conversion skips scoring and returns the fixed 10000.
        if (data != null) {
            return calculateSharpness(data, width, height);
        } else return 10000;
    }
}
