package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Bitmap helpers, and the photo handed from one screen to the next as bytes; getCachedImagePath
 * and decodeBitmap are the whiteboard's.
 */
public class ImageUtils {

    /**
     * One photo at a time: each set replaces the last, and the bytes stay held until replaced.
     */
    private static byte[] photoBytes;

    /** Shows the image at url in view, with the options' placeholders while it loads or fails. */
    public static void display(ImageView view, String url,
                               DisplayImageOptions options) {
        // Null and empty urls both go as null so the options' empty-uri image shows.
        ImageLoader.getInstance().displayImage(url == null || url.isEmpty() ? null : url, view, options);
    }

    public static byte[] getPhotoBytes() {
        return photoBytes;
    }

    public static void setPhotoBytes(byte[] bytes) {
        photoBytes = bytes;
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        // bytes must not be null; the result is null when they are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The bitmap turned clockwise by degrees; the same bitmap for 0. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // degrees % 360 == 0 also covers 360 and -360; then no copy is made.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the turned pixels; the source bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Keeps the bitmap in the image loader's memory under key, so screens show it at once. */
    public static void cacheBitmap(String key, Bitmap bitmap) {
        if (bitmap != null) {
            MemoryFirstImageDisplay.getLoader().getMemoryCache().put(key, bitmap);
        }
    }

    /** Decodes JPEG bytes, scaled down by powers of two to at most maxSide pixels a side. */
    public static Bitmap decodeBytes(byte[] data, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        // Doubles until the larger side fits: 4000x3000 with maxSide 1024 goes 1, 2, 4 and decodes
        // to 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Decodes an image file the same way; null when it can't be read. */
    public static Bitmap decodeFile(String path, int maxSide) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            try {
                // The whole file is read into memory, and the int cast limits it to under 2 GB.
                byte[] data = new byte[(int) file.length()];
                file.readFully(data);
                return decodeBytes(data, maxSide);
            } finally {
                // Closed in finally, so the file is released even when decoding throws.
                file.close();
            }
        } catch (Exception e) {
            AppLogger.error("ImageUtils", "reading " + path, e);
            return null;
        }
    }

    /** Scales the bitmap down to fit size, keeping its proportions, and rotates it by degrees. */
    public static Bitmap resizeBitmap(Bitmap bitmap, ImageSize size, int degrees, boolean recycle) {
        // Never scales up, being capped at 1: 2000x1000 into 500x500 gives 0.25, so 500x250.
        float scale = Math.min(1f, Math.min((float) size.getWidth() / bitmap.getWidth(),
                (float) size.getHeight() / bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Rotation applies after scaling, around the origin; createBitmap recentres the result.
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself when nothing changes, so only a distinct
        // result frees it.
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /** Writes the bitmap as a JPEG of the given quality; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Always JPEG, whatever the path's extension; quality runs from 0 to 100.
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
            // The result of delete is not checked, so a missing file is ignored.
            new File(path).delete();
        }
    }

    /** The file Universal Image Loader keeps for url on disk, or null. */
    public static String getCachedImagePath(String url, ImageSize size) {
        // Before the loader is set up there is no disk cache to ask, so null.
        if (!ImageLoader.getInstance().isInited()) {
            return null;
        }
        // The disk cache is keyed by url; an entry whose file has gone counts as absent.
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return file != null && file.exists() ? file.getPath() : null;
    }

    public static Bitmap decodeBitmap(String path) {
        // Full size with no sampling; null when the file can't be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** Shows the image at url in view through Universal Image Loader; cached: whether it may keep it in memory and on disk. */
    public static void loadInto(ImageView view, String url, boolean cached) {
        // Before the loader is set up the view is left unchanged.
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, view, new DisplayImageOptions.Builder()
                .cacheInMemory(cached).cacheOnDisk(cached).build());
    }
}
