package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Bitmap helpers of the photo screens and the whiteboard, and the place where the camera parks the
 * taken picture's bytes for the crop screen.
 */
public class ImageUtils {

    private static byte[] photoBytes;

    public static byte[] getPhotoBytes() {
        return photoBytes;
    }

    public static void setPhotoBytes(byte[] bytes) {
        photoBytes = bytes;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The bitmap turned clockwise by degrees; the same bitmap for 0. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Keeps the bitmap in the image loader's memory under key, so screens show it at once. */
    public static void cacheBitmap(String key, Bitmap bitmap) {
        if (bitmap != null) {
            ImageLoader3.getLoader().getMemoryCache().put(key, bitmap);
        }
    }

    /** Writes the bitmap as a JPEG of the given quality; false when it can't. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            AppLogger.error("ImageUtils", "saving " + path, e);
            return false;
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Decodes JPEG bytes, scaled down by powers of two to at most maxSide pixels a side. */
    public static Bitmap decodeBytes(byte[] data, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, maxSide);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Decodes an image file the same way; null when it can't be read. */
    public static Bitmap decodeFile(String path, int maxSide) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            try {
                byte[] data = new byte[(int) file.length()];
                file.readFully(data);
                return decodeBytes(data, maxSide);
            } finally {
                file.close();
            }
        } catch (Exception e) {
            AppLogger.error("ImageUtils", "reading " + path, e);
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int maxSide) {
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /** The file Universal Image Loader keeps for url on disk, or null. */
    public static String getCachedImagePath(String url, ImageSize size) {
        if (!ImageLoader.getInstance().isInited()) {
            return null;
        }
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return file != null && file.exists() ? file.getPath() : null;
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
