/*
 * Drives QuestionImageActivity's display of a remote photo through the image loader's callbacks. A
 * start shows the activity's loading dialog, and completion, failure or cancellation dismisses it.
 * On success the photo's URL and bitmap are stored on the activity before the bitmap is shown. On
 * failure a toast is raised and, if a thumbnail URL was given, a second load is started whose
 * bitmap is stored and shown the same way.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

/**
 * Follows the load of the full-size photo: the loading dialog while it comes, the photo when it
 * is there; when it can't be had, the thumbnail (if any) is shown instead.
 */
public class RemoteImageListener implements ImageLoadingListener {
    final QuestionImageActivity activity;
    final String thumbnailUrl;
    final String photoUrl;

    public RemoteImageListener(QuestionImageActivity activity, String thumbnailUrl, String photoUrl) {
        this.activity = activity;
        this.thumbnailUrl = thumbnailUrl;
        this.photoUrl = photoUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        QuestionImageActivity.showLoadingFor(activity);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        QuestionImageActivity.dismissLoadingFor(activity);
        ToastUtil.show("图片加载失败");
        // A null thumbnail URL leaves the screen without a new image after the toast. The
        // thumbnail load's own start, failure and cancel events are ignored, so no dialog shows
        // for it.
        if (thumbnailUrl != null) {
            ImageLoader.getInstance().loadImage(thumbnailUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String uri, View v) {
                }

                @Override
                public void onLoadingFailed(String uri, View v, FailReason reason) {
                }

                @Override
                public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                    QuestionImageActivity.showBitmapFor(activity, QuestionImageActivity.setThumbnailBitmap(activity, bitmap));
                }

                @Override
                public void onLoadingCancelled(String uri, View v) {
                }
            });
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        QuestionImageActivity.dismissLoadingFor(activity);
        // The URL is stored only once the photo has loaded, so until then SaveClickListener, which
        // prefers it, uses the activity's image URL instead.
        QuestionImageActivity.setPhotoUrl(activity, photoUrl);
        QuestionImageActivity.showBitmapFor(activity, QuestionImageActivity.setPhotoBitmap(activity, loadedImage));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        QuestionImageActivity.dismissLoadingFor(activity);
    }
}
