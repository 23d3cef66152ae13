/*
 * Message-center fragment that shows three message-list tabs in a ViewPager, with a sliding tab
 * strip whose labels carry per-tab counts. initData builds the adapter and opens the first tab
 * that has messages. Each resume recounts the tabs, clears their lists, marks the message dot task
 * as changed, and cancels the app's notifications. MessageProcessTask takes a flag under a
 * progress dialog. Flag 1 pauses the current user's video_storage database and resumes tab
 * updates. Flag 2 resumes that database and pauses tab updates. Either way the task ends with a
 * tab refresh.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.CollectionDb;
import unnamed.LittlePointTaskManager;
import unnamed.AppLogger;
import unnamed.AlertDialogBuilder;
import unnamed.MessageDialogCancelListener;
import unnamed.MessageDialogConfirmListener;
import unnamed.MessageItem;
import unnamed.MessageListFragment;
import unnamed.MessageMuteClickListener;
import unnamed.MessageRestoreClickListener;
import unnamed.MessageMoreClickListener;

/**
 * Message center fragment
 */
public class MessagePagerFragment extends TabHostBaseFragment {

    private MessagePagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private static final int TAB_COUNT = 3;

    private PagerSlidingTabStrip tabStrip;
    private ImageButton moreButton;
    private PopupWindow moreMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.message_activity_layout;
    }

    @Override
    protected void initViews(View view) {

        viewPager = (ViewPager)view.findViewById(R.id.pager);
        // An offscreen limit of TAB_COUNT keeps every page around the current one alive, so with
        // three pages all tab fragments stay created when the user switches tabs.
        viewPager.setOffscreenPageLimit(TAB_COUNT);
        tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.tabs);

        moreButton = (ImageButton)view.findViewById(R.id.imageButton2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // refreshTabs uses pagerAdapter without a null check, so initData must already have
        // created it before this resume.
        refreshTabs();

        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only message ones.
        notificationManager.cancelAll();
    }

    @Override
    protected void initData() {

        pagerAdapter = new MessagePagerAdapter(getFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        moreButton.setOnClickListener(new MessageMoreClickListener(this));

        selectInitialTab();
    }

    //刷新消息数量
    public void refreshTabs(){
        //设置消息数量
        for(int i=0; i<TAB_COUNT;i++){
            // Each tab's count is read before updateMessages is given an empty list, so the label
            // keeps the count from before the list is replaced.
            pagerAdapter.setTabNum(i, pagerAdapter.tabFragments[i].getTotalCount());
            pagerAdapter.tabFragments[i].updateMessages(getActivity(), new ArrayList<MessageItem>());
        }

        tabStrip.notifyDataSetChanged();

        pagerAdapter.destroyTabs();

        //刷新消息中心的小圆点
        LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MESSAGE").setChanged(true);
    }

    //选中有消息项的tab
    private void selectInitialTab() {

        // -1 means no tab with messages has been found yet, and only the first tab with a positive
        // count is kept. For example, counts 0, 4, 2 select tab 1, and all zeros fall back to tab
        // 0.
        int selectedTab = -1;
        for (int i = 0; i < TAB_COUNT; i++) {
            int tabCount = pagerAdapter.tabFragments[i].getTotalCount();
            pagerAdapter.setTabNum(i, tabCount);
            if (selectedTab == -1 && tabCount > 0) {
                selectedTab = i;
            }

        }
        tabStrip.notifyDataSetChanged();

        viewPager.setCurrentItem(selectedTab == -1 ? 0 : selectedTab);
    }

    //显示“更多”选项菜单
    private void showMoreMenu(View v) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.message_menu_more, null);
        LinearLayout muteItem = (LinearLayout) view.findViewById(R.id.message_more_v_mute);
        LinearLayout restoreItem = (LinearLayout) view.findViewById(R.id.message_more_v_store);

        muteItem.setOnClickListener(new MessageMuteClickListener(this));
        restoreItem.setOnClickListener(new MessageRestoreClickListener(this));

        // A new PopupWindow is built on every call and stored in moreMenu, replacing the reference
        // to any earlier one.
        moreMenu = new PopupWindow(view);
        // Converts 170 dp to pixels using the display metrics. For example, at density 2.0 this
        // gives 340 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, getResources().getDisplayMetrics());
        moreMenu.setWidth(width);
        moreMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_menu_bit_map));
        moreMenu.setFocusable(true);
        moreMenu.setOutsideTouchable(false);
        moreMenu.showAsDropDown(v);
    }

    public void pauseVideoStorage() {
        // Gets the collection database for the name video_storage and the current user's ID, so
        // pause and resume act only on that user's store.
        CollectionDb db = CollectionDb.getInstance(LeshangxueApplication.getInstance(), "video_storage", UserInfo.getInstance().userID);
        db.pause();
    }

    public void resumeVideoStorage() {
        CollectionDb db = CollectionDb.getInstance(LeshangxueApplication.getInstance(), "video_storage", UserInfo.getInstance().userID);
        db.resume();
    }


    public void showConfirmDialog(String infoType, int flag) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        // The title is infoType with two leading spaces and a fixed suffix. The message lists the
        // same three labels that tabItems uses.
        builder.setTitle("  " + infoType + "，包括：");
        builder.setMessage("回答我的、追问我的、系统消息");
        builder.setNegativeButton("取消", new MessageDialogCancelListener(this));
        builder.setPositiveButton("确定", new MessageDialogConfirmListener(this, flag));
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
        alert.show();
    }

    public class MessageProcessTask extends AsyncTask<Integer, Void, Integer> {

        /**
         * This runs on a background thread, so the database calls stay off the UI thread.
         * onPreExecute and onPostExecute run on the UI thread before and after it.
         */
        protected Integer doInBackground(Integer... flags) {
            // Only the first argument is read, so execute must receive at least one flag. Values
            // other than 1 or 2 change nothing here, but they are still returned and still cause a
            // tab refresh.
            int flag = flags[0];
            if (flag == 1) {
                pauseVideoStorage();
            } else if (flag == 2) {
                resumeVideoStorage();
            }

            return flag;
        }


        @Override
        protected void onPostExecute(Integer flag) {
            handleResult(flag);
        }

        protected void handleResult(Integer flag) {
            super.onPostExecute(flag);
            // This runs on the UI thread. It removes the progress dialog shown in onPreExecute,
            // then changes the tabs' update state the opposite way from the storage action, before
            // recounting.
            dismissProgress();
            if (flag == 1) {
                getPagerAdapter(MessagePagerFragment.this).resumeTabs();
            } else if (flag == 2) {
                getPagerAdapter(MessagePagerFragment.this).pauseTabs();
            }
            refreshTabs();//刷新消息栏目tab
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("处理中...");
        }

    }



    public static ImageButton getMoreButton(MessagePagerFragment messagePagerFragment) {
        return messagePagerFragment.moreButton;
    }

    public static void openMoreMenu(MessagePagerFragment messagePagerFragment, View v) {
        messagePagerFragment.showMoreMenu(v);
    }

    public static PopupWindow getMoreMenu(MessagePagerFragment messagePagerFragment) {
        return messagePagerFragment.moreMenu;
    }

    public static MessagePagerAdapter getPagerAdapter(MessagePagerFragment messagePagerFragment) {
        return messagePagerFragment.pagerAdapter;
    }


    public class MessagePagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabItemProvider {

        /**
         * The three fragments are created once in the constructor, and getItem returns these same
         * instances. Index order 0, 1, 2 matches the label order in tabItems.
         */
        MessageListFragment[] tabFragments = new MessageListFragment[TAB_COUNT];

        /**
         * Each entry maps title to a fixed label and num to the current count, and getTabItem
         * returns that map for a position.
         */
        ArrayList<Map<String, Object>> tabItems;

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
            tabFragments[0] = new MessageListFragment.AnswerMeList();
            tabFragments[1] = new MessageListFragment.FollowUpList();
            tabFragments[2] = new MessageListFragment.SystemList();

            initTabItems();
        }

        public void initTabItems() {
            tabItems = new ArrayList<Map<String, Object>>();

            Map<String, Object> answerMeItem = new HashMap<String, Object>();
            answerMeItem.put("title", "回答我的");
            answerMeItem.put("num", 0);
            tabItems.add(answerMeItem);

            Map<String, Object> followUpItem = new HashMap<String, Object>();
            followUpItem.put("title", "追问我的");
            followUpItem.put("num", 0);
            tabItems.add(followUpItem);

            Map<String, Object> systemItem = new HashMap<String, Object>();
            systemItem.put("title", "系统消息");
            systemItem.put("num", 0);
            tabItems.add(systemItem);
        }

        public void destroyTabs() {
            for (int i = 0; i < tabFragments.length; i++)
                tabFragments[i].destroyData();
        }

        @Override
        public Fragment getItem(int position) {
            AppLogger.debug("MessageActivity", "getItem:" + position);
            MessageListFragment fragment = null;
            // A position outside 0 to TAB_COUNT-1 is logged and yields null instead of throwing.
            if ((position >= 0) && (position <= (TAB_COUNT - 1)))
                fragment = tabFragments[position];
            else
                AppLogger.error("MessageActivity", "imporsible:" + position);
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        public void pauseTabs() {
            for (int i = 0; i < tabFragments.length; i++)
                tabFragments[i].pauseUpdates();
        }

        public void resumeTabs() {
            for (int i = 0; i < tabFragments.length; i++)
                tabFragments[i].resumeUpdates();
        }

        public boolean allTabsEmpty() {
            boolean allEmpty = true;
            for (int i = 0; i < tabFragments.length; i++)
                allEmpty = allEmpty & (tabFragments[i].getItemCount() == 0);
            return allEmpty;
        }

        public void setTabNum(int tabIndex, int num) {
            // tabIndex must be 0 to 2, because ArrayList.get throws IndexOutOfBoundsException
            // otherwise.
            tabItems.get(tabIndex).put("num", num);
        }

        @Override
        public Map getTabItem(int position) {
            return tabItems.get(position);
        }
    }

}
