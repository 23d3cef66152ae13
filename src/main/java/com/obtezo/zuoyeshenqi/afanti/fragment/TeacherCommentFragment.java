/*
 * Loads one teacher's comments for a single filter mode and shows them in a pull-to-refresh list,
 * with an empty-state text when there is nothing to show. A load starts in loadComments, which
 * hands a LoadCommentsTask to AccountApi. The task fetches JSON and posts it to the handler as a
 * message, and handleLoadResult then parses it into the shared comments list and updates the
 * adapter. A refresh clears the list before parsing, while a load-more sends the timestamp of the
 * last held comment so the next page follows it. Parsing also writes per-category counts into the
 * host activity's tab titles.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherCommentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.CommentAdapter;
import unnamed.CommentHandler;
import unnamed.InfoItem;
import unnamed.ItemClickListener;
import unnamed.ListRefreshHelper;
import unnamed.RefreshListener;
import unnamed.ResponseChecker;

public class TeacherCommentFragment extends Fragment {
    /**
     * Constant order matters because the task sends mode.ordinal() to the server, so ALL through
     * BAD become 0 through 3, the same indices parseComments uses for tab titles (0 all, 1 good, 2
     * middle, 3 bad).
     */
    public enum Mode {
        ALL, GOOD, MIDDLE, BAD
    }

    private static final String TAG = "TeacherCommentFragment";
    /**
     * Used as the message's what; arg1 carries MODE_REFRESH or MODE_LOAD_MORE so the result path
     * knows whether to replace or append.
     */
    private static final int MSG_LOAD_COMMENTS = 719;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;

    private PullToRefreshListView listView;
    private ListRefreshHelper refreshHelper;
    private TextView emptyView;
    private Handler handler = new CommentHandler(this);

    private CommentAdapter adapter;
    /**
     * Shared state: the task reads the last item's timestamp, parseComments clears or appends, and
     * the adapter is built from this same list.
     */
    private ArrayList<InfoItem> comments = new ArrayList<>();
    /**
     * Set to true by loadComments and otherwise changed only through the static setLoading;
     * isLoading exposes it.
     */
    private boolean loading = false;
    private TeacherCommentActivity activity;
    /**
     * Must be set through setMode before any load runs, because the task calls mode.ordinal() and
     * would throw on null.
     */
    private Mode mode;

    /**
     * These static bridges take the fragment as an argument and give classes outside this one
     * access to its private list, loader, result handler, loading flag and host activity.
     */
    public static ArrayList getComments(TeacherCommentFragment fragment) {
        return fragment.comments;
    }

    public static void requestComments(TeacherCommentFragment fragment, int type) {
        fragment.loadComments(type);
    }

    public static void dispatchLoadResult(TeacherCommentFragment fragment, Message msg) {
        fragment.handleLoadResult(msg);
    }

    /**
     * Returns the value it was given, so a caller can set and test in one expression.
     */
    public static boolean setLoading(TeacherCommentFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static TeacherCommentActivity getHostActivity(TeacherCommentFragment fragment) {
        return fragment.activity;
    }

    public static boolean isLoading(TeacherCommentFragment fragment) {
        return fragment.loading;
    }

    /**
     * Fetches one page and posts the raw JSON back through the handler; it reads comments and mode
     * from the fragment when it runs, not when it is created.
     */
    class LoadCommentsTask implements Runnable {
        private int teacherId;
        private int type;

        public LoadCommentsTask(int type, int teacherId) {
            this.type = type;
            this.teacherId = teacherId;
        }

        @Override
        public void run() {
            AccountApi api = AccountApi.getInstance();
            long lastTimestamp = 0;
            // Only load-more uses a cursor: if the last held comment has timestamp 1500, 1500 is
            // sent; a refresh or an empty list sends 0.
            if (type == MODE_LOAD_MORE && comments != null && comments.size() > 0) {
                InfoItem infoItem = comments.get(comments.size() - 1);
                lastTimestamp = infoItem.getTimestamp();
            }
            String resultJson = api.fetchTeacherComments(teacherId, mode.ordinal(), lastTimestamp);
            Message msg = new Message();
            msg.what = MSG_LOAD_COMMENTS;
            msg.arg1 = type;
            msg.obj = resultJson;
            handler.sendMessage(msg);
        }
    }


    /**
     * Every path ends by dismissing the progress dialog and completing the pull gesture, so the
     * list does not stay in its refreshing state whatever the outcome.
     */
    private void handleLoadResult(Message msg) {
        showEmptyView(false);
        String json = (String) msg.obj;
        int type = msg.arg1;
        int status = ResponseChecker.getInt(json, 0, "status");
        // A status other than 0 counts as a failed response: nothing is parsed and the empty text
        // is shown.
        if (status != 0) {
            showEmptyView(true);
            activity.dismissProgress();
            listView.onRefreshComplete();
            return;
        }
        int dataState = parseComments(json, type);
        if (dataState == 0) {
            showEmptyView(true);
            activity.dismissProgress();
            listView.onRefreshComplete();
            return;
        }
        if (dataState == 1) {
            Toast.makeText(activity, "没有更多评价了", Toast.LENGTH_SHORT).show();
            activity.dismissProgress();
            listView.onRefreshComplete();
            return;
        }
        // A refresh that returned no items reaches here with code 2 but an empty list, which is
        // shown as the empty state.
        if (comments.size() <= 0) {
            showEmptyView(true);
            activity.dismissProgress();
            listView.onRefreshComplete();
            return;
        }
        updateAdapter(type);
        activity.dismissProgress();
        listView.onRefreshComplete();
    }

    /**
     * 解析服务器返回的评价列表
     *
     * @param json json数据
     * @param type 刷新方式, 1表示重新加载, 2表示加载更多
     * @return 0表示数据异常,1表示没有更多数据,2表示有数据
     */
    private int parseComments(String json, int type) {
        if (comments == null) {
            comments = new ArrayList<InfoItem>();
        }

        // Clearing happens before parsing, so if the JSON then fails, the old comments are already
        // gone and the adapter has been told.
        if (type == MODE_REFRESH) {
            comments.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        try {
            JSONArray root = new JSONArray(json);

            // Element 1 holds the category counts; each key present retitles its tab, e.g. mid_num
            // 5 sets tab 2 to 中评(5).
            String extraNum = root.getString(1);
            JSONObject extraNumObj = new JSONObject(extraNum);
            if (extraNumObj.has("mid_num")) {
                String val = "" + extraNumObj.getInt("mid_num");
                String title = "中评(" + val + ")";
                activity.setTabTitle(2, title);
            }
            if (extraNumObj.has("low_num")) {
                String val = "" + extraNumObj.getInt("low_num");
                String title = "差评(" + val + ")";
                activity.setTabTitle(3, title);
            }
            if (extraNumObj.has("all_num")) {
                String val = "" + extraNumObj.getInt("all_num");
                String title = "全部(" + val + ")";
                activity.setTabTitle(0, title);
            }
            if (extraNumObj.has("high_num")) {
                String val = "" + extraNumObj.getInt("high_num");
                String title = "好评(" + val + ")";
                activity.setTabTitle(1, title);
            }

            String dataJson = root.getString(2);
            JSONArray dataArray = new JSONArray(dataJson);
            int size = dataArray.length();
            if (size > 0) {
                refreshHelper.reset();
            }
            // An empty page on load-more returns 1 (no more data); an empty page on refresh falls
            // through and returns 2 with an empty list.
            if (type == MODE_LOAD_MORE && size <= 0) {
                return 1;
            }

            for (int i = 0; i < dataArray.length(); i++) {
                String commentJson = dataArray.getString(i);
                JSONObject comment = new JSONObject(commentJson);
                InfoItem item = new InfoItem();
                // Fields reuse InfoItem slots: star goes into id, photo_url into subtitle and
                // user_name into description; a missing key leaves that slot unset.
                if (comment.has("star")) {
                    item.setId(comment.getInt("star"));
                }
                if (comment.has("student_comment")) {
                    item.setTitle(comment.getString("student_comment"));
                }
                if (comment.has("image_url")) {
                    String image = comment.getString("image_url");
                    item.setImageUrl(image);
                }
                if (comment.has("photo_url")) {
                    String image = comment.getString("photo_url");
                    item.setSubtitle(image);
                }
                if (comment.has("user_name")) {
                    String name = comment.getString("user_name");
                    item.setDescription(name);
                }
                if (comment.has("comment_time")) {
                    long time = comment.getLong("comment_time");
                    item.setTimestamp(time);
                }
                comments.add(item);
            }
            return 2;
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TeacherCommentActivity or this cast throws; loadComments reads its
        // teacherId, and the result path calls its dialog and tab methods.
        this.activity = (TeacherCommentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_teacher_comment, container, false);
        emptyView = (TextView) root.findViewById(R.id.fragment_teacher_comment_empty_view);
        listView = (PullToRefreshListView) root.findViewById(R.id.fragment_teacher_comment_listview);
        // BOTH turns on pull-down refresh and pull-up load-more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        initViews();
        // With no adapter there is no data yet, so a first refresh starts under a progress dialog;
        // if the view is recreated while an adapter exists, it is reattached instead of reloading.
        if (adapter == null) {
            loadComments(MODE_REFRESH);
            if (activity != null) {
                activity.showProgressDialog("加载中..");
            }
        } else {
            listView.setAdapter(adapter);
        }
        return root;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    private void initViews() {
        setupItemClickListener();
        setupRefreshListener();
        initRefreshHelper();
    }

    private void setupItemClickListener() {
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    private void setupRefreshListener() {
        listView.setOnRefreshListener(new RefreshListener(this));
    }

    private void initRefreshHelper() {
        refreshHelper = new ListRefreshHelper(listView);
    }

    private void loadComments(int type) {
        loading = true;
        AccountApi api = AccountApi.getInstance();
        // The result comes back only through the handler message posted by the task.
        api.execute(new LoadCommentsTask(type, activity.teacherId));
    }

    private void updateAdapter(int type) {
        AppLogger.debug(TAG, "settingAdapter, mode is " + mode);
        Context context = getActivity();
        // When the fragment is detached, no adapter is created or updated, but the parsed comments
        // remain in the list.
        if (context == null) {
            AppLogger.error(TAG, "settingAdapter, context is null");
            return;
        }
        if (adapter == null) {
            adapter = new CommentAdapter(comments, getActivity());
            listView.setAdapter(adapter);
        } else if (type == MODE_REFRESH) {
            adapter = new CommentAdapter(comments, getActivity());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        AppLogger.debug(TAG, "Adapter is " + adapter + " ListView is " + listView);
    }

    private void showEmptyView(boolean show) {
        if (show) {
            emptyView.setText("您还没有评论呢");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

        }

    }

}
