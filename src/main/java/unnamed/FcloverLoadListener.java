/*
 * Image-loading listener that keeps one FcloverView hidden until a bitmap arrives, then shows it
 * and runs an optional callback. Start, failure and cancellation each set the view to GONE, and
 * only completion makes it visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FcloverLoadListener implements ImageLoadingListener {

    final FcloverView view;
    final FcloverView.FcloverLoadCallback callback;

    public FcloverLoadListener(FcloverView view, FcloverView.FcloverLoadCallback callback) {

        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // The bitmap is set before the view turns visible, and the callback may be null, so it
        // runs only when one was given.
        this.view.setImageBitmap(loadedImage);
        this.view.setVisibility(View.VISIBLE);
        if (null != callback) {
            callback.onLoadComplete();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

        this.view.setVisibility(View.GONE);
    }
}
