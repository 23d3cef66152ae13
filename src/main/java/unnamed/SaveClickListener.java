package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

/**
 * The save button: keeps the photo shown (the remote photo, else the local image) in the app's
 * picture folder and says how it went.
 */
public class SaveClickListener implements View.OnClickListener, QuestionImageActivity.ImageSaveCallback {
    final QuestionImageActivity activity;

    public SaveClickListener(QuestionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = QuestionImageActivity.getPhotoUrl(activity);
        // photoUrl is set only after the full photo loads; before that the image URL is saved.
        if (url == null) {
            url = QuestionImageActivity.getImageUrl(activity);
        }
        v.setEnabled(false);
        // The result comes back through onSaveSuccess or onSaveFailure.
        QuestionImageActivity.saveImageFor(activity, url, QuestionImageActivity.getPhotoBitmap(activity), this);
        v.setEnabled(true);
    }

    @Override
    public void onSaveSuccess() {
        ToastUtil.show("图片已保存");
    }

    @Override
    public void onSaveFailure() {
        ToastUtil.show("保存失败");
    }
}
