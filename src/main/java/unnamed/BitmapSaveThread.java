/*
 * Saves an in-memory bitmap to a file on its own thread and reports back through a handler. run
 * compresses and writes the file, turning any exception into a failed save, then report posts one
 * task to the handler. That task has the file indexed only when it was written, and tells the
 * optional callback which way it went.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the photo held in memory to the saved file as JPEG, then has the media scanner index
 * it; the callback hears the result on the handler's thread.
 */
public class BitmapSaveThread extends Thread {
    final QuestionImageActivity activity;
    final Bitmap bitmap;
    final File to;
    final QuestionImageActivity.ImageSaveCallback callback;
    final Handler handler;

    public BitmapSaveThread(QuestionImageActivity activity, Bitmap bitmap, File to,
                            QuestionImageActivity.ImageSaveCallback callback, Handler handler) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.to = to;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean saved;
        try {
            FileOutputStream out = new FileOutputStream(to);
            // Quality 100 is the highest JPEG quality; compress returns false when the bitmap
            // could not be encoded, which counts as a failed save just as an exception does.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            AppLogger.error("BitmapSaveThread", "can't write " + to + ": " + e);
            saved = false;
        }
        report(activity, to, saved, callback, handler);
    }

    static void report(final QuestionImageActivity activity, final File file, final boolean saved,
                       final QuestionImageActivity.ImageSaveCallback callback, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (saved) {
                    QuestionImageActivity.scanMediaFileFor(activity, file);
                }
                // The callback may be null; the media scan still runs for a saved file.
                if (callback != null) {
                    if (saved) {
                        callback.onSaveSuccess();
                    } else {
                        callback.onSaveFailure();
                    }
                }
            }
        });
    }
}
