/*
 * Shows a question picture full screen with zoom, plays an optional attached voice recording, and
 * saves the picture to device storage. onCreate binds the views first, then reads the intent
 * extras. A local path is shown at once, and a remote photo is fetched asynchronously through
 * ImageLoader and handed to a RemoteImageListener. Tap, long-click, save and play listeners each
 * receive this activity and reach its private state through the static accessors. Saving runs on a
 * background thread, copying the disk-cache file when one exists and otherwise writing the
 * in-memory bitmap. onDestroy releases the zoom helper, the audio presenter and the dialog, and
 * recycles bitmaps that the memory cache does not hold.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.audio.VoiceRecording;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;

import unnamed.PlayClickListener;
import unnamed.PhotoClickListener;
import unnamed.ViewTapListener;
import unnamed.PhotoSaveLongClickListener;
import unnamed.SaveClickListener;
import unnamed.ImageCopyThread;
import unnamed.BitmapSaveThread;
import unnamed.RemoteImageListener;
import unnamed.AudioPresenter;
import unnamed.LoadingDialog;
import unnamed.AppLogger;
import unnamed.StorageUtils;
import unnamed.ToastUtil;
import unnamed.PhotoZoomHelper;
import unnamed.ImageDisplayHelper;

/**
 * Display image activity.
 */
public class QuestionImageActivity extends BackActionBarActivity {
    private static final String TAG = "QuestionImageActivity";
    private PhotoView photoView;
    private PhotoZoomHelper zoomHelper;
    private String imageUrl;
    private String photoUrl;
    /**
     * Full-size remote bitmap, stored through setPhotoBitmap; onDestroy may recycle it.
     */
    private Bitmap photoBitmap;
    private String thumbnailUrl;
    /**
     * Thumbnail bitmap, stored through setThumbnailBitmap; onDestroy releases it under the same
     * rule as photoBitmap.
     */
    private Bitmap thumbnailBitmap;
    /**
     * Filled from getStatusBarHeight in readIntentExtras; it stays 0 when the system dimension
     * cannot be found.
     */
    private int statusBarHeight;
    /**
     * Created lazily and set back to null on dismiss, so each show after a dismiss builds a new
     * dialog.
     */
    private LoadingDialog loadingDialog;
    private String unusedPath = null;
    private int unusedIndex = 0;
    private ImageButton saveButton;
    private VoiceRecording voiceRecording; // 附带的语音
    private RelativeLayout audioLayout; // 语音布局,包括播放按钮和时长等
    private ImageButton playButton; // 播放和暂停按钮
    private TextView audioCurrentTime; // 播放的当前时间
    private TextView audioDuration; // 播放的总时长
    private SeekBar audioProgress; // 播放进度条
    private AudioPlayer audioPlayer;
    private AudioPresenter audioPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();

        // Must run before readIntentExtras, because loadLocalImage dereferences photoView and
        // zoomHelper without a null check.
        bindViews();

        readIntentExtras();

        if (photoView != null) {
            photoView.setOnClickListener(new PhotoClickListener(this));
        }
        if (zoomHelper != null) {
            zoomHelper.setOnViewTapListener(new ViewTapListener(this));
            zoomHelper.setOnLongClickListener(new PhotoSaveLongClickListener(this));
        }

        // Runs after readIntentExtras because it depends on voiceRecording, which that method
        // sets.
        setupAudio();

