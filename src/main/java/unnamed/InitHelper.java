package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

/**
 * The app's start-up work, run by the application and again by the main screen: the image loader
 * the screens draw with, made once.
 */
public class InitHelper {

    public static void init() {
        // Guarded so a second caller keeps the first configuration instead of initialising again.
        if (!ImageLoader.getInstance().isInited()) {
            // The application context keeps any screen from being held by the loader.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(LeshangxueApplication.getAppContext()));
        }
    }
}
