/*
 * Base activity that puts each subclass layout inside a shared layout with a custom title bar and
 * gives it a translucent, tinted status bar from KitKat on. It also joins the event bus and skin
 * manager for its whole lifetime, and during inflation it records views that carry skin attributes
 * so the skin can be reapplied later. A static start/stop counter shared by every instance detects
 * when the app as a whole comes to the foreground or goes to the background. Analytics calls, a
 * reusable progress dialog and a login check whose pending action runs on a login-success event
 * complete the shared behaviour.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.CustomActionBarView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.AnalyticsPage;
import unnamed.AppConfig;
import unnamed.PageCache;
import unnamed.PageTasks;
import unnamed.FinishActivityEvent;
import unnamed.LoginSuccessEvent;
import unnamed.SkinAttrParser;
import unnamed.SkinManager;
import unnamed.SkinChangeListener;
import unnamed.SkinAttrValue;
import unnamed.SkinViewEntry;
import unnamed.StudyClockManager;
import unnamed.InputMethodHelper;
import unnamed.AppLogger;
import unnamed.PreferenceStore;
import unnamed.ViewUtil;
import unnamed.StatusBarTint;
import unnamed.EventCenter;
import unnamed.ActionBarBackClickListener;
import unnamed.ActionBarTitleClickListener;
import unnamed.ActionBarRightItemClickListener;
import unnamed.DialogDismissListener;

/**
 * 因为有时标题栏还有右侧按钮、文字等其它控件效果，所以直接集成anctionbar似乎效果不太好，所以重新继承Activity，并在布局中加入标题栏，使效果更灵活。标准返回类型标题栏 子类利用该标题栏时，只需且必须【实现】
 * getLayoutResId() 方法，并且在该方法中返回布局资源ID 。
 */
public abstract class BackActionBarActivity extends FragmentActivity implements AnalyticsPage, SkinChangeListener {

    /**
     * Created lazily by showProgressDialog and reused across calls; dismissProgress drops it, so
     * the next show builds a new one.
     */
    private ProgressDialog progressDialog;

    /**
     * The returned layout is inflated into content_layout; a value of 0 or below inflates nothing
     * and leaves only the title bar.
     */
    protected abstract int getLayoutResId();

    private CustomActionBarView actionBar; // 标题栏

    /**
     * Shared by all instances: onStart adds one and onStop subtracts one. For example, A starts
     * (1, foreground hook), B starts (2), A stops (1), then B stops (0, background hook).
     */
    private static long foregroundCount = 0;

    /**
     * Set only at the end of onDestroy and returned by the isDestroyed override below, which
     * replaces the platform's own answer.
     */
    private boolean destroyed;
    /**
     * Package-visible; tryLoadGlobeParams clears it after the first load, so later activities skip
     * the load unless something sets it back to true.
     */
    static boolean globeParamsPending = true;

    /**
     * Stored by checkLogin(listener) and fired on LoginSuccessEvent; it is kept until replaced, so
     * one login can trigger an older listener.
     */
    private ActionListener actionListener;
    /**
     * Cleared by disableAnalytics; it gates both the tracker and TCAgent calls in onResume and
     * onPause.
     */
    private boolean analyticsEnabled = true;

    /**
     * Read once when the class is initialized, so a later change to the preference has no effect
     * while the process lives.
     */
    private static final boolean tdEnabled = PreferenceStore.getInstance().getBoolean("TD_ENABLED", false);

