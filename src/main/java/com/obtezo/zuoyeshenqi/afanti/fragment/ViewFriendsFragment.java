/*
 * Lists the users that one user follows (LIKE) or that follow that user (FUNS), paging by the last
 * listed user's id. The user id comes from the screen's target user when the view is created, else
 * from the current user, and the first page loads right away. Each page is fetched on a worker
 * through getFriendList and applied on the main looper. A reload replaces the list and a pull up
 * appends to it.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;

import java.util.ArrayList;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.FriendSelectAdapter;
import unnamed.ResponseChecker;
import unnamed.ToastUtil;

/**
 * The users whom the screen's user (else the current user) follows, or who follow that user, a page
 * more each pull up.
 */
public class ViewFriendsFragment extends BaseFragment {

    public enum Mode {
        LIKE, FUNS
    }

    /**
     * Read when each request runs, so setMode must come before onCreateView for the first page to
     * use it.
     */
    private Mode mode = Mode.LIKE;
    private final ArrayList<User> users = new ArrayList<User>();
    private FriendSelectAdapter adapter;
    private PullToRefreshListView listView;
    private TextView emptyView;
    /**
     * Fixed at view creation and used by every later page request.
     */
    private int userId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_friends, container, false);
        User user = ((ViewFriendsActivity) getActivity()).getTargetUser();
        userId = user != null ? user.getUserId() : UserInfo.getInstance().getUserId();
        listView = (PullToRefreshListView) view.findViewById(R.id.friend_list);
        emptyView = (TextView) view.findViewById(R.id.friend_empty);
        adapter = new FriendSelectAdapter(users, getActivity(), null);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PageRefreshListener());
        // The first page starts only after the adapter is set, because its reply updates the
        // adapter.
        loadPage(true);
        return view;
    }

    private void loadPage(final boolean first) {
        // 0 for a reload or an empty list; otherwise the last user's id marks where the next page
        // starts.
        final int lastUserId = first || users.isEmpty() ? 0 : users.get(users.size() - 1).getUserId();
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // FUNS is sent as 2 and any other mode as 1; the last argument is passed as 0.
                final String reply = AccountApi.getInstance().getFriendList(mode == Mode.FUNS ? 2 : 1, userId, lastUserId, 0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(first, reply);
                    }
                });
            }
        });
    }

    private void onPageLoaded(boolean first, String reply) {
        // Skips replies that arrive after the fragment is detached.
        if (!isAdded()) {
            return;
        }
        listView.onRefreshComplete();
        // On failure the spinner is already stopped and the list keeps what it had.
        if (ResponseChecker.getStatus(reply) != 0) {
            ToastUtil.show("加载失败");
            return;
        }
        if (first) {
            // Cleared only after a good reply, so a failed reload keeps the old users.
            users.clear();
        }
        try {
            JSONArray page = new JSONArray(ResponseChecker.getData(reply));
            for (int i = 0; i < page.length(); i++) {
                // A parse failure keeps the users added before it, and the rest of the page is
                // skipped.
                users.add(new User(page.getJSONObject(i)));
            }
        } catch (Exception e) {
            AppLogger.error("ViewFriendsFragment", "page: " + e);
        }
        // Pull up stays enabled after any page, even a short or empty one, since no load-more flag
        // is set here.
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class PageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadPage(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadPage(false);
        }
    }
}