        if (saveButton != null) {
            saveButton.setOnClickListener(new SaveClickListener(this));
        }
    }

    private void bindViews() {
        photoView = (PhotoView) findViewById(R.id.photoView);
        // Every later use of zoomHelper, including the unguarded cleanup in onDestroy, relies on
        // this line having run.
        zoomHelper = new PhotoZoomHelper(photoView);
        audioLayout = (RelativeLayout) findViewById(R.id.rl_img_audio);
        saveButton = (ImageButton) findViewById(R.id.ib_save);
        playButton = (ImageButton) findViewById(R.id.ib_play);
        audioCurrentTime = (TextView) findViewById(R.id.tv_audio_current);
        audioProgress = (SeekBar) findViewById(R.id.sb_progress);
        audioDuration = (TextView) findViewById(R.id.tv_audio_duration);
        setStatusBarHoldView(findViewById(R.id.status_bar_holding_view));
    }

    /**
     * Show loading dialog to let user know image is loading.
     */
    private void showLoadingDialog() {
        // Reuses an existing dialog; because dismissLoadingDialog nulls the field, the first show
        // after a dismiss creates a fresh one.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("loading...");
        }
        loadingDialog.show();
    }

    /**
     * Dismiss loading dialog if it is still showing to prevent leaked window exception.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes repeated calls harmless; onPause and onDestroy can both
            // reach this.
            loadingDialog = null;
        }
    }

    /**
     * 1. get image path, thumbnail url and photo url.
     * 2. load image from local by image path right now.
     * 3. if photo url specified, start real photo loading.
     * 4. get status bar height.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // The extra is a raw file path; the URI scheme is added below.
        imageUrl = intent.getStringExtra("imageUrl");
        thumbnailUrl = intent.getStringExtra("QUESTION_THUMBNAIL_URL");
        photoUrl = intent.getStringExtra("QUESTION_PHOTO_URL");
        voiceRecording = intent.getParcelableExtra("AUDIO");

        if (imageUrl != null) {
            imageUrl = "file://" + imageUrl;
            loadLocalImage(imageUrl);
        }

        // Remote loading depends only on photoUrl, and thumbnailUrl is passed along even when
        // null. When both extras are present, the local image shows first and the remote result
        // can replace it later.
        if (photoUrl != null) {
            loadRemoteImage(thumbnailUrl, photoUrl);
        }

        statusBarHeight = getStatusBarHeight();
    }

    private void setupAudio() {
        // Without an "AUDIO" extra, the audio layout keeps its layout-defined visibility and
        // audioPresenter stays null, which is why onDestroy checks it.
        if (voiceRecording != null) {
            audioLayout.setVisibility(View.VISIBLE);
            audioPresenter = new AudioPresenter();
            audioPresenter.bind(voiceRecording, audioCurrentTime, audioProgress, audioDuration);
            playButton.setOnClickListener(new PlayClickListener(this));
        }
    }



    // Load image from local file

    private void loadLocalImage(String resourceUrl) {
        ImageDisplayHelper.displayImage(photoView, resourceUrl, true);
        // The helper is updated after every image change, as in showBitmapInView, so that it
        // follows the new drawable.
        zoomHelper.update();
    }

    // Load big image from remote server
    private void loadRemoteImage(final String thumbnailUrl, final String photoUrl) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Returns immediately; the listener gets both URLs and this activity, and delivers the
        // result later through the static accessors.
        imageLoader.loadImage(photoUrl, new RemoteImageListener(this, thumbnailUrl, photoUrl));

    }

    private void showBitmapInView(Bitmap bitmap) {
        // If the views were never bound, the bitmap is dropped without error.
        if (photoView == null || zoomHelper == null) return;
        photoView.setImageBitmap(bitmap);
        zoomHelper.update();
    }



    /**
     * These static accessors let code that holds only an activity reference read and set private
     * fields; each setter returns the value it stored.
     */
    public static Bitmap setThumbnailBitmap(QuestionImageActivity activity, Bitmap bitmap) {
        activity.thumbnailBitmap = bitmap;
        return bitmap;
    }

    public static AudioPresenter getAudioPresenter(QuestionImageActivity activity) {
        return activity.audioPresenter;
    }

    public static String setPhotoUrl(QuestionImageActivity activity, String url) {
        activity.photoUrl = url;
        return url;
    }

    public static void scanMediaFileFor(QuestionImageActivity activity, File mediaFile) {
        activity.scanMediaFile(mediaFile);
    }

    public static void saveImageFor(QuestionImageActivity activity, String imageUrl, Bitmap bitmap,
            ImageSaveCallback callback) {
        activity.saveImage(imageUrl, bitmap, callback);
    }

    public static String getImageUrl(QuestionImageActivity activity) {
        return activity.imageUrl;
    }

    public static void showBitmapFor(QuestionImageActivity activity, Bitmap bitmap) {
        activity.showBitmapInView(bitmap);
    }

    public static Bitmap setPhotoBitmap(QuestionImageActivity activity, Bitmap bitmap) {
        activity.photoBitmap = bitmap;
        return bitmap;
    }

    public static String getPhotoUrl(QuestionImageActivity activity) {
        return activity.photoUrl;
    }

    public static Bitmap getPhotoBitmap(QuestionImageActivity activity) {
        return activity.photoBitmap;
    }

    public static ImageButton getSaveButton(QuestionImageActivity activity) {
        return activity.saveButton;
    }

    public static Bitmap getThumbnailBitmap(QuestionImageActivity activity) {
        return activity.thumbnailBitmap;
    }

    public static void showLoadingFor(QuestionImageActivity activity) {
        activity.showLoadingDialog();
    }

    public static void dismissLoadingFor(QuestionImageActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * Reports the outcome of saveImage; on a missing storage directory no callback method is
     * called, only a toast is shown.
     */
    public interface ImageSaveCallback {
        public void onSaveSuccess();
        public void onSaveFailure();
    }
    private void saveImage(final String imageUrl, final Bitmap bitmap, ImageSaveCallback callback) {
        // File name based on time and UUID.
        final String SIMPLE_FILE_NAME_PATTERN = "yyyMMddHHmmss";
        // Three 'y' letters still print the full year, because SimpleDateFormat shortens the year
        // only for exactly two.
        SimpleDateFormat format = new SimpleDateFormat(SIMPLE_FILE_NAME_PATTERN);
        String fileName = format.format(new Date(System.currentTimeMillis()));
        // The random UUID keeps names unique even when two saves fall within the same second,
        // giving a name such as "<timestamp>_<uuid>.jpg".
        fileName = fileName + "_" + UUID.randomUUID() + ".jpg";

        // Looks up the cached file for the URL; it can be null, so existence is checked below.
        File fromFile = ImageDisplayHelper.findInDiskCache(imageUrl);  // from file
        // The storage directory is checked before any thread starts; an empty result aborts the
        // save.
        final String dir = StorageUtils.getStoragePath(this);
        if (TextUtils.isEmpty(dir)) {
            ToastUtil.show("存储不可用,保存失败!");
            return;
        }
        File toFile = new File(dir, fileName);  // actual save file
        // A Handler built with no arguments binds to the current thread's Looper, so the worker
        // threads can post results back to that thread.
        Handler imageHandler = new Handler();
        // Copy directly from local cache file
        if (fromFile != null && fromFile.exists()) {
            // Copying the cache file keeps the original bytes instead of re-encoding the bitmap.
            new ImageCopyThread(this, fromFile, toFile, callback, imageHandler).start();
        } else {
            // If no cache we use the image in memory
            if (bitmap == null || bitmap.isRecycled()) {
                AppLogger.error(TAG, "Save image fail because no cache file and bitmap is null or has recycled!");
                if (callback != null) callback.onSaveFailure();
                return;
            }
            new BitmapSaveThread(this, bitmap, toFile, callback, imageHandler).start();
        }
    }

    /**
     * Scan local media file.
     * @param mediaFile    target media file
     */
    private void scanMediaFile(File mediaFile) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(mediaFile));
        // Asks the media scanner to index the saved file, so that it appears in gallery apps.
        sendBroadcast(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_image;
    }

    /**
     * Get screen width and height.
     * Uses Display.getSize on API 13 and above.
     */
    @SuppressLint("NewApi")
    private void readScreenSize(Point screenSize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            getWindowManager().getDefaultDisplay().getSize(screenSize);
        } else {  // Compatible
            screenSize.x = getWindowManager().getDefaultDisplay().getWidth();
            screenSize.y = getWindowManager().getDefaultDisplay().getHeight();
        }
    }

    /**
     * Override this for gaining status bar height.
     */
    @Override
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the system "status_bar_height" dimension by name; getIdentifier returns 0 when
        // it is absent, leaving result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the menu key stops it from reaching the default handling.
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing when the activity pauses prevents a leaked-window error if the activity is
        // then destroyed with the dialog still showing.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        zoomHelper.cleanup();
        if (audioPresenter != null) audioPresenter.release();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (photoBitmap != null) {
            // A bitmap is recycled only when ImageDisplayHelper.isInMemoryCache returns false for its URL. The field
            // is cleared either way.
            if (!ImageDisplayHelper.isInMemoryCache(photoUrl)) photoBitmap.recycle();
            photoBitmap = null;
        }
        if (thumbnailBitmap != null) {
            if (!ImageDisplayHelper.isInMemoryCache(thumbnailUrl)) thumbnailBitmap.recycle();
            thumbnailBitmap = null;
        }
    }
}