    /**
     * initLayout must run before initStatusBar, which reads actionBar. Both registrations made
     * here are undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        tryLoadGlobeParams();
        initListen();
        initStatusBar();
        SkinManager.getInstance().register(this);
    }

    /**
     * Creates views for the inflater itself: a tag containing a dot is taken as a full class name,
     * and any other tag gets the android.widget. prefix, so "TextView" becomes
     * android.widget.TextView. A plain tag outside that package makes createView throw; the error
     * is logged and the view from super is returned. Skin attributes found on the tag register the
     * view for later skinning.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = super.onCreateView(parent, name, context, attrs);
        try {
            if (name.contains(".")) {
                view = layoutInflater.createView(name, "", attrs);
            } else {
                view = layoutInflater.createView(name, "android.widget.", attrs);
            }
            Map<SkinAttrType, SkinAttrValue> map = SkinAttrParser.parse(attrs, context);
            if (!map.isEmpty()) {
                injectSkin(view, map);
            }
        } catch (Exception e) {
            AppLogger.error("SKIN", e.toString());
        }
        return view;
    }

    /**
     * Reapplies an active skin on every start so the views pick up a skin that changed while this
     * activity was stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ++foregroundCount;
        if (1 == foregroundCount) {
            applicationDidEnterForeground();
        }
        if (SkinManager.getInstance().isSkinActive()) {
            SkinManager.getInstance().applySkin(this);
        }
    }

    /**
     * Paired with onPause so the analytics services see matching resume/pause calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (analyticsEnabled) {
            AnalyticsTracker.onResume(this);
            if (tdEnabled) {
                TCAgent.onResume(this);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (analyticsEnabled) {
            AnalyticsTracker.onPause(this);
            if (tdEnabled) {
                TCAgent.onPause(this);
            }
        }
        // A running study clock is paused whenever any of these activities leaves the foreground.
        if(LeshangxueApplication.studyClockRunning){
            StudyClockManager.getInstance(this).pause();
        }
    }

    /**
     * Reaching zero means no activity of this type is started any more.
     */
    @Override
    protected void onStop() {
        super.onStop();
        --foregroundCount;
        if (0 == foregroundCount) {
            applicationDidEnterBackground();
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * dismissProgress runs before destroyed is set to true, because it skips dismissal once
     * isDestroyed returns true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
        dismissProgress();
        PageCache.clear();
        PageTasks.cancelAll();
        SkinManager.getInstance().unregister(this);
        destroyed = true;
    }

    /**
     * Empty hooks for subclasses, called from onStart and onStop when the counter moves from 0 to
     * 1 or from 1 to 0.
     */
    protected void applicationDidEnterForeground() {
    }

    protected void applicationDidEnterBackground() {
    }

    /**
     * 标题栏返回键点击时调用 可由子类重写
     */
    public void onActionBarBackClick() {
        finish();
    }

    /**
     * 中间内容点击时调用 可由子类重写
     */
    public void onActionBarTitleClick() {
        // By default a title tap behaves exactly like the back button.
        finish();
    }

    /**
     * 含文字右侧控件点击调用，可由子类重写
     */
    public void onActionBarRightItemClick() {
    }

    /**
     * 设置为含返回键标题栏
     *
     * @param title
     */
    public void setActionBarAsBack(String title) {
        // actionBar is set during onCreate, so calls made before that do nothing. Setting the
        // title also makes the bar visible.
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.setTitle(title);
        }
    }

