package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The question photo was uploaded: its URL goes to the teacher and the photo onto the student's
 * board; a failed upload is only told.
 */
public class ImageUploadCallback {

    private final WhiteBoardBaseActivity activity;

    public ImageUploadCallback(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    /** The uploaded image's URL, or null when the upload failed. */
    public void onUploaded(String url) {
        // Progress closes on both outcomes, before the null check.
        activity.dismissProgress();
        if (url == null) {
            ToastUtil.show("上传失败，请重试");
            return;
        }
        WhiteBoardBaseActivity.callSendImageUrl(activity, url);
        // Only a working fragment shows the photo; on any other screen the URL is still sent to
        // the teacher.
        if (activity.currentFragment instanceof WorkingFragment) {
            WorkingFragment fragment = (WorkingFragment) activity.currentFragment;
            fragment.setOrigImageUrl(url);
            fragment.drawOrigImage();
        }
    }
}
