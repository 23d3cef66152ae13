package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers, and the photo handed from one screen to the next as bytes; getCachedImagePath
 * and decodeBitmap are the whiteboard's.
 */
public class ImageUtils {

    private static byte[] photoBytes;

    public static byte[] getPhotoBytes() {
        return photoBytes;
    }

    public static void setPhotoBytes(byte[] bytes) {
        photoBytes = bytes;
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Scales the bitmap down to fit size, keeping its proportions, and rotates it by degrees. */
    public static Bitmap resizeBitmap(Bitmap bitmap, ImageSize size, int degrees, boolean recycle) {
        float scale = Math.min(1f, Math.min((float) size.getWidth() / bitmap.getWidth(),
                (float) size.getHeight() / bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /** Writes the bitmap as a JPEG of the given quality; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            return true;
        } catch (Exception e) {
            AppLogger.error("ImageUtils", "can't write " + path + ": " + e);
            return false;
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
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
