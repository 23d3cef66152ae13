/*
 * Activity that hosts a WebView page on top of ChargeBaseActivity. onCreate reads the URL and
 * share settings from intent extras, wires the views to a BrowserController, syncs cookies and
 * loads the page. A static stack of open browser activities lets one page finish several others.
 * onActivityResult routes file-chooser picks back to the page, reports share success to
 * JavaScript, and reloads or re-targets the page on request. The page can also drive audio
 * playback and recording, configure sharing through JSON, and receive payment callbacks. Back
 * navigation walks the web history first and then finishes with result 99.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsConstant;
import unnamed.AnalyticsTracker;
import unnamed.BrowserNoticeEvent;
import unnamed.LoginSuccessEvent;
import unnamed.WebCookieHelper;
import unnamed.PayResult;
import unnamed.UriUtil;
import unnamed.AppLogger;
import unnamed.ToastUtil;
import unnamed.BrowserViews;
import unnamed.BrowserController;
import unnamed.BrowserClickListener;

public class BaseBrowserActivity extends ChargeBaseActivity {

    /**
     * Not final. It is used as the request code when opening a nested browser, and
     * onActivityResult also compares resultCode against it.
     */
    public static int REQUEST_BROWSER = 100;
    /**
     * Request code whose RESULT_OK answer reloads the current page.
     */
    public final static int REQUEST_RELOAD = 26;
    /**
     * Shared by all instances and created by the first constructor. onCreate pushes an instance,
     * and onDestroy or finishActivity removes it; index 0 is the oldest.
     */
    public static Stack<BaseBrowserActivity> activityStack;
    private final static String errorPageHtml = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\" /></head><body>" + "网络异常，请重新尝试" + "</body></html>";
    public ProgressBar progressBar;
    public ImageButton errorButton;
    public WebView webView;
    public FrameLayout contentLayout;
    /**
     * When set, onPaySuccess calls this JavaScript function with 'success' instead of the
     * inherited handling.
     */
    public String jsSuccessCallback;
    /**
     * Starts as "", but readIntentExtras sets it to null when TARGET_URL is absent, and onCreate
     * then loads nothing.
     */
    protected String targetUrl = "", shareTitle /*分享标题*/, shareContent/*分享内容*/,
            shareUrl/*分享后的跳转链接*/, shareImageUrl/*分享图片链接*/;
    /**
     * showShareIcon only decides whether buildShareBundle makes the icon visible; nothing here
     * hides it again.
     */
    protected boolean shareEnabled/*是否开启分享*/, showShareIcon = true;
    protected int shareFrom/*分享来源*/;
    /**
     * Opened in a new instance of the same class when the title bar's right item is tapped.
     */
    protected String rightActionUrl;
    BrowserController browserController;
    MediaRecorder recorder;
    MediaPlayer player;
    /**
     * Set by playAudio when loop is 1; a looping track is paused in onPause and restarted in
     * onResume.
     */
    boolean playLoop;
    private Bundle shareBundle;
    private ImageView shareImageView;
    /**
     * When true, every onResume reloads targetUrl.
     */
    private boolean needReload = false;
    private ValueCallback<Uri> uploadCallback;

    public BaseBrowserActivity() {
        if (activityStack == null) activityStack = new Stack<BaseBrowserActivity>();
        playLoop = false;
    }

    public static void startShareFor(BaseBrowserActivity browserActivity) {
        browserActivity.openSharePage();
    }

    /**
     * super.onCreate inflates activity_browser through getLayoutResId, so initLayout can find the
     * views. The extras are read before the share bundle is built, and onPrepareWebView runs after
     * the views exist and before the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldInputMethodUp();
        pushActivity();
        String title = getIntent().getStringExtra("BROWSER_TITLE");
        setActionBarAsBack(title == null ? "" : title);

        // getSdkVersion returns 0 when parsing fails, which skips the flag.
        if (getSdkVersion() >= 14) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        readIntentExtras();
        initLayout();

        onPrepareWebView();

        // Cookies are synced before the first request so the page loads with the current session.
        WebCookieHelper.syncCookie(targetUrl);
        if (targetUrl != null) webView.loadUrl(targetUrl);
        // Must follow initLayout, because it may make shareImageView visible.
        buildShareBundle();
    }


    public void pushActivity() {
        activityStack.push(this);
    }

    /**
     * Stack.pop throws EmptyStackException on an empty stack.
     */
    public Activity popActivity() {
        return activityStack.pop();
    }

    public int getStackSize() {
        return activityStack.size();
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public BaseBrowserActivity getRootActivity() {
        // Throws when the stack is empty.
        return activityStack.get(0);
    }

    public BaseBrowserActivity getActivityAt(int index) {
        // An index at or past the size gives null; a negative index still throws.
        return index < getStackSize() ? activityStack.get(index) : null;
    }

    public void onPrepareWebView() {
    }

    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            targetUrl = extras.getString("TARGET_URL");
            // A missing share string becomes "" so the share bundle never holds null text.
            shareTitle = extras.getString("SHARE_TITLE") == null ? "" : extras.getString("SHARE_TITLE");
            shareContent = extras.getString("SHARE_CONTENT") == null ? "" : extras.getString("SHARE_CONTENT");
            shareUrl = extras.getString("SHARE_TARGET_URL") == null ? "" : extras.getString("SHARE_TARGET_URL");
            shareImageUrl = extras.getString("SHARE_IMAGE") == null ? "" : extras.getString("SHARE_IMAGE");
            shareEnabled = extras.getBoolean("SHARE_ABLE", false);
            shareFrom = extras.getInt("SHARE_FROM", -1);
            // The tracked event name is the constant followed by the number, so reference 7 is
            // logged as ADVERTISEMENT_REFERENCE + "7".
            int advertisementReference = extras.getInt(AnalyticsConstant.ADVERTISEMENT_REFERENCE, -1);
            if (advertisementReference != -1) {
                AppLogger.debug("AnalyticsConstant", "ADVERTISEMENT_REFERENCE = " + advertisementReference);
                AnalyticsTracker.trackEvent(AnalyticsConstant.ADVERTISEMENT_REFERENCE + advertisementReference, this);
            }
        }
    }

    public int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return sdkVersion;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3 returns the file chooser's pick. The WebView's callback is taken from the
        // controller and must be answered once; answering with null, as on a cancelled pick, ends
        // the pending request.
        if (requestCode == 3) {
            ValueCallback<Uri> uploadMessage = browserController.getUploadMessage();
            if (null == uploadMessage) return;
            uploadCallback = uploadMessage;
            if (data == null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
                return;
            }
            // A file URI is first resolved by UriUtil. If that yields nothing, the raw URI is
            // accepted only when it ends in an image extension, so ".../a.png" is passed on while
            // ".../a.txt" gets null and a toast.
            if (data.getData() != null && data.getData().getScheme().equals("file")) {
                Uri uri = null;
                if (data.getData().getScheme().equals("file")) {
                    uri = UriUtil.resolveFileUri(data.getData());
                }
                if (uri != null) {
                    uploadCallback.onReceiveValue(uri);
                } else {
                    if (data.getData().toString().endsWith(".jpg") || data.getData().toString().endsWith(".jpeg") || data.getData().toString().endsWith(".png") || data.getData().toString().endsWith(".gif") ||
                            data.getData().toString().endsWith(".bmp")) {
                        uploadCallback.onReceiveValue(data.getData());
                    } else {
                        uploadCallback.onReceiveValue(null);
                        ToastUtil.show("文件格式不合法，请选择图片");
                    }
                }
            } else {
                // URIs with any other scheme, and a null URI, are passed on unchanged.
                uploadCallback.onReceiveValue(data.getData());
            }
            uploadCallback = null;
        } else if (requestCode == 19) {
            if (resultCode == 20) {
                notifyShareSuccess(data != null ? data.getIntExtra("channel", -1) : -1);
            }
        }
        // Checked after, and independently of, the branches above.
        if (requestCode == REQUEST_RELOAD && resultCode == RESULT_OK) {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.reload();
            }
        } else if (resultCode == REQUEST_BROWSER && data.getStringExtra("TARGET_URL") != null) {
            targetUrl = data.getStringExtra("TARGET_URL");
            webView.loadUrl(targetUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // The player and the recorder are released and the entry is removed from the stack before
        // super runs; the page is blanked afterwards.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        stopRecording();
        removeActivity(this);
        super.onDestroy();
        webView.loadUrl("about:blank");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_browser;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) webView.loadUrl(targetUrl);
        // Resumes only a looping track that onPause paused.
        if (player != null && !player.isPlaying() && playLoop) {
            player.start();
        }
        try {
            // WebView.onResume is found and called at run time; if the lookup or the call fails,
            // the error is only logged.
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Non-looping audio keeps playing while the activity is paused.
        if (playLoop) pauseAudio();
        try {
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public void setRightActionText(String title, String url) {
        rightActionUrl = url;
        setActionBarRightText(title);
    }

    public void setRightActionIcon(int resId, String url) {
        rightActionUrl = url;
        setActionBarRightResId(resId);
    }

    public void loadShareBitmap(String imageUrl, String actionUrl) {
        rightActionUrl = actionUrl;
        // The download runs off the main thread, and the right icon changes only if a bitmap
        // decodes.
        new ShareImageTask().execute(new String[]{imageUrl});
    }

    @Override
    public void onActionBarRightItemClick() {
        if (!TextUtils.isEmpty(rightActionUrl)) {
            // Opens a new instance of the same runtime class, so subclasses open themselves. An
            // empty URL does nothing.
            startActivityForResult(new Intent(this, getClass()).putExtra("TARGET_URL", rightActionUrl), REQUEST_BROWSER);
        }
    }

    /**
     * Rebuilt from the current fields each time; parseShareJson calls it again after changing
     * them. Absent MESSAGE_ID and ACTIVITY_ID extras default to 0. Without an image URL, a bundled
     * drawable is sent instead.
     */
    public void buildShareBundle() {
        shareBundle = new Bundle();
        shareBundle.putBoolean("FROM_QUESTION_DISCUS", true);
        shareBundle.putString("TITLE", shareTitle);
        shareBundle.putString("shared_title", shareTitle);
        shareBundle.putString("shared_url", shareUrl);
        shareBundle.putSerializable("shared_type", UmengUtil.SHARE_TYPE.LATEST_ACTIVITY_SHARE);
        shareBundle.putString("shared_content", shareContent);
        if (getIntent().getExtras() != null) {
            shareBundle.putLong("shared_messageId", getIntent().getExtras().getLong("MESSAGE_ID"));
            shareBundle.putInt("shared_activityId", getIntent().getExtras().getInt("ACTIVITY_ID"));
            shareBundle.putInt("shared_from", shareFrom);
        }
        if (shareEnabled) {
            if (showShareIcon) {
                shareImageView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(shareImageUrl))
                shareBundle.putInt("shared_image_res", R.drawable.share_png);
            else shareBundle.putString("shared_image_url", shareImageUrl);
        }
    }

    private void openSharePage() {
        Intent intent = new Intent(this, SharedActivity.class);
        intent.putExtras(shareBundle);
        // Request code 19 is the one onActivityResult checks for share success.
        startActivityForResult(intent, 19);
    }

    private void initLayout() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        errorButton = (ImageButton) findViewById(R.id.errorButton);
        webView = (WebView) findViewById(R.id.webView1);
        shareImageView = (ImageView) findViewById(R.id.share);
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        shareImageView.setOnClickListener(new BrowserClickListener(this));
        BrowserViews views = new BrowserViews();
        views.setProgressBar(progressBar);
        views.setErrorButton(errorButton);
        views.setWebView(webView);

        browserController = new BrowserController(this);
        // The controller receives the progress bar, error button and WebView, and from then on
        // handles page navigation and file uploads.
        browserController.init(views, false, "image/*");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // While the web history can go back, the back key moves within the page; otherwise it
        // finishes with result 99.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserController.canGoBack()) {
            result = browserController.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onActionBarBackClick() {
        finishWithResult();
    }

    @Override
    public void onActionBarTitleClick() {
        finishWithResult();
    }

    void releaseAudioPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }

    public void playAudio(String uri, int loop) {
        releaseAudioPlayer();
        // Any value other than 1 turns looping off.
        playLoop = loop == 1;
        player = createPlayer(uri);
        if (player != null) {
            try {
                // prepare runs synchronously on the calling thread. On failure the player is
                // released and set to null so later calls see no player.
                player.prepare();
                player.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                player.release();
                player = null;
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                player = null;
            }
        }
    }

    public void pauseAudio() {
        if (player != null) player.pause();
    }

    public MediaPlayer createPlayer(String path) {
        MediaPlayer newPlayer = new MediaPlayer();
        try {
            // Returns null instead of a half-initialized player when the source is rejected.
            newPlayer.setDataSource(path);
        } catch (IllegalArgumentException e) {
            newPlayer.release();
            newPlayer = null;
        } catch (IllegalStateException e) {
            newPlayer.release();
            newPlayer = null;
        } catch (IOException e) {
            newPlayer.release();
            newPlayer = null;
        }
        return newPlayer;
    }

    public String startRecording(JSONObject json) {
        String uri = null;
        // Only one recording can run at a time; a call made while recording returns null.
        if (recorder == null) {
            String name = json.optString("location_name", "");
            String recordDir = Environment.getExternalStorageDirectory() + File.separator + "AfantiAudio";
            // The file name is location_name, or the current time in milliseconds when it is
            // empty.
            String recordUri = recordDir + File.separator + (TextUtils.isEmpty(name) ? System.currentTimeMillis() : name);
            // A name such as "../x" resolves outside AfantiAudio and is refused with null.
            if (!isInsideFolder(new File(recordDir), new File(recordUri))) {
                return uri;
            }
            new File(recordDir).mkdirs();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置麦克风
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setOutputFile(recordUri);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            try {
                recorder.prepare();
                recorder.start();   // Recording is now started
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                return uri;
            } catch (IOException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                return uri;
            }
            uri = "file://" + recordUri;
        }
        return uri;
    }

    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Appending the separator stops a sibling such as ".../AfantiAudioX" from matching and
            // rejects the folder itself. Canonical paths resolve ".." and symbolic links before
            // the comparison.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void stopRecording() {
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (RuntimeException e) { // stop() throws when no audio has come in since start()
            e.printStackTrace();
            // The recorder is released and cleared in both paths, so a new recording can start.
            recorder.release();
            recorder = null;
        }
    }

    public boolean parseShareJson(String json) {
        boolean state = true;
        try {
            // Empty input returns true and changes nothing.
            if (!TextUtils.isEmpty(json)) {
                shareEnabled = true;
                JSONObject shareObject = new JSONObject(json);
                // shared_title, shared_url and shared_content are required. A missing one returns
                // false, with shareEnabled already true and earlier fields possibly overwritten.
                shareTitle = shareObject.getString("shared_title");
                shareUrl = shareObject.getString("shared_url");
                shareContent = shareObject.getString("shared_content");
                shareImageUrl = shareObject.optString("share_img", "");
                int showDialog = shareObject.optInt("show_dialog", 0);
                // The icon is shown only when show_icon is 1; 0 leaves its current visibility as
                // it is.
                showShareIcon = shareObject.optInt("show_icon", 0) == 1;
                buildShareBundle();
                // show_dialog equal to 1 opens the share page at once.
                if (showDialog == 1) {
                    openSharePage();
                }
            }
        } catch (JSONException e) {
            state = false;
            e.printStackTrace();
        }
        return state;
    }

    public void notifyShareSuccess(int channel) {
        // The channel number is placed directly into a call to the page's doShareSuccess function.
        webView.loadUrl("javascript:doShareSuccess(" + channel + ")");
    }

    public void onPayNotSupported(int payChannel, int amount, String description, String jsAction) {
        ToastUtil.show("此页面暂不支持支付哦");
    }

    public void onPayNotSupportedWithCode(int feeCode, int payType, int amount, String url, String attachJson) {
        ToastUtil.show("此页面暂不支持支付哦");
    }

    /**
     * Empty hook for subclasses.
     */
    public void onPayResult(int feeCode, int payType, int amount, int giftPercent, String url, int rechargePageType, String attachJson) {
    }

    @Override
    public void onPaySuccess(PayResult result) {
        if (!TextUtils.isEmpty(jsSuccessCallback)) {
            webView.loadUrl("javascript:" + jsSuccessCallback + "('success')");
        } else {
            super.onPaySuccess(result);
        }
    }

    public void finishActivity(Activity activity) {
        // The activity is removed from the stack before it finishes, so onDestroy's later remove
        // finds nothing.
        if (activity != null) {
            removeActivity(activity);
            activity.finish();
        }
    }

    public void finishOtherActivities() {
        int size = getStackSize();
        // Pops size - 1 entries from the top and leaves only the root. With [A, B, C], C and B
        // finish; if the caller is not A, it finishes too.
        for (int i = 0; i < size - 1; i++) {
            popActivity().finish();
        }
    }

    public void finishTopActivities(int count) {
        int size = getStackSize();
        // Pops until count entries remain at the bottom of the stack. With size 5 and count 2,
        // three finish; a count of size or more finishes none.
        for (int i = 0; i < size - count; i++) {
            popActivity().finish();
        }
    }

    protected void finishWithResult() {
        // Result 99 is set before finishing, so it reaches the activity that started this one.
        setResult(99, new Intent());
        finishActivity(this);
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public void showPageNotFound() {
        errorButton.setVisibility(View.VISIBLE);
        // The page body is replaced through JavaScript with the not-found text.
        webView.loadUrl("javascript:document.body.innerHTML=\"" + "找不到网页！" + "\"");
    }

    public void setLoadProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        // The bar is shown on each update and hidden once progress reaches 100.
        if (progress >= 100) progressBar.setVisibility(View.GONE);
    }

    public void hideLoadProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onEvent(LoginSuccessEvent event) {
        // super runs any pending checkLogin listener. The cookies are then resynced and the page
        // reloaded so it sees the new session.
        super.onEvent(event);
        WebCookieHelper.syncCookie(targetUrl);
        webView.reload();
    }

    /**
     * Empty hook for subclasses.
     */
    public void onEvent(BrowserNoticeEvent event) {
    }

    /**
     * Raw AsyncTask: params[0] is the image URL, and the result is a Bitmap or null.
     */
    class ShareImageTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showShareBitmap((Bitmap) o);
        }


        protected Bitmap downloadBitmap(String... params) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(params[0]);
                URLConnection ucon = url.openConnection();
                // Waits up to 5 s to connect and 10 s per read. Any exception, and any data that
                // cannot be decoded, gives null.
                ucon.setConnectTimeout(5000);
                ucon.setReadTimeout(10000);
                //Define InputStreams to read from the URLConnection.
                InputStream is = ucon.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
            }

            return bitmap;
        }

        protected void showShareBitmap(Bitmap bitmap) {
            // A null bitmap leaves the current right item unchanged.
            if (bitmap != null) {
                setActionBarRightBitmap(bitmap);
            }
        }

    }
}
