package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

/**
 * The start-up work of the main screen: the image loader the tabs draw with.
 */
public class InitHelper {

    public static void init() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(LeshangxueApplication.getAppContext()));
        }
    }
}
