package unnamed;

import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pinch, double-tap and fling zoom on the full-screen photo: PhotoView's attacher on the view.
 */
public class PhotoZoomHelper extends PhotoViewAttacher {

    public PhotoZoomHelper(ImageView imageView) {
        super(imageView);
    }
}
