package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

/**
 * An image for the board finished loading: it is drawn in its place; one that fails leaves an
 * empty place.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {

    private final WorkingFragment fragment;
    private final WhiteBoardSocketData.WBMessageImageDetail detail;

    public ImageLoadListener(WorkingFragment fragment, WhiteBoardSocketData.WBMessageImageDetail detail) {
        this.fragment = fragment;
        this.detail = detail;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Draws the loaded bitmap where detail places it.
        fragment.imageBoard.drawImage(detail, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failure still calls drawImage, with null, so the board hears back for every image it
        // asked for.
        fragment.imageBoard.drawImage(detail, null);
    }
}