    /**
     * 设置右侧控件为含文字按钮
     *
     * @param text
     */
    public void setActionBarRightText(String text) {
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.setRightText(text);
        }
    }

    /**
     * 设置右侧控件为图标按钮
     *
     * @param resId
     */
    public void setActionBarRightResId(int resId) {
        // Unlike setActionBarRightText, this does not make a hidden bar visible again.
        if (actionBar != null) {
            actionBar.setRightIcon(resId);
        }
    }

    /**
     * 设置右侧控件为图标按钮
     *
     * @param bitmap
     */
    public void setActionBarRightBitmap(Bitmap bitmap) {
        if (actionBar != null) {
            actionBar.setRightIconBitmap(bitmap);
        }
    }


    /**
     * 隐藏标题栏
     */
    public void hideActionBar() {
        if (actionBar != null) {
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题栏
     */
    public void showActionBar() {
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置关联状态栏的占位View
     *
     * @param holdStatusView
     */
    public void setStatusBarHoldView(View holdStatusView) {
        // Below KitKat the status bar is not translucent, so no placeholder height is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // The view must already have layout params, that is, it must be inflated into a parent, or
        // getLayoutParams returns null.
        holdStatusView.getLayoutParams().height = getStatusBarHeight();
        holdStatusView.requestLayout();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // The shared layout provides actionbar_widget and content_layout, which loadActionBar and
        // loadContent look up.
        setContentView(R.layout.common_with_actionbar_layout);
        loadActionBar();
        loadContent();
    }

    /**
     * 加载标题栏并且绑定监听事件
     */
    private void loadActionBar() {
        actionBar = (CustomActionBarView) findViewById(R.id.actionbar_widget);
        actionBar.setBackOnClickListener(new ActionBarBackClickListener(this));
        actionBar.setTitleOnClickListener(new ActionBarTitleClickListener(this));
        actionBar.setRightItemOnClickListener(new ActionBarRightItemClickListener(this));
    }

    private void loadContent() { // 加载布局
        int layoutResId = getLayoutResId();
        if (layoutResId > 0) {
            final FrameLayout layout = (FrameLayout) findViewById(R.id.content_layout);
            // Passing the frame as the parent attaches the inflated content to it.
            LayoutInflater.from(this).inflate(layoutResId, layout);
        }
    }

    private void injectSkin(View view, Map<SkinAttrType, SkinAttrValue> map) {
        if (!map.isEmpty()) {
            // SkinManager keeps one list per activity, created when the first skinned view is
            // inflated; applySkin later works from these entries.
            List<SkinViewEntry> list = SkinManager.getInstance().getSkinViews(this);
            if (list == null) {
                list = new ArrayList<SkinViewEntry>();
                SkinManager.getInstance().putSkinViews(this, list);
            }
            list.add(new SkinViewEntry(view, map));
        }
    }

    @Override
    public void onSkinChanged() {
        SkinManager.getInstance().applySkin(this);
    }

    /**
     * 初始化状态栏，仅对Android 4.4 及以上版本进行效果实现
     */
    @SuppressLint("InlinedApi")
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 4.4以下不做任何效果实现
        } else {
            // The translucent flag lets content draw under the status bar. The tint paints that
            // area with main_color, and the title bar's placeholder view is sized to push the
            // title below it.
            setTranslucentStatus(true);
            StatusBarTint tintManager = new StatusBarTint(this);
            // 打开透明状态栏
            tintManager.setTintEnabled(true);
            tintManager.setTintResource(R.color.main_color);
            setStatusBarHoldView(actionBar.getHoldStatusBarView());
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR sets the flag and AND-NOT clears it, leaving the other window flags unchanged.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 获取状态栏高度，取不到时返回0
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own dimension by name; if it is not found, the id is 0 and the
        // method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * From KitKat on, the title bar also contains the status-bar placeholder. If dpToPx gives 96
     * px for 48 dp and the status bar is 50 px, the result is 146.
     */
    public int getActionBarHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return ViewUtil.dpToPx(this, 48.0F);
        } else {
            return getStatusBarHeight() + ViewUtil.dpToPx(this, 48.0F);
        }
    }

    public boolean hasStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private void tryLoadGlobeParams(){
        if(globeParamsPending){
            // init runs before load.
            AppConfig.init(this);
            AppConfig.load();
            globeParamsPending = false;
        }
    }

    private void initListen() {
        EventCenter.getInstance().register(this);
    }

    public void disableAnalytics() {
        analyticsEnabled = false;
    }

    public void shouldInputMethodUp() {
        // Applied only from KitKat on, matching the translucent status bar set up in
        // initStatusBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) InputMethodHelper.assistActivity(this);
    }

    public void showInformationDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(msg).setPositiveButton(getResources().getString(R.string.confirm), new DialogDismissListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The message is updated on every call. Showing is skipped while the activity is finishing or
     * destroyed, because showing a dialog for a dead window throws
     * WindowManager.BadTokenException.
     */
    public void showProgressDialog(String title) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(title);
        if (!isFinishing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    public void showProgressDialog(String title, boolean cancelable) {
        showProgressDialog(title);
        // progressDialog is never null here, because the call above creates it when needed.
        progressDialog.setCancelable(cancelable);
    }

    public void updateProgressDialog(String title) {
        if (progressDialog != null) {
            progressDialog.setMessage(title);
        }
    }

    public void dismissProgress() {
        // A dialog that exists but is not showing is kept for reuse rather than dropped.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    public boolean checkLogin() {
        return ObtezoUtils.checkLogin(this);

    }

    public boolean checkLogin(ActionListener listener) {
        // A null listener keeps any previously stored one.
        if (listener != null)
            actionListener = listener;
        return ObtezoUtils.checkLogin(this);
    }

    @Override
    public String getAnalyticsName() {
        // Each subclass is reported under its own runtime class name.
        return getClass().getSimpleName();
    }

    public interface ActionListener {

        public void onTrigger();
    }

    /**
     * Delivered through EventCenter once initListen has registered this activity.
     */
    public void onEvent(LoginSuccessEvent event) {
        if (actionListener != null)
            actionListener.onTrigger();
    }

    public void onEvent(FinishActivityEvent event) {
        finish();
    }

}
