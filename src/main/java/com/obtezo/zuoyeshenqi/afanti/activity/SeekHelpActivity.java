/*
 * Shows a pull-to-refresh list of the current user's friends for a post, lets the user tick some,
 * and returns the ticked users to the caller as the USERS extra of an OK result. A request runs
 * through UserPageLoader, which stores the raw reply in responseData and posts a message carrying
 * the page kind to the handler. onUsersLoaded then parses that reply into users and the parallel
 * checkedStates list and refreshes the adapter. Users passed in as SELECTED_USERS start ticked.
 * FriendSelectAdapter is given the same two list objects, so they are changed in place rather than
 * replaced.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SeekHelpHandler;
import unnamed.ConfirmDialogNegativeListener;
import unnamed.ConfirmDialogPositiveListener;
import unnamed.FriendListRefreshListener;
import unnamed.FriendSelectAdapter;
import unnamed.AccountApi;
import unnamed.ResponseChecker;
import unnamed.ListRefreshHelper;
import unnamed.AppLogger;

public class SeekHelpActivity extends BackActionBarActivity{


    /**
     * Static entry points that forward to the private loading methods, so classes outside this one
     * can start a page request or process its finished reply.
     */
    public static void handleUsersLoaded(SeekHelpActivity activity, int page) {
        activity.onUsersLoaded(page);
    }

    public static void loadUsers(SeekHelpActivity activity, int page) {
        activity.requestUsers(page);
    }

    /**
     * Passing true shows the "no friends" text; false hides it.
     */
    private void setEmptyVisible(boolean visible) {
        if (visible) {
            this.emptyView.setText(LeshangxueApplication.getInstance().getResources().getString(R.string.no_friends));
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when a list of preselected users was passed in and contains this user.
     * Matching uses ArrayList.contains, so it depends on User.equals. A missing SELECTED_USERS
     * extra leaves every row unticked.
     */
    private boolean isSelected(User user) {
        boolean selected = false;
        if(selectedUsers == null) {
            return false;
        }
        if (selectedUsers.contains(user)) {
            selected = true;
        }
        return selected;
    }

    /**
     * Shown when the right action is pressed with nothing ticked. Both button behaviours live in
     * the listener classes, which receive this activity.
     */
    public void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.seek_help_choose_friends_dialog_content)
                .setPositiveButton(R.string.seek_help_choose_friends_dialog_positive_button, new ConfirmDialogPositiveListener(this))
                .setNegativeButton(R.string.seek_help_choose_friends_dialog_negative_button, new ConfirmDialogNegativeListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Chooses the relationship code sent with the friend request: FUNS sends 2, and any other
     * value, including an unset mode, sends 1.
     */
    public static enum Mode {
        LIKE, FUNS;
    }



    /**
     * Users that arrive ticked, read from the SELECTED_USERS extra; this is null when the caller
     * sent none.
     */
    private ArrayList<User> selectedUsers;

    /**
     * Post the friends are being asked about, sent with every friend-list request; it is 0 when
     * the extra is absent.
     */
    private long postId;



    private static final String LOG_TAG = "SeekHelpActivity";

    /**
     * Page kinds carried in the message's arg1: REFRESH_PAGE replaces the list from the start, and
     * LOAD_MORE_PAGE appends after the last loaded user.
     */
    private static final int REFRESH_PAGE = 1;
    private static final int LOAD_MORE_PAGE = 2;


    /**
     * Value of Message.what for a finished friend-list request.
     */
    private static final int MSG_LOAD_USERS = 23;
    private Mode mode;

    private ListRefreshHelper refreshHelper;

    private ArrayList<User> users;
    private FriendSelectAdapter userAdapter;
    private TextView emptyView;

    private PullToRefreshListView listView;

    private boolean loading = false;

    /**
     * Raw reply of the latest request, written by UserPageLoader and read by parseUsers; only one
     * reply is held at a time.
     */
    private String responseData;

    private UserInfo currentUser;

    /**
     * Ticked flag per row, kept index-aligned with users, so entry i belongs to users.get(i). Both
     * lists are cleared together on refresh and appended together in parseUsers.
     */
    private ArrayList<Boolean> checkedStates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("求助好友");
        setActionBarRightText("确定");

        checkedStates = new ArrayList<Boolean>();
        currentUser = UserInfo.getInstance();

        // Views must be found before initData, because the refresh listener and ListRefreshHelper
        // are attached to listView.
        emptyView = (TextView) findViewById(R.id.seek_help_choose_friends_fragment_empty);

        listView = (PullToRefreshListView) findViewById(R.id.seek_help_choose_friends_fragment_listview);

        listView.setMode(PullToRefreshBase.Mode.BOTH);


        // The progress dialog stays up until the first REFRESH_PAGE reply reaches onUsersLoaded.
        showProgressDialog("加载中...");


        selectedUsers = getIntent().getParcelableArrayListExtra("SELECTED_USERS");

        postId = getIntent().getLongExtra("POST_ID",0);


        initData();

        requestUsers(REFRESH_PAGE);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_seek_help_choose_friends;
    }

    @Override
    public void onActionBarRightItemClick() {
        /**
         * 点击右上角的完成按钮
         */
        ArrayList<User> selected = new ArrayList<User>();
        // Walks checkedStates and takes the user at the same index. For example, states [false,
        // true, true] return users 1 and 2. With nothing ticked, a confirm dialog is shown instead
        // of finishing.
        boolean noneSelected = true;
        for(int i = 0; i < checkedStates.size(); i ++) {
            boolean state = checkedStates.get(i);
            if(state) {
                User currentChecked = users.get(i);
                selected.add(currentChecked);
                noneSelected = false;
            }
        }

        if(noneSelected) {
            showConfirmDialog();
        } else{
            /**
             * 将数据通过Intent传递回去
             */
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("USERS", selected);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
     }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the caller receives Activity.RESULT_CANCELED
        // and no USERS extra.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void initData() {
        setupRefresh();
        createRefreshHelper();
    }

    private void setupRefresh() {
         listView.setOnRefreshListener(new FriendListRefreshListener(this));
    }

    private void createRefreshHelper() {
        refreshHelper = new ListRefreshHelper(listView);
    }


    /**
     * Marks a request in flight and hands AccountApi a UserPageLoader for the given page kind to
     * run.
     */
    private void requestUsers(int page) {
        this.loading = true;
        AccountApi.getInstance().execute(new UserPageLoader(page));
    }

    /**
     * Called with the page kind taken from the message. The empty text is hidden first and shown
     * again only if parsing leaves no users. The progress dialog is dismissed only for
     * REFRESH_PAGE, while onRefreshComplete stops the pull indicator in both cases.
     */
    private void onUsersLoaded(int page) {
        setEmptyVisible(false);
        if (users == null) {
            users = new ArrayList<User>();
        }
        if (page == REFRESH_PAGE) {
            dismissProgress();
        }
        parseUsers(users, page);
        if (users == null || users.size() == 0) setEmptyVisible(true);
        updateAdapter();
        listView.onRefreshComplete();
    }



    /**
     * 用来加载每一页的用户
     */
    class UserPageLoader implements Runnable {

        private int page;

        public UserPageLoader(int page) {
            this.page = page;
        }

        @Override
        public void run() {
            AccountApi api = AccountApi.getInstance();
            // An absent current user sends account id 0.
            int accountId =
                    currentUser != null ? currentUser.getUserId() : 0;
            int relationship = mode == Mode.FUNS ? 2 : 1;
            // lastUserId is the paging cursor: 0 for a refresh, or the id of the last row already
            // shown when loading more. For example, a list ending with user id 57 sends 57.
            int lastUserId = 0;
            if (page == LOAD_MORE_PAGE && users != null &&
                    users.size() > 0) {
                lastUserId =
                        users.get(users.size() - 1).getUserId();
            }
            SeekHelpActivity.this.responseData =
                    api.getFriendList(relationship, accountId, lastUserId, SeekHelpActivity.this.postId);
            // The reply is stored in the shared field before the message is sent, so the message
            // side reads it through parseUsers; arg1 carries the page kind back.
            Message msg = new Message();
            msg.what = MSG_LOAD_USERS;
            msg.arg1 = page;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created during construction with this activity, so it exists before any loader posts to it.
     */
    private Handler handler = new SeekHelpHandler(this);

    /**
     * Expects a JSON array whose element at index 1 is a string holding a JSON array of user
     * objects. Only a ResponseChecker status of 0 changes the lists. The users parameter is the
     * same list as the field here, so clearing this.users and adding to users act on one list. If
     * parsing fails midway, rows already added stay, each still paired with its flag, and the
     * error is only logged.
     */
    private void parseUsers(ArrayList<User> users, int page) {
        // A null reply on a refresh goes to onEmptyResponse, which does nothing, so the list keeps
        // its previous contents.
        if (responseData == null && page == REFRESH_PAGE) {
            onEmptyResponse();
        } else {
            if (ResponseChecker.getStatus(responseData) == 0) {
                // On REFRESH_PAGE both lists are cleared before new rows arrive; on LOAD_MORE_PAGE
                // rows are appended.
                if (page == REFRESH_PAGE) {
                    this.users.clear();
                    checkedStates.clear();
                }
                try {
                    JSONArray root = new JSONArray(responseData);
                    String usersJson = root.getString(1);
                    JSONArray userArray = new JSONArray(usersJson);
                    int length = userArray.length();
                    // refreshHelper.reset() runs only when the page brought at least one user.
                    if (length > 0) {
                        refreshHelper.reset();
                    }
                    for (int i = 0; i < length; i++) {
                        User user = new User();
                        JSONObject userObject = new JSONObject(userArray.getString(i));
                        user.initFromFriendsListJson(userObject);
                        users.add(user);
                        boolean selected = isSelected(user);
                        /**
                         * 更新checkedState
                         */
                        checkedStates.add(selected);
                    }
                } catch (Exception e) {
                    AppLogger.error(LOG_TAG, "getUsersFromResult, error: " + e.toString());
                }
            }
        }
    }

    private void onEmptyResponse() {
    }

    /**
     * The adapter is built once with the shared users and checkedStates lists. Later calls only
     * notify it, because those lists are changed in place.
     */
    private void updateAdapter() {
        AppLogger.debug(LOG_TAG, "settingAdapter: *** " + this.mode);
        if (userAdapter == null) {
            userAdapter = new FriendSelectAdapter(users, this,checkedStates);
            listView.setAdapter(userAdapter);
        } else {
            userAdapter.notifyDataSetChanged();
        }
    }
}
