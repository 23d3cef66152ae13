/*
 * Hosts the app's bottom tab bar and starts app-wide work on launch. onCreate records a
 * notification entry event, picks the default tab title, builds the tabs, starts sync, location,
 * push and background services, and registers a local receiver for red-point broadcasts. The tab
 * set depends on AppConfig.whiteboardHidden: when it is true all four titles are added; when false
 * the second ("辅导") is skipped, so widget positions shift down by one. getTabIndex and getTabTitle
 * convert between titles and those positions. currentTabTitle is kept so that setupTabs can
 * reselect the same tab after a rebuild. Rebuilds happen from onResume when the shown tab count no
 * longer matches the flag, and from TabRefreshEvent while the activity is resumed and has not
 * saved its state.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.TabHostBaseFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;
import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ObtezoFragmentTabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.CollectionDb;
import unnamed.SkinChangeListener;
import unnamed.SkinManager;
import unnamed.DataSyncManager;
import unnamed.DuoMengAdHelper;
import unnamed.FeatureManager;
import unnamed.FeatureSwitch;
import unnamed.HomeBannerInfo;
import unnamed.InitHelper;
import unnamed.LittlePointTaskManager;
import unnamed.LocationHelper;
import unnamed.LoginSuccessEvent;
import unnamed.MainPageLauncher;
import unnamed.PageTracker;
import unnamed.PreferenceStore;
import unnamed.ServiceManager;
import unnamed.SkinAttrValue;
import unnamed.SkinViewEntry;
import unnamed.TabClickHandler;
import unnamed.TabRefreshEvent;
import unnamed.ActivityStateTracker;
import unnamed.AppLogger;
import unnamed.UpdateChecker;

public class MainActivity extends ChargeBaseActivity {
    private static final String LOG_TAG = "MainActivity";
    private static final int MODE_WHITEBOARD = 1;
    private static final int TAB_COUNT = 4;
    RedPointReceiver redPointReceiver;
    private ObtezoFragmentTabHost tabHost;
    private LayoutInflater inflater;

    private ActivityStateTracker stateTracker;
    private FeatureManager featureManager;
    /**
     * Both arrays are indexed by title position, not widget position; the preference
     * "whiteborad_assign_mode" picks which one setupTabs uses.
     */
    private Class<?>[] normalTabFragments = {HomeFragment.class, TeachersMainFragment.class, QuestionSquareFragment.class, PersonalityFragment.class};
    private Class<?>[] whiteboardTabFragments = {HomeFragment.class, WhiteBoardDispatchFragment.class, QuestionSquareFragment.class, PersonalityFragment.class};
    private int[] tabIconResIds = {R.drawable.tab_search, R.drawable.tab_whiteboard, R.drawable.tab_question, R.drawable.tab_personality};
    private String[] tabTitles = {"搜题", "辅导", "广场", "我的"};
    private int currentTab = 0;
    private String currentTabTitle = "搜题";
    private boolean stateSaved = false;
    private View.OnClickListener tabClickHandler = new TabClickHandler(this);

    /**
     * Static accessors used by the inner listener classes to reach private state.
     */
    public static int getCurrentTabIndex(MainActivity activity) {
        return activity.currentTab;
    }

    public static int setCurrentTabIndex(MainActivity activity, int index) {
        activity.currentTab = index;
        return index;
    }

    public static ObtezoFragmentTabHost getTabHost(MainActivity activity) {
        return activity.tabHost;
    }

    public static TabHostBaseFragment getCurrentFragmentOf(MainActivity activity) {
        return activity.getCurrentFragment();
    }

    /**
     * Maps a title to a widget position. With whiteboardHidden false, "辅导" has no tab of its own
     * and maps to 0, "广场" to 1 and "我的" to 2. Unknown titles give 0, and a null title throws
     * NullPointerException in the switch.
     */
    public int getTabIndex(String title) {
        int index = 0;
        switch (title) {
            case "搜题":
                index = 0;
                break;
            case "辅导":
                index = AppConfig.whiteboardHidden ? 1 : 0;
                break;
            case "广场":
                index = AppConfig.whiteboardHidden ? 2 : 1;
                break;
            case "我的":
                index = AppConfig.whiteboardHidden ? 3 : 2;
                break;
        }
        return index;
    }

    /**
     * Inverse of getTabIndex. With whiteboardHidden false, position 1 returns tabTitles[2] ("广场"),
     * so the position must be below the number of tabs shown.
     */
    public String getTabTitle(int index) {
        if (AppConfig.whiteboardHidden || index == 0) {
            return tabTitles[index];
        }
        return tabTitles[index + 1];
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Notification id 3 yields the event suffix "user_callback", 4 yields "update_hint", and
        // anything else yields "default".
        if (getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false)) {
            int notificationId = getIntent().getIntExtra("NOTIFICATION_ID", 0);
            String notificationTag = "default";
            if (notificationId == 3) {
                notificationTag = "user_callback";
            } else if (notificationId == 4) {
                notificationTag = "update_hint";
            }
            AnalyticsTracker.trackEvent("enter_MainActivity_from_notification_" + notificationTag, this);
        }
        // Must run before initTabHost, because setupTabs ends by selecting currentTabTitle.
        chooseDefaultTab();
        initTabHost();
        featureManager = new FeatureManager();
        featureManager.init();

        DataSyncManager.getInstance().sync();

        // Created here because onResume calls markResumed on it.
        stateTracker = new ActivityStateTracker(this);
        startLocationService();
        // Paired with the unregister call in onDestroy.
        registerRedPointReceiver();

        InitHelper.init();

        MainPageLauncher.launch(this);
        saveFirstInstall(false);

        UpdateChecker.check(this);

        // Applied after the tabs exist so the requested tab overrides the default one.
        if (getIntent().hasExtra("TARGET_TAB")) {
            selectTabByTitle(getIntent().getStringExtra("TARGET_TAB"));
        }

        ServiceManager.getInstance().startBackgroundService();
        ServiceManager.getInstance().startPushService();

        CollectionDb.getInstance().sync(4);
        CollectionDb.getInstance().sync(3);
    }

    private void chooseDefaultTab() {
        if (FeatureSwitch.isEnabled()) {
            currentTabTitle = "辅导";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserInfo.getInstance().checkInstallId(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set in onSaveInstanceState, so TabRefreshEvent can rebuild tabs again.
        stateSaved = false;
        stateTracker.markResumed();
        if (tabHost != null && tabHost.getTabWidget() != null) {
            tabHost.getTabWidget().setEnabled(true);
            // The XOR is true when the shown count disagrees with the flag. For example, with 3
            // tabs shown and whiteboardHidden now true, false ^ true forces a rebuild to 4 tabs.
            if ((tabHost.getTabWidget().getTabCount() == TAB_COUNT) ^ AppConfig.whiteboardHidden) {
                setupTabs();
            }
        }
        // The message red point is turned off when the user has no stored system messages; the
        // cursor is closed either way.
        if (LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MESSAGE").isShowing()) {
            Cursor messages = CollectionDb.query(getApplicationContext(), getResources().getString(R.string.DB_COLLECT_SYSTEM_MESSAGE),
                    UserInfo.getInstance().userID);
            if (messages.getCount() == 0) {
                LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MESSAGE").setShowing(false);
            }
            messages.close();
        }

        refreshPersonalityRedPoint();
        PageTracker.trackPage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tabHost != null && tabHost.getTabWidget() != null) {
            // A disabled widget makes onEvent(TabRefreshEvent) skip rebuilding while paused;
            // onResume re-enables it.
            tabHost.getTabWidget().setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.flush();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redPointReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // While true, onEvent(TabRefreshEvent) will not call setupTabs.
        stateSaved = true;
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateSaved = false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    private void initTabHost() {
        hideActionBar();
        inflater = LayoutInflater.from(MainActivity.this);
        tabHost = (ObtezoFragmentTabHost) findViewById(R.id.tab_host);
        // setup must precede setupTabs, which adds fragment tabs into the content container. The
        // inflater above is needed by createTabIndicator.
        tabHost.setup(this, getSupportFragmentManager(), R.id.com_main_content_container);
        setupTabs();
    }

    /**
     * Builds one tab's icon-and-label view from the title position and registers both views with
     * SkinManager for this activity. The icon is registered by its drawable entry name and the
     * label by the entry name of tab_main_text_color. It creates the registry list on first use
     * and reapplies the skin when one is active. Each call appends two entries. Any Throwable in
     * the skin step is only printed, and the view is still returned with its default look.
     */
    private View createTabIndicator(int position) {
        View indicatorView = inflater.inflate(R.layout.tab_main_indicator, null);
        ImageView iconImage = (ImageView) indicatorView.findViewById(R.id.im_tab_indicator_icon);
        TextView textLabel = (TextView) indicatorView.findViewById(R.id.tv_tab_indicator_icon);
        iconImage.setImageResource(tabIconResIds[position]);
        textLabel.setText(tabTitles[position]);
        try {
            List<SkinViewEntry> viewEntries = SkinManager.getInstance().getSkinViews(this);
            if (viewEntries == null) {
                viewEntries = new ArrayList<SkinViewEntry>();
                SkinManager.getInstance().putSkinViews(this, viewEntries);
            }
            Map<SkinAttrType, SkinAttrValue> skinAttrs = new HashMap<SkinAttrType, SkinAttrValue>();
            String skinName = iconImage.getResources().getResourceEntryName(tabIconResIds[position]);
            skinAttrs.put(SkinAttrType.SRC, new SkinAttrValue(SkinAttrType.SRC, skinName));
            viewEntries.add(new SkinViewEntry(iconImage, skinAttrs));
            Map<SkinAttrType, SkinAttrValue> textSkinAttrs = new HashMap<SkinAttrType, SkinAttrValue>();
            String textSkinName = textLabel.getResources().getResourceEntryName(R.color.tab_main_text_color);
            textSkinAttrs.put(SkinAttrType.TEXT_COLOR, new SkinAttrValue(SkinAttrType.TEXT_COLOR, textSkinName));
            viewEntries.add(new SkinViewEntry(textLabel, textSkinAttrs));
            if (SkinManager.getInstance().isSkinActive()) {
                SkinManager.getInstance().applySkin(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return indicatorView;
    }

    /**
     * Rebuilds every tab from scratch. The loop walks title positions 0..3, jumping from 0 to 2
     * when whiteboardHidden is false, so 3 or 4 tabs are added.
     */
    private void setupTabs() {
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        boolean isHideWhiteboard = AppConfig.whiteboardHidden;
        int i = 0;
        while (i < TAB_COUNT) {
            try {
                TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]);
                tabSpec.setIndicator(createTabIndicator(i));
                // Read for every tab; only modes 0 and 1 select a fragment class.
                int mode = PreferenceStore.getInstance().getInt("whiteborad_assign_mode", 0);
                if (mode == 0) {
                    tabHost.addTab(tabSpec, normalTabFragments[i], null);
                } else if (mode == 1) {
                    tabHost.addTab(tabSpec, whiteboardTabFragments[i], null);
                }
                // Widget position differs from title position once a title has been skipped. With
                // whiteboardHidden false: title 0 becomes child 0, title 2 becomes child 1, and
                // title 3 becomes child 2. The click listener receives the widget position.
                View currentTab = tabHost.getTabWidget().getChildAt(isHideWhiteboard || i < 1 ? i : i - 1);
                currentTab.setBackgroundColor(0);
                currentTab.setOnClickListener(new TabClickListener(isHideWhiteboard || i < 1 ? i : i - 1));
                // With whiteboardHidden false, i goes 0, 2, 3, skipping title 1.
                i += (!isHideWhiteboard && i == 0) ? 2 : 1;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                break;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tabHost.getTabWidget().setDividerDrawable(null);
        }
        // Restores the remembered tab by title after the rebuild.
        tabHost.setCurrentTab(getTabIndex(currentTabTitle));
    }

    public void onEvent(TabRefreshEvent event) {
        // Rebuilds only while resumed: the widget is enabled and no state has been saved.
        if (tabHost != null && !stateSaved && tabHost.getTabWidget() != null && tabHost.getTabWidget().isEnabled()) {
            setupTabs();
            refreshPersonalityRedPoint();
        }
    }

    @Override
    public void onEvent(LoginSuccessEvent event) {
        // After a login, the personality tab, if it is current, opens whatever it was waiting on.
        if (tabHost != null && getCurrentFragment() instanceof PersonalityFragment) {
            ((PersonalityFragment) getCurrentFragment()).openPendingActivity();
        }
    }

    /**
     * index is a widget position; a missing child view is ignored.
     */
    public void setTabRedPoint(int index, boolean show, String markTitle) {
        View view = tabHost.getTabWidget().getChildTabViewAt(index);
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.tab_pointer);
            imageView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called with false from onCreate, so the flag is cleared on every launch of this activity.
     */
    private void saveFirstInstall(boolean firstInstall) {
        PreferenceStore.getInstance().putBoolean("FIRST_INSTALL", firstInstall).apply();
    }

    private void startLocationService() {
        try {
            LocationHelper.getInstance().start();
        } catch (Exception e) {
            // Location startup failures are only logged, so they do not stop onCreate.
            AppLogger.error(LOG_TAG, "StaringBaiduLocationService, error: " + e.toString());
        }
    }

    private void refreshPersonalityRedPoint() {
        boolean showPointer = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_PERSONALITY").isShowing();
        // "我的" is the last tab, at widget position 3 when four tabs are shown and 2 when three are
        // shown.
        setTabRedPoint((tabHost.getTabWidget().getTabCount() == TAB_COUNT) ? 3 : 2, showPointer, "personality");
    }

    private void registerRedPointReceiver() {
        IntentFilter filter = new IntentFilter("com.obtezo.zuoyeshenqi.afanti.utils.redpoint");
        filter.addAction("MESSAGEUTIL_HAS_NEW_MESSAGE");
        redPointReceiver = new RedPointReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(redPointReceiver, filter);
    }

    public HomeBannerInfo getHomeBanner() {
        return featureManager == null ? null : featureManager.getBannerInfo();
    }

    /**
     * The current tab's tag is its title, and the fragment is found by that tag; it may be null.
     */
    private TabHostBaseFragment getCurrentFragment() {
        String tag = tabHost.getCurrentTabTag();
        return (TabHostBaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * -1 is treated as the first tab. Reselecting the current tab returns early and leaves
     * currentTabTitle unchanged.
     */
    public void selectTab(int index) {
        if (index == -1) {
            index = 0;
        }
        if (tabHost.getCurrentTab() == index) {
            return;
        }
        tabHost.setCurrentTab(index);
        currentTabTitle = getTabTitle(index);
    }

    /**
     * Stores the title as given, even an unknown one that maps to position 0.
     */
    public void selectTabByTitle(String tab) {
        if (tabHost == null) {
            return;
        }
        tabHost.setCurrentTab(getTabIndex(tab));
        currentTabTitle = tab;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The visible fragment gets the first chance to consume the key.
        TabHostBaseFragment destFragment = getCurrentFragment();
        if (destFragment != null && destFragment.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Request code 1000 marks the teachers tab for reload.
                TeachersMainFragment.sNeedsReload = true;
                break;
        }
    }

    public void openWebPage(Context context) {
        DuoMengAdHelper.showAd(context);
    }

    /**
     * Handles taps on one widget position: a tap on the current tab notifies its fragment through
     * onTabReselected, and any other tab is selected.
     */
    class TabClickListener implements View.OnClickListener {
        int tabIndex;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View view) {
            AppLogger.debug(LOG_TAG, "current tab " + currentTab);
            if (getTabHost(MainActivity.this).getCurrentTab() == tabIndex) {
                TabHostBaseFragment fragment = getCurrentFragmentOf(MainActivity.this);
                if (fragment != null) {
                    fragment.onTabReselected();
                }
                return;
            }
            selectTab(tabIndex);
        }
    }

    /**
     * Refreshes the personality red point on each broadcast and, if that tab is showing, its inner
     * markers too.
     */
    class RedPointReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            refreshPersonalityRedPoint();
            if (getCurrentFragmentOf(MainActivity.this) instanceof PersonalityFragment) {
                ((PersonalityFragment) getCurrentFragmentOf(MainActivity.this)).updateLittlePoints();
            }
        }
    }
}
