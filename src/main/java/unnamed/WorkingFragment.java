/*
 * Drives the whiteboard tutoring screen. It binds the layout's bars, tips, boards and buttons in
 * onActivityCreated, draws incoming lines, text and images onto the board views, and sends locally
 * drawn strokes out through the host activity. Calls such as startTimer, startCountdown,
 * setDtpMode, setOrigImage and setTutorHintHidden can arrive before the views exist, so they
 * record state in fields that are applied once viewReady turns true. The listener and runnable
 * classes in this package read and write its package-private fields directly. The bars hide after
 * inactivity only when autoHideCheck is called with the current time, and showBars, back clicks
 * and draw-mode clicks restart that inactivity period.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.BaseFragment;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardImageView;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardTextView;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardView;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class WorkingFragment extends BaseFragment implements WhiteBoardView.ILineFinishedListener {

    protected WhiteBoardImageView imageBoard;
    protected WhiteBoardTextView textBoard;
    /**
     * Inactivity in milliseconds before autoHideCheck hides the bars. The check uses 10000 instead
     * while the first hints are pending and timing has not started.
     */
    private static final int AUTO_HIDE_DELAY_MS = 5000;
    /**
     * Wall-clock milliseconds of the last interaction, which autoHideCheck measures from.
     */
    long lastInteractionTime;
    /**
     * True while hideBars has hidden the bars. It stops autoHideCheck and makes back reveal the
     * bars instead of leaving.
     */
    private boolean controlsLocked;
    private boolean timerStarted = false;
    private boolean countdownActive = false;
    /**
     * Seconds passed to the last startCountdown, or -1 before any call. It is read only while
     * countdownActive is true.
     */
    int countdownSeconds = -1;
    /**
     * Start time in milliseconds passed to startTimer. Elapsed time is the device clock minus this
     * value, so the display depends on the two clocks agreeing.
     */
    private long startTime;
    private long countdownStartTime;
    /**
     * False until onActivityCreated has bound every view. While it is false, the show, hide, tip
     * and timer methods return early.
     */
    private boolean viewReady = false;
    /**
     * Ensures resizeQuestionImage changes the layout at most once.
     */
    private boolean imageSized = false;
    boolean tutorHintHidden = false;
    private Handler handler = new Handler();
    /**
     * Reposted by setTutorHintHidden while the hint view is unbound, and removed in onPause.
     */
    private Runnable hintRunnable = new TutorHintRunnable(this);
    /**
     * Kept here so setDtpMode works before boardView exists. onActivityCreated passes it to the
     * board.
     */
    private boolean dtpMode = false;

    /**
     * Stored by setOrigImage and drawn by drawOrigImage during onActivityCreated.
     */
    private String origImageUrl;
    private boolean origImageIsWeb;
    /**
     * True from view creation until the bars first auto-hide or the close button is pressed. While
     * true, it lengthens the auto-hide delay.
     */
    boolean initialHintPending;

    // UI elements (set in onActivityCreated)
    private TextView timerText;
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;
    ImageButton drawModeButton;
    private ImageButton closeHintsButton;
    private ImageButton expandButton;
    private ImageButton cameraButton;
    private ImageButton listButton;
    private TextView waitTipView;
    private TextView cameraTipView;
    private TextView toolbarTipView;
    private TextView tutorHintView;
    private TextView titleText;
    private ImageView questionImageView;
    /**
     * Null until onActivityCreated, so drawLine drops lines that arrive earlier.
     */
    WhiteBoardView boardView;
    private RelativeLayout overlayLayout;
    ViewStub listStub;
    View listHeaderView;
    ListView listView;
    StringListAdapter listAdapter;
    /**
     * The SubjectTutor type turns off the timer, countdown, wait tip and camera tip, and only that
     * type can show the tutor hint.
     */
    WhiteBoardSocketModel.WhiteBoardType boardType;

    public WorkingFragment() {
        AppLogger.error("SIP","workingfragment()=" + this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_working, container, false);
    }

    /**
     * Timing is recorded even before the views exist, so onActivityCreated can show it later. The
     * start toast is posted only when no earlier call has set timerStarted and the views are
     * ready; a later call only replaces startTime.
     */
    public void startTimer(long serverStartTime) {
        if (boardType == WhiteBoardSocketModel.WhiteBoardType.SubjectTutor) return;
        if (!timerStarted && getActivity() != null && viewReady) {
            getActivity().runOnUiThread(new TimerStartRunnable(this));
        }
        timerStarted = true;
        startTime = serverStartTime;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending tutor-hint retry so it does not run while the fragment is paused.
        handler.removeCallbacks(hintRunnable);
    }

    /**
     * The countdown is measured on the device clock from this call. SubjectTutor boards ignore it.
     */
    public void startCountdown(int seconds) {
        if (boardType == WhiteBoardSocketModel.WhiteBoardType.SubjectTutor) return;
        countdownSeconds = seconds;
        countdownActive = true;
        countdownStartTime = System.currentTimeMillis();
        // If the views are not ready, onActivityCreated shows the bars and countdown text later,
        // without the toast.
        if (viewReady) {
            getActivity().runOnUiThread(new CountdownToastRunnable(this));
        }
    }

    public void refreshTimer() {
        if (!viewReady) return;
        if (boardType == WhiteBoardSocketModel.WhiteBoardType.SubjectTutor) return;

        if (countdownActive) {
            long elapsed = System.currentTimeMillis() - countdownStartTime;
            // Adding 500 before the integer division rounds to the nearest second. For 60 seconds
            // with 1200 ms elapsed, (60000 - 1200 + 500) / 1000 = 59; after 400 ms the result is
            // 60100 / 1000 = 60.
            long remaining = (countdownSeconds * 1000 - elapsed + 500) / 1000;
            // Holds at zero once the countdown has run out.
            if (remaining < 0) remaining = 0;
            timerText.setText("您即将欠费，辅导还剩" + remaining + "秒");
            timerText.setTextColor(0xffffa080);
        } else if (timerStarted) {
            long elapsed = System.currentTimeMillis() - startTime;
            timerText.setText(formatDuration(elapsed));
        } else {
            timerText.setText("未开始计时");
        }
    }

    /**
     * Binds every view first, then draws the stored question image and wires the listeners.
     * viewReady is set only after that, so buffered timer, tip and hint state is applied to bound
     * views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bind views
        closeHintsButton = (ImageButton) getActivity().findViewById(R.id.working_btn_hide);
        expandButton = (ImageButton) getActivity().findViewById(R.id.btnExpand);
        cameraButton = (ImageButton) getActivity().findViewById(R.id.working_btn_camera);
        listButton = (ImageButton) getActivity().findViewById(R.id.btnList);
        drawModeButton = (ImageButton) getActivity().findViewById(R.id.working_btn_draw_mode);
        topBar = (RelativeLayout) getActivity().findViewById(R.id.working_top_bar);
        bottomBar = (RelativeLayout) getActivity().findViewById(R.id.working_bottom_bar);
        timerText = (TextView) getActivity().findViewById(R.id.working_txtV_timer);
        boardView = (WhiteBoardView) getActivity().findViewById(R.id.whiteBoardView);
        questionImageView = (ImageView) getActivity().findViewById(R.id.working_imgB_show_image);
        titleText = (TextView) getActivity().findViewById(R.id.working_txtV_user_info);
        imageBoard = (WhiteBoardImageView) getActivity().findViewById(R.id.imageBoard);
        textBoard = (WhiteBoardTextView) getActivity().findViewById(R.id.textBoard);
        listStub = (ViewStub) getActivity().findViewById(R.id.listStub);
        listHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.wb_subject_list_header, null);
        waitTipView = (TextView) getActivity().findViewById(R.id.working_txtV_wait_tip);
        cameraTipView = (TextView) getActivity().findViewById(R.id.working_txtV_camera_tip);
        toolbarTipView = (TextView) getActivity().findViewById(R.id.working_txtV_toolbar_tip);
        tutorHintView = (TextView) getActivity().findViewById(R.id.working_txtV_tutor_hint);
        overlayLayout = (RelativeLayout) getActivity().findViewById(R.id.dtp_next_page_hint);
        overlayLayout.setOnTouchListener(new OverlayTouchListener(this));

        // Display original image
        drawOrigImage();

        // Each session starts with the controls shown, the longer first-hint delay and the
        // draw-mode button selected.
        initialHintPending = true;
        controlsLocked = false;
        drawModeButton.setSelected(true);
        // The host must be a WhiteBoardBaseActivity, and any other host fails this cast.
        WhiteBoardBaseActivity wbActivity = (WhiteBoardBaseActivity) getActivity();
        titleText.setText(wbActivity.getConnectInfo().userInfo.getName());

        // Set boardView line finished listener
        boardView.setILineFinishedListener(this);
        // Applies any dtpMode stored by an earlier setDtpMode call.
        boardView.setDtpMode(dtpMode);

        // Register touch/click listeners
        closeHintsButton.setOnClickListener(new CloseHintsClickListener(this));
        expandButton.setOnClickListener(new ShowBarsClickListener(this));
        drawModeButton.setOnClickListener(new DrawModeClickListener(this));
        cameraButton.setOnClickListener(new CameraClickListener(this));
        listButton.setOnClickListener(listToggleListener);

        // Back button
        Button titleBackButton = (Button) getActivity().findViewById(R.id.bWhiteBoardBackBtn);
        titleBackButton.setOnClickListener(new BackClickListener(this));

        // Auto-hide is measured from view creation.
        lastInteractionTime = System.currentTimeMillis();
        viewReady = true;

        // Apply buffered state
        if (timerStarted || countdownActive) {
            // Replays timer or countdown state that arrived before the views were ready. No start
            // or countdown toast is shown for it.
            showBars();
            refreshTimer();
        }

        // Show or hide the tips
        String questionId = wbActivity.getConnectInfo().questionInfo.id;
        // With a question id, the wait tip shows until timing starts and the toolbar tip may show.
        // Without one, the camera tip may show. Each first-time tip appears only once, as recorded
        // in PreferenceStore.
        updateWaitTip(questionId);
        showCameraTip(questionId);
        showToolbarTip(questionId);

        // Tutor hint only for subject tutoring
        if (boardType == WhiteBoardSocketModel.WhiteBoardType.SubjectTutor) {
            // Applies a tutorHintHidden value that may have been set before this view existed.
            if (tutorHintHidden) {
                tutorHintView.setVisibility(View.GONE);
            } else {
                tutorHintView.setVisibility(View.VISIBLE);
            }
        } else {
            tutorHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag. If the hint view is not bound yet, it retries after 1000 ms through
     * hintRunnable, which calls back here with the current flag. The retry repeats each second
     * until onActivityCreated binds the view or onPause removes it.
     */
    public void setTutorHintHidden(boolean hidden) {
        tutorHintHidden = hidden;
        if (tutorHintView != null) {
            if (hidden) {
                tutorHintView.setVisibility(View.GONE);
            } else {
                tutorHintView.setVisibility(View.VISIBLE);
            }
        } else {
            handler.postDelayed(hintRunnable, 1000);
        }
    }

    /**
     * Swaps the bars for the expand button and locks the controls, which stops autoHideCheck until
     * showBars runs.
     */
    final void hideBars() {
        if (!viewReady) return;
        expandButton.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        controlsLocked = true;
    }

    public void showBars() {
        if (!viewReady) return;
        // Restarts the inactivity period so auto-hide counts from this moment.
        lastInteractionTime = System.currentTimeMillis();
        expandButton.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        controlsLocked = false;
    }

    /**
     * Works only after onActivityCreated has bound overlayLayout.
     */
    public void showOverlay() {
        overlayLayout.setVisibility(View.VISIBLE);
    }

    public void hideOverlay() {
        overlayLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Takes the current time in milliseconds. With hints pending, timing not started and the last
     * interaction at 0, a call at 6000 does nothing because the delay is 10000; once timing has
     * started the same call hides the bars. hideBars locks the controls, so later calls return
     * until showBars.
     */
    public void autoHideCheck(long now) {
        if (controlsLocked) return;
        int delay = (initialHintPending && !timerStarted) ? 10000 : AUTO_HIDE_DELAY_MS;
        if (now - lastInteractionTime >= delay) {
            hideBars();
            initialHintPending = false;
            hideCameraTip();
            hideToolbarTip();
        }
    }

    /**
     * Shows whole seconds only. For example, 125000 ms gives "02:05" and 3725000 ms gives
     * "1:02:05".
     */
    private String formatDuration(long durationMs) {
        long totalSeconds = durationMs / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
    }

    /**
     * Moves the voice-call stream volume one step and shows the system volume UI. It does nothing
     * when the fragment is detached or no audio service is returned.
     */
    private void adjustVolume(boolean up) {
        if (getActivity() != null) {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int direction = up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_VOICE_CALL,
                        direction,
                        AudioManager.FLAG_SHOW_UI
                );
            }
        }
    }

    public void raiseVolume() { adjustVolume(true); }
    public void lowerVolume() { adjustVolume(false); }

    /**
     * Maps a ringer mode constant to its name, and any other value to fallback text.
     */
    private String ringerModeName(int mode) {
        switch (mode) {
            case AudioManager.RINGER_MODE_NORMAL: return "RINGER_MODE_NORMAL";
            case AudioManager.RINGER_MODE_SILENT: return "RINGER_MODE_SILENT";
            case AudioManager.RINGER_MODE_VIBRATE: return "RINGER_MODE_VIBRATE";
            default: return "ringMode wrong";
        }
    }

    public void drawLine(WhiteBoardSocketData.WBMessageLineDetail lineDetail) {
        AppLogger.error("SIP","drawline workingfragment()=" + this);
        if (boardView == null) return;
        boardView.drawLine(lineDetail);
    }

    public void drawText(WhiteBoardSocketData.WBMessageTextDetail textDetail) {
        AppLogger.error("SIP","drawText workingfragment()=" + this);
        // Text is dropped when the fragment is detached or before textBoard is bound.
        if (getActivity() == null || textBoard == null) return;
        textBoard.drawText(textDetail);
    }

    public void setOrigImageUrl(String url) {
        AppLogger.error("SIP", "@@@ setOrigImage, frgement=" + this + ", url = " + url);
        setOrigImage(url, true);
    }

    /**
     * Only stores the values. drawOrigImage does the drawing and is called from onActivityCreated.
     */
    public void setOrigImage(String url, boolean isWebImage) {
        AppLogger.error("SIP", "@@@ setOrigImage#2, frgement=" + this + ", url = " + url + ", isWebImage=" + isWebImage);
        origImageUrl = url;
        origImageIsWeb = isWebImage;
    }

    public void drawOrigImage() {
        AppLogger.error("SIP", "@@@ drawOrigImage, frgement=" + this + ", url = " + origImageUrl);
        // Nothing is drawn without a url or an attached activity.
        if (origImageUrl == null || origImageUrl.length() <= 0 || getActivity() == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The rect takes 0.618 of the screen width and the full height; a 1080 x 1920 screen gives
        // (0, 0, 667.44, 1920).
        float imageWidth = (float) (metrics.widthPixels * 0.618);
        float imageHeight = metrics.heightPixels;
        RectF rect = new RectF(0, 0, 0 + imageWidth, 0 + imageHeight);

        AppLogger.error("SIP","orig image rect=" + rect);

        drawImage(new WhiteBoardSocketData.WBMessageImageDetail("QuestionImage", origImageUrl, rect, 0), origImageIsWeb);
    }

    public void drawImageFromUrl(WhiteBoardSocketData.WBMessageImageDetail imageDetail) {
        this.drawImage(imageDetail, true);
    }
    public void drawImage(WhiteBoardSocketData.WBMessageImageDetail imageDetail, boolean isWebImage) {
        AppLogger.error("SIP","drawImage workingfragment()=" + this + ", url=" + imageDetail.url + ", rect = " + imageDetail.rect);
        // Images are dropped when the fragment is detached or before imageBoard is bound.
        if (getActivity() == null || imageBoard == null) return;

        if (isWebImage) {
            // A web image is drawn first from its decoded cache file if there is one. Otherwise an
            // empty url is drawn with a null bitmap, and any other url is loaded asynchronously by
            // ImageLoader, whose listener gets this fragment and the detail.
            String cachePath = ImageUtils.getCachedImagePath(imageDetail.url, null);
            boolean found = false;
            if (!TextUtils.isEmpty(cachePath)) {
                Bitmap bitmap = ImageUtils.decodeBitmap(cachePath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageBoard.drawImage(imageDetail, bitmap);
                    found = true;
                }
            }
            if (!found) {
                if (TextUtils.isEmpty(imageDetail.url)) {
                    imageBoard.drawImage(imageDetail, null);
                } else {
                    // The image is cached in memory and on disk, not scaled, and decoded as
                    // RGB_565 at two bytes per pixel.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .imageScaleType(ImageScaleType.NONE)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                    ImageLoader.getInstance().loadImage(imageDetail.url, options, new ImageLoadListener(this, imageDetail));
                }
            }
        } else {
            // For a local image the url is a file path. decodeFile returns null if the file cannot
            // be decoded, and that null is passed on to the board.
            Bitmap bitmap = BitmapFactory.decodeFile(imageDetail.url);
            imageBoard.drawImage(imageDetail, bitmap);
        }
    }

    /**
     * Clears the stroke and text layers and leaves imageBoard content in place. The views must
     * already be bound.
     */
    public void clearBoards() {
        boardView.clear();
        textBoard.clear();
    }

    public void onBoardReady(boolean isReady) {
        if (isReady) {
            resizeQuestionImage();
        }
    }

    /**
     * A board that is not measured yet returns without setting imageSized, so a later ready call
     * can try again. For example, a 1000-pixel-wide board gives an image width of 618.
     */
    private void resizeQuestionImage() {
        int viewWidth = boardView.getWidth();
        int viewHeight = boardView.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) return;
        if (imageSized) return;

        ViewGroup.LayoutParams lp = questionImageView.getLayoutParams();
        lp.width = (int) (viewWidth * 0.618);
        questionImageView.setLayoutParams(lp);
        imageSized = true;
    }

    /**
     * Returns true for silent or vibrate modes. It needs an attached activity.
     */
    private boolean isRingerNotNormal() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Stores the mode and passes it on if the board exists; otherwise onActivityCreated applies
     * it.
     */
    public void setDtpMode(boolean willShow) {
        dtpMode = willShow;
        if (boardView != null) {
            boardView.setDtpMode(dtpMode);
        }
    }

    @Override
    public void onLineFinished(WhiteBoardSocketData.WBMessageLineDetail lineDetail) {
        AppLogger.error("SIP","onLineFinished, workingfragment=" + this);
        ((WhiteBoardBaseActivity) getActivity()).sendLine(lineDetail);
    }

    @Override
    public void notifyTcpLineFinished() {
        AppLogger.error("SIP","notifyTcpLineFinished, workingfragment=" + this);
        ((WhiteBoardBaseActivity) getActivity()).sendHeartbeat();
    }

    /**
     * Touching the board reveals the bars and tries to slide the subject list out.
     */
    @Override
    public void onBoardTouched() {
        restoreBars();
        hideList();
    }

    private void restoreBars() {
        showBars();
    }

    @Override
    public void onBackPressed() {
        AppLogger.error("SIP","onBackPressed, workingfragment=" + this);
        handleBack();
    }

    /**
     * Back first reveals hidden bars. Only when the bars are visible does it reach the activity's
     * onDialogAction(2).
     */
    final void handleBack() {
        if (controlsLocked) {
            showBars();
        } else {
            ((WhiteBoardBaseActivity) getActivity()).onDialogAction(2);
        }
    }

    /**
     * The wait tip is hidden once timing has started or when there is no question id, and shown
     * otherwise.
     */
    public void updateWaitTip(String questionId) {
        if (!viewReady) return;
        if (boardType == WhiteBoardSocketModel.WhiteBoardType.SubjectTutor) return;
        if (timerStarted || TextUtils.isEmpty(questionId)) {
            hideWaitTip();
        } else {
            waitTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown only when there is no question id, the board is not SubjectTutor and the stored flag
     * is unset. The flag is committed right away so the tip appears once.
     */
    private void showCameraTip(String questionId) {
        if (!TextUtils.isEmpty(questionId)) return;
        if (boardType == WhiteBoardSocketModel.WhiteBoardType.SubjectTutor) return;
        if (PreferenceStore.getInstance().getBoolean("is_show_camera_tip", false)) return;

        cameraTipView.setVisibility(View.VISIBLE);
        PreferenceStore.getInstance().putBoolean("is_show_camera_tip", true).commit();
    }

    /**
     * Uses the opposite condition to the camera tip and needs a question id. It is not limited by
     * board type.
     */
    private void showToolbarTip(String questionId) {
        if (TextUtils.isEmpty(questionId)) return;
        if (PreferenceStore.getInstance().getBoolean("is_show_toolbar_tip", false)) return;

        toolbarTipView.setVisibility(View.VISIBLE);
        PreferenceStore.getInstance().putBoolean("is_show_toolbar_tip", true).commit();
    }

    /**
     * These hide methods do nothing before the views are bound, and change only a visible tip.
     */
    final void hideWaitTip() {
        if (!viewReady) return;
        if (waitTipView.getVisibility() == View.VISIBLE) {
            waitTipView.setVisibility(View.GONE);
        }
    }

    final void hideCameraTip() {
        if (!viewReady) return;
        if (cameraTipView.getVisibility() == View.VISIBLE) {
            cameraTipView.setVisibility(View.GONE);
        }
    }

    final void hideToolbarTip() {
        if (!viewReady) return;
        if (toolbarTipView.getVisibility() == View.VISIBLE) {
            toolbarTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the boards in order. An exception from an earlier release skips the later ones and
     * is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            imageBoard.release();
            textBoard.release();
            boardView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- Subject list ----

    private View.OnClickListener listToggleListener = new ListToggleClickListener(this);

    /**
     * Slides along x only, from one parent width to the right into place.
     */
    private TranslateAnimation slideInAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

    /**
     * Reverses the slide-in, moving the list one parent width to the right.
     */
    private TranslateAnimation slideOutAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

    /**
     * Time of the last hideList call that passed the debounce, used to ignore calls within 500 ms.
     */
    private long lastAnimationTime;
    /**
     * Set true by the toggle click and cleared only when the slide-out ends.
     */
    volatile boolean listShown = false;

    /**
     * Does not check listShown, because the toggle click sets it before calling. ListShowListener
     * makes the list visible when the 1000 ms slide starts.
     */
    final void showList() {
        if (listView == null) return;
        slideInAnimation.setDuration(1000);
        slideInAnimation.setAnimationListener(new ListShowListener(this));
        listView.startAnimation(slideInAnimation);
    }

    /**
     * A call within 500 ms of the last accepted one returns. The timestamp is updated before the
     * list checks, so calls from board touches that find no list still restart the window.
     */
    final void hideList() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastAnimationTime < 500) return;
        lastAnimationTime = currentTime;
        if (listView == null || !listShown) return;
        slideOutAnimation.setDuration(500);
        slideOutAnimation.setAnimationListener(new ListHideListener(this));
        listView.startAnimation(slideOutAnimation);
    }
}
