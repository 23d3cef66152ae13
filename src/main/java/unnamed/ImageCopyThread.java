package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies the image loader's cached file of the photo to the saved file, then has the media
 * scanner index it; the callback hears the result on the handler's thread.
 */
public class ImageCopyThread extends Thread {
    final QuestionImageActivity activity;
    final File from;
    final File to;
    final QuestionImageActivity.ImageSaveCallback callback;
    final Handler handler;

    public ImageCopyThread(QuestionImageActivity activity, File from, File to,
                           QuestionImageActivity.ImageSaveCallback callback, Handler handler) {
        this.activity = activity;
        this.from = from;
        this.to = to;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean saved;
        try {
            // REPLACE_EXISTING overwrites an earlier save of the same name instead of failing.
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            saved = true;
        } catch (Exception e) {
            AppLogger.error("ImageCopyThread", "can't copy " + from + ": " + e);
            saved = false;
        }
        // Reports through BitmapSaveThread, so the callback hears a copied file and a saved bitmap
        // the same way, on the handler's thread.
        BitmapSaveThread.report(activity, to, saved, callback, handler);
    }
}
