package unnamed;

import android.graphics.Bitmap;

import com.obtezo.zuoyeshenqi.afanti.view.CropImageView;
import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

/**
 * Runs once the crop view is laid out: loads the photo (the camera's bytes, else the file at
 * PATH) at a size the view can show, puts it in the crop view, and sets up the screen.
 */
public class CropImageSetupRunnable implements Runnable {

    /**
     * Passed to both decoders as the side limit for the decoded photo.
     */
    private static final int MAX_SIDE = 1600;

    final ProcessPictureActivity activity;

    public CropImageSetupRunnable(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Camera bytes take precedence over the file at the image path.
        byte[] bytes = ProcessPictureActivity.getPhotoBytes(activity);
        Bitmap bitmap = bytes != null ? ImageUtils.decodeBytes(bytes, MAX_SIDE)
                : ImageUtils.decodeFile(ProcessPictureActivity.getImagePath(activity), MAX_SIDE);
        // A photo that can't be decoded closes the screen, as there is nothing to crop.
        if (bitmap == null) {
            ToastUtil.show("加载图片失败");
            ProcessPictureActivity.callCloseActivity(activity);
            return;
        }
        ProcessPictureActivity.setOriginalBitmap(activity, bitmap);
        CropImageView cropImageView = ProcessPictureActivity.getCropImageView(activity);
        cropImageView.setImageBitmap(bitmap);
        // The measured size is read here, which is why this runs after layout; before layout both
        // sizes are 0.
        ProcessPictureActivity.callApplyRotationAndLayout(activity, cropImageView.getMeasuredWidth(), cropImageView.getMeasuredHeight());
        ProcessPictureActivity.callBindClickListeners(activity);
        ProcessPictureActivity.callShowCropIntroduction(activity);
        activity.runInBackground();
    }
}
