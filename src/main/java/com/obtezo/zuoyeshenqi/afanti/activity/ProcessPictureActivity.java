/*
 * Lets the user crop and rotate a freshly taken photo, then saves the crop and routes it according
 * to the FROM_WHERE extra. onCreate reads the extras and views, then queues CropImageSetupRunnable
 * on the crop view. The public static accessors give that runnable and the other helper listeners
 * reach into the private fields and steps such as applyRotationAndLayout, bindClickListeners and
 * showCropIntroduction. In search flows, confirm first compares the crop rectangle with the one
 * saved at the last rotation, and shows an overlay instead of submitting when it is unchanged or
 * when isNormalMode is false. confirmCrop crops, rotates by the capture orientation, writes a new
 * file and deletes the original, then returns the path, opens audio editing, opens submission, or
 * stores a Question and starts its search.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.CropImageView;

import unnamed.HintPositionRunnable;
import unnamed.CropImageSetupRunnable;
import unnamed.RetakeClickListener;
import unnamed.CropIntroductionDismissRunnable;
import unnamed.RightTextClickListener;
import unnamed.LeftTextClickListener;
import unnamed.PictureBackgroundTask;
import unnamed.AnalyticsTracker;
import unnamed.QuestionTaskRegistry;
import unnamed.QuestionSearchTask;
import unnamed.ActivityHelper;
import unnamed.ImageUtils;
import unnamed.CollectionDb;
import unnamed.AppLogger;
import unnamed.PreferenceStore;
import unnamed.ToastUtil;
import unnamed.ButtonEffectHelper;

public class ProcessPictureActivity extends BackActionBarActivity {
    private static final String TAG = "ProcessPictureActivity";
    private ImageButton retakeButton = null;
    private TextView retakeLabel;
    private ImageButton confirmButton = null;
    private ImageButton rotateButton = null;
    private TextView rotateLabel;
    private TextView hintText = null;
    private CropImageView cropImageView;
    private String imagePath;
    private Bitmap originalBitmap;
    private Bitmap croppedBitmap;
    private int fromWhere;
    private int orientation;
    private byte[] photoBytes;
    private boolean audioSupported;
    /**
     * Crop rectangle recorded just before the most recent rotation. Until a rotation happens all
     * four values are 0, so the first confirm counts as changed unless every crop coordinate is
     * within 0.001 of zero.
     */
    private float[] lastCoordinate = new float[]{0, 0, 0, 0};
    private final static int REQUEST_EDIT_AUDIO = 20;
    /**
     * Volatile, so a value written through setNormalMode on any thread is seen by the confirm
     * handler on the UI thread. When false, confirm in a search flow always shows the overlay
     * instead of cropping.
     */
    private volatile boolean isNormalMode = true;
    //crop area changed.
    private boolean isCropChanged = true;
    /**
     * Holds the result of the latest checkCropChanged call; only the confirm listener writes it.
     */
    private LinearLayout overlayLayout;
    private TextView searchTitle;
    private TextView searchDescription;
    private ImageView cropImage;
    private ImageView searchImage;
    private TextView rightText;
    private TextView leftText;
    private Question question;
    private Context context;
    /**
     * Set by the first confirm in a search flow; while it is true, further confirms in those flows
     * return at once.
     */
    private boolean isProcessing;

    /*
     * These static accessors let the helper classes reach private members of the activity.
     */
    public static TextView getHintText(ProcessPictureActivity activity) {
        return activity.hintText;
    }

    public static CropImageView getCropImageView(ProcessPictureActivity activity) {
        return activity.cropImageView;
    }

    public static String getImagePath(ProcessPictureActivity activity) {
        return activity.imagePath;
    }

    public static byte[] getPhotoBytes(ProcessPictureActivity activity) {
        return activity.photoBytes;
    }

    public static Bitmap getOriginalBitmap(ProcessPictureActivity activity) {
        return activity.originalBitmap;
    }

    /**
     * The bitmap stored here is the one recycled in onDestroy, and the rotate listener does
     * nothing while it is null.
     */
    public static void setOriginalBitmap(ProcessPictureActivity activity, Bitmap bitmap) {
        activity.originalBitmap = bitmap;
    }

    public static void setNormalMode(ProcessPictureActivity activity, boolean normalMode) {
        activity.isNormalMode = normalMode;
    }

    public static void callApplyRotationAndLayout(ProcessPictureActivity activity, int measuredWidth, int measuredHeight) {
        activity.applyRotationAndLayout(measuredWidth, measuredHeight);
    }

    public static void callBindClickListeners(ProcessPictureActivity activity) {
        activity.bindClickListeners();
    }

    public static void callShowCropIntroduction(ProcessPictureActivity activity) {
        activity.showCropIntroduction();
    }

    public static void callCloseActivity(ProcessPictureActivity activity) {
        activity.closeActivity();
    }

    public static void callHideOverlay(ProcessPictureActivity activity) {
        activity.hideOverlay();
    }

    public static void callConfirmCrop(ProcessPictureActivity activity) {
        activity.confirmCrop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Remove notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        hideActionBar();
        loadIntentExtras();
        bindViews();
        ActivityHelper.attach(this);
        // View.setAlpha exists only from Honeycomb on, so older versions go through the
        // nineoldandroids AnimatorProxy; either way the hint starts fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            hintText.setAlpha(0f);
        } else AnimatorProxy.wrap(hintText).setAlpha(0f);
        // post queues the setup on the crop view's message queue, so it runs after onCreate has
        // returned rather than inside it.
        postCropSetup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling is skipped when the crop result is the same object as the original, so that
        // one bitmap is not recycled while still referenced as the crop.
        if (originalBitmap != croppedBitmap)
            ImageUtils.recycleBitmap(originalBitmap);
        if (cropImageView != null) cropImageView.release();
    }

    @Override
    protected int getLayoutResId() {
        return 2130903126;
    }

    private void loadIntentExtras() {
        // getExtras() is read without a null check, so this screen must be started with an extras
        // bundle; missing int or boolean keys fall back to 0 or false.
        imagePath = getIntent().getExtras().getString("PATH");
        fromWhere = getIntent().getExtras().getInt("FROM_WHERE");
        orientation = getIntent().getExtras().getInt("ORIENTATION");
        // The raw photo bytes come from ImageUtils shared storage, not from the intent.
        photoBytes = ImageUtils.getPhotoBytes();
        audioSupported = getIntent().getExtras().getBoolean("IS_AUDIO_SUPPORTED");
        AnalyticsTracker.trackEvent("photo_direction " + orientation, this);
    }

    private void bindViews() {
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        retakeButton = (ImageButton) findViewById(R.id.button_retake);
        retakeLabel = (TextView) findViewById(R.id.retake_label);
        confirmButton = (ImageButton) findViewById(R.id.button_confirm);
        rotateButton = (ImageButton) findViewById(R.id.button_rotate);
        rotateLabel = (TextView) findViewById(R.id.rotate_label);
        hintText = (TextView) findViewById(R.id.text_hint);
        overlayLayout = (LinearLayout) findViewById(R.id.overlay);
        searchTitle = (TextView) findViewById(R.id.search_title);
        searchDescription = (TextView) findViewById(R.id.search_description);
        searchImage = (ImageView) findViewById(R.id.search_image);
        cropImage = (ImageView) findViewById(R.id.crop_image);
        rightText = (TextView) findViewById(R.id.text_right);
        leftText = (TextView) findViewById(R.id.text_left);
    }

    private void setViewRotation(View v, float degree) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setRotation(degree);
        } else {
            // Before Honeycomb View.setRotation is unavailable, so a zero-duration nineoldandroids
            // animation from 0 to the target angle applies the rotation at once.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", new float[]{0, degree});
            animator.setDuration(0);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    private void applyRotationAndLayout(final int measuredWidth, final int measuredHeight) {
        // Buttons turn by the inverse of the capture orientation, e.g. orientation 90 gives 270
        // and 0 stays 0.
        int angle = invertAngle(orientation);
        setViewRotation(rotateButton, angle);
        setViewRotation(retakeButton, angle);
        setViewRotation(confirmButton, angle);
        // The hint is shown only for FROM_WHERE 0; there HintPositionRunnable is posted to the
        // hint view with the measured size passed in by the caller.
        if (fromWhere != 0)
            hintText.setVisibility(View.INVISIBLE);
        else hintText.post(new HintPositionRunnable(this, measuredWidth, measuredHeight));
    }

    private void postCropSetup() {
        cropImageView.post(new CropImageSetupRunnable(this));
    }

    private void bindClickListeners() {
        // One listener instance serves both the retake button and its label, and likewise for
        // rotate, so tapping either view behaves the same.
        View.OnClickListener listener = new RetakeClickListener(this);
        retakeButton.setOnClickListener(listener);
        retakeLabel.setOnClickListener(listener);
        confirmButton.setOnClickListener(new ConfirmClickListener());
        RotateClickListener rotateListener = new RotateClickListener();
        rotateButton.setOnClickListener(rotateListener);
        rotateLabel.setOnClickListener(rotateListener);
        ButtonEffectHelper.applyPressEffect(retakeButton);
        ButtonEffectHelper.applyPressEffect(confirmButton);
        ButtonEffectHelper.applyPressEffect(rotateButton);
    }

    private boolean checkCropChanged() {
        AppLogger.debug(TAG, "之前： " + lastCoordinate[0] + " " + lastCoordinate[1] + " " +
                lastCoordinate[2] + " " + lastCoordinate[3]);
        // Compares each of the four coordinates with lastCoordinate at a 0.001 tolerance, e.g.
        // last {0.1, 0.2, 0.5, 0.5} against now {0.1, 0.2, 0.5004, 0.5} counts as unchanged; an
        // unchanged crop also fires an analytics event.
        float[] submit = cropImageView.getCoordinate();
        AppLogger.debug("coordinate", "提交： " + submit[0] + " " + submit[1] + " " + submit[2] + " " + submit[3]);
        boolean changed = false;
        for (int i = 0; i < 4; ++i) {
            if (Math.abs(lastCoordinate[i] - submit[i]) >= 0.001) {
                changed = true;
                break;
            }
        }
        if (!changed) AnalyticsTracker.trackEvent(2131165456, this);
        return changed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // confirmCrop disables the confirm button, so it is enabled again when this screen returns
        // to the foreground, for example after AudioEditActivity.
        if (confirmButton != null)
            confirmButton.setEnabled(true);
    }

    private void closeActivity() {
        finish();
    }

    private boolean isSearchFlow() {
        // True for every value except 8, 1, 11 and 15; for example 0, 13 and 14 all take the
        // search path.
        return fromWhere != 8 && fromWhere != 1 && fromWhere != 11 && fromWhere != 15;
    }

    private void confirmCrop() {
        // Disabled before any work so repeated taps do nothing; only onResume and hideOverlay
        // enable it again.
        confirmButton.setEnabled(false);
        if (isSearchFlow()) {
            // If pressed twice, just ignore.
            if (isProcessing)
                return;
            isProcessing = true;
        }
        // A crop or rotation failure, including OutOfMemoryError, ends the screen with a toast
        // before anything is saved, keeping the original photo and storing no question.
        try {
            // The crop is taken from the view and then rotated by the capture orientation;
            // catching Throwable also covers OutOfMemoryError on large bitmaps.
            croppedBitmap = cropImageView.getCroppedImage();
            croppedBitmap = ImageUtils.rotateBitmap(croppedBitmap, orientation);
        } catch (Throwable t) {
            AppLogger.error(TAG, "creating croppedImage", t);
            ToastUtil.show("编辑图片失败，重新尝试");
            finish();
            return;
        }
        String compressedPath = ObtezoUtils.createImagePath();
        ImageUtils.cacheBitmap("file://" + compressedPath, croppedBitmap);
        // Search flows save at quality 80, every other flow at 100.
        if (isSearchFlow())
            ImageUtils.saveBitmap(croppedBitmap, compressedPath, 80);
        else ImageUtils.saveBitmap(croppedBitmap, compressedPath, 100);
        // The original is deleted only after the new file is written; a crop failure above returns
        // before this line, so the original file survives.
        ImageUtils.deleteFile(imagePath);//Delete the original picture
        // Callers using 8 or 11 receive the new path as the result and this screen closes.
        if (fromWhere == 8 || fromWhere == 11) {
            Intent intent = new Intent();
            intent.putExtra("COMPRESSED_PATH", compressedPath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (fromWhere == 1) {
            // FROM_WHERE 1 opens AudioEditActivity for a result; onActivityResult then passes an
            // OK result back to this screen's caller and finishes.
            Intent intent = new Intent(this, AudioEditActivity.class);
            intent.putExtra("COMPRESSED_PATH", compressedPath);
            intent.putExtra("IS_AUDIO_SUPPORTED", audioSupported);
            startActivityForResult(intent, REQUEST_EDIT_AUDIO);
        } else {
            // 13 and 14 start MainActivity first and then continue into the search path below, as
            // 0 does; 0 only sets an OK result.
            if (fromWhere == 13) {
                AnalyticsTracker.trackEvent("question_from_shortcut", this);
                context.startActivity(new Intent(context, MainActivity.class));
                setResult(RESULT_OK);
            } else if (fromWhere == 14) {
                AnalyticsTracker.trackEvent("question_from_guide", this);
                context.startActivity(new Intent(context, MainActivity.class));
                setResult(RESULT_OK);
            } else if (fromWhere == 0) {
                AnalyticsTracker.trackEvent("question_from_homepage", this);
                setResult(RESULT_OK);
            }
            // Order matters: the Question is stored first, so the search task and the registry
            // receive the saved object before the detail screen opens with it.
            if (isSearchFlow()) {
                saveQuestion(compressedPath);
                QuestionSearchTask searchTask = new QuestionSearchTask(question);
                searchTask.prepare();
                QuestionTaskRegistry.register(question, searchTask);
                openQuestionDetail();
            } else {
                // In this branch the only value left that is not a search flow is 15, so
                // IS_GOTO_CORRECTION is always true here.
                Intent intent = new Intent();
                intent.setClass(context, SubmitQuestionActivity.class);
                intent.putExtra("IMAGE_PATH", compressedPath);
                intent.putExtra("IS_GOTO_CORRECTION", fromWhere == 15);
                context.startActivity(intent);
                finish();
            }
        }
    }

    private void openQuestionDetail() {
        // x and y are the first two crop coordinates, w and h the size of the rotated crop, and r
        // the inverted orientation; if the view or crop is missing, the screen closes with a
        // failure toast instead.
        if (cropImageView != null && croppedBitmap != null) {
            float[] coordinate = cropImageView.getCoordinate();
            startActivity(new Intent(this, QuestionDetailActivity.class).putExtra("QUESTION", question)
                    .putExtra("FROM_WHERE", 17).putExtra("x", coordinate[0])
                    .putExtra("y", coordinate[1]).putExtra("w", croppedBitmap.getWidth())
                    .putExtra("h", croppedBitmap.getHeight()).putExtra("r", invertAngle(orientation))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            // Called after finish so neither this screen's exit nor the detail screen's entry is
            // animated.
            overridePendingTransition(0, 0);
        } else {
            ToastUtil.show("编辑图片失败，重新尝试");
            finish();
        }
    }

    /**
     * Store information for the passed image
     *
     * @param imagePath path of picture after compression
     */
    private void saveQuestion(String imagePath) {
        // The Question gets the current time, the user id and the stored install id, with state
        // -1, and is inserted into the collection database, which is closed right after; the
        // insert result is only logged.
        long currentTime = System.currentTimeMillis();
        int userId = UserInfo.getInstance().getUserId();
        String installId = PreferenceStore.getInstance().getString("INSTALL_ID", null);
        question = new Question(imagePath, currentTime, userId, installId, -2);
        question.setState(-1);
        CollectionDb collectionDb = CollectionDb.getInstance(this, "video_storage", UserInfo.getInstance().userID);
        AppLogger.debug(TAG, "###########################~~~~~~~~~~~~~~~~~~r = " + collectionDb.insertQuestion(question));
        collectionDb.close();
    }

    private int invertAngle(int degree) {
        // The modulo maps 0 to 0 instead of 360; 270 gives 90 and 180 stays 180.
        return (360 - degree) % 360;
    }

    private void showCropIntroduction() {
        // 11 shows nothing and 15 only replaces the hint text; other flows show the introduction
        // while the stored flag is 1 (its default), store 0 so it is not shown again, and hide it
        // after 3000 ms.
        if (fromWhere != 11) {
            if (fromWhere == 15) {
                hintText.setText("剪出要批改的范围~");
            } else {
                if (getToastFlag() == 1) {
                    AnalyticsTracker.trackEvent("show_crop_introduction", this);
                    cropImageView.showIntroduction();
                    setToastFlag(0);
                    cropImageView.postDelayed(new CropIntroductionDismissRunnable(this), 3000);
                }
            }
        }
    }

    public void setToastFlag(int flag) {
        // commit writes the preference synchronously before returning.
        PreferenceStore.getInstance().putInt("SHOW_TOAST_PROCESS_FLAG", flag).commit();
    }

    public int getToastFlag() {
        return PreferenceStore.getInstance().getInt("SHOW_TOAST_PROCESS_FLAG", 1);
    }

    private void rotateCropImage(int degrees) {
        // Angles outside 0 to 360 are ignored; the rotate listener always passes 90.
        if (degrees >= 0 && degrees <= 360)
            cropImageView.rotateImage(degrees);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is forwarded with its data to this screen's caller and closes this screen;
        // other result codes leave it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void showSearchUi() {
        // Texts and images are replaced only in normal mode; otherwise the layout's current
        // content is kept.
        if (isNormalMode) {
            searchTitle.setText("一次搜一题");
            searchDescription.setText("选择一道题，搜的更准哦");
            searchImage.setImageResource(2130838013);
            cropImage.setImageResource(2130838012);
            leftText.setText("去剪裁");
        }
        // A zero-duration animation turns the overlay to the same angle as the buttons.
        ObjectAnimator animator = ObjectAnimator.ofFloat(overlayLayout, "rotation",
                new float[]{0, invertAngle(orientation)});
        animator.setDuration(0);
        animator.start();
        rightText.setOnClickListener(new RightTextClickListener(this));
        leftText.setOnClickListener(new LeftTextClickListener(this));
        showOverlay();
    }

    private void showOverlay() {
        // While the overlay shows, all three buttons and the crop handles are disabled, so the
        // only exits are the overlay's texts and the back key.
        overlayLayout.setVisibility(View.VISIBLE);
        retakeButton.setEnabled(false);
        confirmButton.setEnabled(false);
        rotateButton.setEnabled(false);
        cropImageView.setEnabledCropOverlayView(false);
    }

    private void hideOverlay() {
        // Also enables confirm again after confirmCrop disabled it.
        overlayLayout.setVisibility(View.GONE);
        retakeButton.setEnabled(true);
        confirmButton.setEnabled(true);
        rotateButton.setEnabled(true);
        cropImageView.setEnabledCropOverlayView(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the overlay is visible only hides the overlay and is consumed; otherwise the
        // normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && overlayLayout.getVisibility() == View.VISIBLE) {
            hideOverlay();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only search flows check for an unchanged crop; other flows always crop at once.
            if (isSearchFlow()) {
                isCropChanged = checkCropChanged();
                if (isCropChanged && isNormalMode)
                    confirmCrop();
                else {
                    showSearchUi();
                }
            } else {
                confirmCrop();
            }
        }
    }

    class RotateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AnalyticsTracker.trackEvent(2131165444, ProcessPictureActivity.this);
            // Does nothing until the original bitmap is loaded; the crop is saved before rotating,
            // so the next confirm compares against the rectangle from before this turn.
            if (originalBitmap != null) {
                lastCoordinate = cropImageView.getCoordinate();
                rotateCropImage(90);
            }
        }
    }

    public void runInBackground() {
        // Each call starts a separate thread.
        new Thread(new PictureBackgroundTask(this)).start();
    }
}
