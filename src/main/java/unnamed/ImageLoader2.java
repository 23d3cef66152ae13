package unnamed;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

/**
 * Loads images into views through Universal Image Loader.
 */
public class ImageLoader2 {

    private static final DisplayImageOptions AVATAR = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory(true).build();

    /** The user's avatar from url, the default avatar while loading or when there is none. */
    public static void loadAvatar(VView view, String url, VView.V certify) {
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(url) ? null : url, view, AVATAR);
    }

    /** An avatar into a plain image view (a teacher's); the third argument is the list row's position. */
    public static void loadAvatar(android.widget.ImageView view, String url, int position) {
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(url) ? null : url, view, AVATAR);
    }
}
