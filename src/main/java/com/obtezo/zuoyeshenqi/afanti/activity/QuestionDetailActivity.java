/*
 * Shows either a Question or a Post together with its answers in a pull-to-refresh list, and
 * handles collecting, sharing and asking for help. onCreate takes the Question and Post from saved
 * state or the intent and rebuilds a missing question from the post. A question-only screen gets
 * its QuestionDetailListAdapter at once; for a post, FetchThread loads answer pages and posts them
 * to the handler, and onLoadFinished turns answerJson into AnswerItem objects that replace or
 * extend the answers list and its adapter. Collecting works the same way: CollectionSaveTask sends
 * the server reply to the handler, and handleCollectionResponse updates the local store and flips
 * collectState. AnswerReceiver applies broadcasts about search progress, received answers and
 * connectivity, and may turn a question-only screen into a post screen through onPostSubmitted;
 * when fromWhere is 17 a thumbnail animation and a photo guide that slides the title bar also run.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.AnswerItem;
import unnamed.AppCleaner;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.QuestionDetailBackClickListener;
import unnamed.PostEntranceCallback;
import unnamed.ViewVisibilityListener;
import unnamed.PhotoGuideCloseClickListener;
import unnamed.IntentLayoutListener;
import unnamed.ImageButtonAnimationListener;
import unnamed.ListReadyRunnable;
import unnamed.PagePositionListener;
import unnamed.QuestionDetailReplyListener;
import unnamed.QuestionDetailRefreshListener;
import unnamed.LoadPageClickListener;
import unnamed.KeyboardVisibilityListener;
import unnamed.QuestionShareClickListener;
import unnamed.ToolbarClickListener;
import unnamed.ToolbarBackClickListener;
import unnamed.SeekHelpRefreshRunnable;
import unnamed.PhotoGuidePagerAdapter;
import unnamed.QuestionDetailHandler;
import unnamed.QuestionStore;
import unnamed.CollectionStore;
import unnamed.LoginSuccessEvent;
import unnamed.TabRefreshEvent;
import unnamed.TabRouter;
import unnamed.AccountApi;
import unnamed.ResponseChecker;
import unnamed.ParseResult;
import unnamed.NetworkManager;
import unnamed.JsonResponseRequest;
import unnamed.RequestParams;
import unnamed.SeekHelpInfoResponse;
import unnamed.PostUtil;
import unnamed.CollectionDb;
import unnamed.DisplayUtil;
import unnamed.PreferenceStore;
import unnamed.AlertDialogBuilder;
import unnamed.ToastUtil;
import unnamed.ViewUtil;
import unnamed.MemoryFirstImageDisplay;
import unnamed.TouchUtil;
import unnamed.BackgroundExecutor;
import unnamed.NetworkUtil;
import unnamed.HelpInfo;

/**
 * Listens for its own clicks (the tip dialog), list scrolling (to load the next page at the
 * bottom) and the adapter's page-ready signal (to check the photo guide).
 */
public class QuestionDetailActivity extends BackActionBarActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, QuestionDetailListAdapter.OnPageReadyListener {
    /**
     * 问题item key
     */
    public static final String EXTRA_QUESTION = "QUESTION";
    /**
     * Log tag; AnswerReceiver declares a local tag with the same text.
     */
    private static final String TAG = "QuestionDetailActivity";
    /**
     * HANDLER MESSAGE
     */
    private static final int MSG_FETCH_ANSWERS = 1814;
    /**
     * The what value CollectionSaveTask sends once the collection request returns, with the action
     * in arg1 and the reply text in obj; MSG_FETCH_ANSWERS plays the same part for FetchThread.
     */
    private static final int MSG_COLLECTION_DONE = 3;
    /**
     * broadcast action
     */
    private static final String ACTION_ANSWER_GOT = "com.obtezo.zuoyeshenqi.afanti.ANSWER_GOT";


    //reply start
    private static final int REQUEST_REPLY = 196;
    /**
     * reply view,用于回复问题
     */
    private ReplyView replyView;


    //answer start
    /**
     * 刷新数据
     */
    private PullToRefreshListView pullListView;
    /**
     * 加载失败时点击重新加载
     */
    private ImageButton loadingButton;

    /**
     * Compared with msg.arg1, which carries the collectState taken when the request was sent: a
     * state of 1 (already collected) asks for removal, and any other value is handled as adding.
     */
    private static final int ACTION_REMOVE = 1;
    private static final int ACTION_ADD = 2;
    /**
     * 解答数据源
     */
    private ArrayList<AnswerItem> answers;

    /**
     * Null until a question-only screen is set up or the first post page arrives, so most uses
     * check it first; onLoadFinished and onPostSubmitted replace it with a new instance.
     */
    private QuestionDetailListAdapter adapter;
    /**
     * Read and written by helper listeners through the static accessors; hideReplyView clears it
     * when it closes an open reply view.
     */
    private boolean replyVisible = false;
    /**
     * Set when onScroll starts a next-page fetch and cleared only by parseAnswers when a page
     * holds at least one answer, so no further page is requested while it is true; an empty page
     * leaves it set.
     */
    private boolean loadingMore = false;
    /**
     * 显示答案布局
     */
    private LinearLayout listLayout;
    /**
     * 显示无解答布局
     */
    private RelativeLayout noAnswerLayout;

    /**
     * Inflated on the first setFooterHeight call and added to the list once; later calls only
     * change its height.
     */
    private View footerView;
    /**
     * Set by saveAdapterState before another screen opens; once set, onResume and onPause stop
     * resuming and pausing the adapter, and onDestroy skips the tracking event that
     * saveAdapterState already sent. Only the public setter can set it back to false.
     */
    private boolean adapterSuspended = false;
    private boolean notifyPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private AnswerReceiver receiver;
    /**
     * 0 means not collected and 1 collected; it picks the collect button image and is sent as the
     * action when the user taps collect, so a tap always requests the opposite state.
     */
    private int collectState = 0;
    /**
     * 底部"求助老师"等界面
     */
    private LinearLayout seekHelpLayout;


    /**
     * Pages of the photo guide; its question id is set just before the guide is shown.
     */
    private PhotoGuidePagerAdapter photoGuideAdapter;
    /**
     * Set through setListReady; checkPhotoGuide waits for it before showing the guide.
     */
    private boolean listReady = false;
    /**
     * Keeps checkPhotoGuide from acting more than once per activity instance.
     */
    private boolean photoGuideShown = false;
    private LinearLayout titleBar;
    /**
     * Title bar height in pixels, read when the guide is shown; the title bar slides up by this
     * distance and the list moves by it less photoGuideHeightDp.
     */
    private int photoGuideOffset = 0;
    private TextView pageCounter;
    /**
     * Milliseconds for the animation that reveals the guide; hiding uses a fixed 200 ms.
     */
    private long animDuration = 650;
    /**
     * How many times the guide has been shown, persisted as "photo_guide_show_times"; the guide is
     * offered only while it is below 2.
     */
    private int photoGuideCount = 0;
    private int photoGuideHeightDp = 8;

    /**
     * Toggled by onAskForHelp; while true, dispatchTouchEvent closes the hint on a finger release
     * outside touchAnchor.
     */
    private boolean helpHintShown = false;
    /**
     * 锁定区域，点击此区域外收起界面
     */
    private View touchAnchor;
    /**
     * Only looked up in setupPhotoThumbnail, so it stays null unless fromWhere is 17 on Honeycomb
     * or later.
     */
    private ImageButton thumbnailButton;
    private View guideView;
    /**
     * Image size from the intent extras "w" and "h", 0 when absent; used to size the thumbnail.
     */
    private int imageWidth;
    private int imageHeight;


    /**
     * Raw reply of the last answer fetch; parseAnswers expects a JSON array whose element 1 is the
     * answer list.
     */
    private String answerJson;
    /**
     * 下载超时提示dialog
     */
    private AlertDialog networkDialog;
    /**
     * 题目详情，题目页和解答页公用
     */
    private Question question;
    /**
     * 云帮手解答数据
     */
    private Post post;
    /**
     * 帮助信息
     */
    private HelpInfo helpInfo;
    /**
     * Remembers a lost connection so that only the first connected broadcast after it resets the
     * adapter's network state.
     */
    private boolean networkDown;
    /**
     * Set when ANSWER_GOT carries a question with status 0 or less, and cleared when a later one
     * carries a positive status.
     */
    private boolean searchCompleted = false;
    //外部来源
    private int fromWhere;

    /**
     * Application context used for database lookups, dp conversions and on-screen checks.
     */
    private Context appContext;
    private FrameLayout rootLayout;
    private View helpHintView;

    /**
     * Receives MSG_FETCH_ANSWERS from FetchThread and MSG_COLLECTION_DONE from CollectionSaveTask,
     * and runs the delayed SeekHelpRefreshRunnable that AnswerReceiver posts.
     */
    private Handler handler = new QuestionDetailHandler(this);
    /**
     * Built on the first request to show it and reused afterwards.
     */
    private Dialog tipDialog;
    /**
     * Filled with defaults by prepareShareBundle; fillShareBundle writes into the same bundle
     * before each share, so values from an earlier share stay unless replaced.
     */
    private Bundle shareBundle;
    private ViewPager viewPager;
    private ImageView leftButton;
    private ImageView collectButton;
    private TextView titleText;

    /**
     * Kept across recreation through the instance state; any non-OK activity result other than
     * request 64 clears it.
     */
    private String generatedImagePath;
    /**
     * The last ScrollRunnable posted to the list, kept so onDetachedFromWindow can remove it from
     * the list's queue.
     */
    private ScrollRunnable scrollTask;
    /**
     * Stops requestSeekHelpInfo from sending again unless refresh is true; it is set as soon as
     * the request is queued, before any reply.
     */
    private boolean seekHelpSent;

    /*
     * These static accessors let the helper classes reach private members of the activity.
     */
    public static void setListReady(QuestionDetailActivity activity, boolean ready) {
        activity.listReady = ready;
    }

    public static View getGuideView(QuestionDetailActivity activity) {
        return activity.guideView;
    }

    public static void setGuideView(QuestionDetailActivity activity, View view) {
        activity.guideView = view;
    }

    public static ImageButton getThumbnailButton(QuestionDetailActivity activity) {
        return activity.thumbnailButton;
    }

    public static int getImageWidth(QuestionDetailActivity activity) {
        return activity.imageWidth;
    }

    public static int getImageHeight(QuestionDetailActivity activity) {
        return activity.imageHeight;
    }

    public static void callAnimateThumbnailToPosition(QuestionDetailActivity activity, ImageButton photoView, int photoWidth,
                                                      int photoHeight, float x, float y, float scaleRatio, int rotation) {
        activity.animateThumbnailToPosition(photoView, photoWidth, photoHeight, x, y, scaleRatio, rotation);
    }

    public static void callHideViewDelayed(QuestionDetailActivity activity, ImageButton view) {
        activity.hideViewDelayed(view);
    }

    public static FrameLayout getRootLayout(QuestionDetailActivity activity) {
        return activity.rootLayout;
    }

    public static QuestionDetailListAdapter getAdapter(QuestionDetailActivity activity) {
        return activity.adapter;
    }

    public static boolean isReplyVisible(QuestionDetailActivity activity) {
        return activity.replyVisible;
    }

    public static void setReplyVisible(QuestionDetailActivity activity, boolean visible) {
        activity.replyVisible = visible;
    }

    public static void callHideReplyView(QuestionDetailActivity activity) {
        activity.hideReplyView();
    }

    public static void callStartFetchThread(QuestionDetailActivity activity, int mode) {
        // Mode 1 loads the first page, which onLoadFinished uses to replace the list; mode 2 asks
        // for more answers, which it appends.
        activity.startFetchThread(mode);
    }

    public static Question getQuestion(QuestionDetailActivity activity) {
        return activity.question;
    }

    public static void callAnimateHeader(QuestionDetailActivity activity, boolean toHide) {
        activity.animateHeader(toHide);
    }

    public static void setSeekHelpSent(QuestionDetailActivity activity, boolean sent) {
        activity.seekHelpSent = sent;
    }

    public static void setHelpInfo(QuestionDetailActivity activity, HelpInfo helpInfo) {
        activity.helpInfo = helpInfo;
    }

    public static HelpInfo getHelpInfo(QuestionDetailActivity activity) {
        return activity.helpInfo;
    }

    public static String getAnswerJson(QuestionDetailActivity activity) {
        return activity.answerJson;
    }

    public static void setAnswerJson(QuestionDetailActivity activity, String json) {
        activity.answerJson = json;
    }

    public static void callShowLoadFailure(QuestionDetailActivity activity) {
        activity.showLoadFailure();
    }

    public static void callOnLoadFinished(QuestionDetailActivity activity, int mode) {
        activity.onLoadFinished(mode);
    }

    public static PullToRefreshListView getPullListView(QuestionDetailActivity activity) {
        return activity.pullListView;
    }

    public static void callHandleCollectionResponse(QuestionDetailActivity activity, Message msg) {
        activity.handleCollectionResponse(msg);
    }

    public static Post getPost(QuestionDetailActivity activity) {
        return activity.post;
    }

    public static ArrayList<AnswerItem> getAnswers(QuestionDetailActivity activity) {
        return activity.answers;
    }

    public static LinearLayout getTitleBar(QuestionDetailActivity activity) {
        return activity.titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout brings its own title bar, set up in setupTitleBar, in place of the action
        // bar.
        hideActionBar();
        shouldInputMethodUp();

        appContext = getApplicationContext();
        // Caller code that changes behaviour throughout: 17 enables the thumbnail, the photo guide
        // and adapter pause/resume, and 18 hides the seek-help bar and leaves the left title
        // button alone.
        fromWhere = getIntent().getIntExtra("FROM_WHERE", 0);
        AppLogger.debug(TAG, "From " + fromWhere);

        // Saved state wins over the intent, so a recreated screen keeps a post that
        // onPostSubmitted or an activity result put in place after launch.
        if (savedInstanceState != null) {
            question = savedInstanceState.getParcelable(EXTRA_QUESTION);
            post = savedInstanceState.getParcelable("POST");
        } else {
            question = getIntent().getParcelableExtra(EXTRA_QUESTION);
            post = getIntent().getParcelableExtra("POST");
        }
        // With only a post, the question is rebuilt from it; a non-spam post of type 0 is first
        // swapped for the stored copy with the same id when QuestionStore returns one.
        if (question == null && post != null) {
            if (!post.isSpam() && post.getPostType() == 0) {
                Post newPost = QuestionStore.getInstance().loadPost(post.getPostId(), this);
                if (newPost != null) {
                    post = newPost;
                }
            }
            question = QuestionStore.getInstance().loadQuestion(post, this);
            // The event name carries the question's search id, or 0 when no question could be
            // built.
            AnalyticsTracker.trackEvent("question_detail_" + (question == null ? 0 : question.getSearchResultQuestionId()), this);
        }
        String title = "问题详情";
        // Needs question and post already set, since it reads the spam flag and looks up the
        // collection state.
        setupTitleBar(title);

        initRootLayout();
        titleBar = (LinearLayout) findViewById(R.id.question_detail_title_bar);
        pageCounter = (TextView) findViewById(R.id.tv_page_counter);
        viewPager = (ViewPager) findViewById(R.id.vp_photo_guide);
        pullListView = (PullToRefreshListView) findViewById(R.id.answer_list);
        seekHelpLayout = (LinearLayout) findViewById(R.id.seek_teacher_layout);
        loadingButton = (ImageButton) findViewById(R.id.tv_loading);
        replyView = (ReplyView) findViewById(R.id.reply_view);
        listLayout = (LinearLayout) findViewById(R.id.answer_list_frame);
        noAnswerLayout = (RelativeLayout) findViewById(R.id.no_answer_layout);
        touchAnchor = findViewById(2131624482);

        photoGuideAdapter = new PhotoGuidePagerAdapter(this);
        viewPager.setAdapter(photoGuideAdapter);
        // Keeps up to eight guide pages on each side of the current one alive instead of
        // rebuilding them on swipe.
        viewPager.setOffscreenPageLimit(8);
        viewPager.setOnPageChangeListener(new PagePositionListener(this));

        // Does nothing when post is null; for a post it binds the reply view to the post id.
        updateReplyView(post);
        replyView.setOnSendListener(new QuestionDetailReplyListener(this));

        // A question-only screen gets its adapter now; a post gets one only when the first page
        // arrives in onLoadFinished, so until then adapter stays null and the list has no adapter
        // set.
        if (question != null && post == null) {
            adapter = new QuestionDetailListAdapter(question, null, pullListView, seekHelpLayout, replyView, fromWhere, this, this);
            AppLogger.debug(TAG, "setting adapter, first item is question");
        } else if (post != null) {
            AppLogger.debug(TAG, "setting adapter, first item is post");
        }
        if (adapter != null) {
            pullListView.setAdapter(adapter);
        } else {
            AppLogger.debug(TAG, "No parcelable Question object");
        }

        // The reply view is only for posts, and even then simple posts keep it hidden.
        if (post == null) {
            replyView.setVisibility(View.GONE);
        } else {
            updateReplyVisibility();
        }
        if (fromWhere == 18) {
            seekHelpLayout.setVisibility(View.INVISIBLE);
        }

        pullListView.setOnScrollListener(this);
        // Pulling is allowed only for posts; a question-only screen has no answer pages to load.
        if (post != null) {
            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        pullListView.setOnRefreshListener(new QuestionDetailRefreshListener(this));
        // The first page is loaded with mode 1 behind a progress dialog, which onLoadFinished
        // dismisses.
        if (post != null) {
            AppLogger.error(TAG, "POSTID IS " + post.getPostId());
            showProgressDialog("加载中...");
            startFetchThread(1);
        }

        loadingButton.setOnClickListener(new LoadPageClickListener(this));
        // helpInfo is still null at this point, so this call hides the seek-help bar until
        // helpInfo is set and refreshSeekHelp runs again.
        refreshSeekHelp();
        registerReceivers();
        prepareShareBundle();
        requestSeekHelpInfo(false);

        // Returns at once unless fromWhere is 17.
        setupPhotoThumbnail(question, post);
    }

    /**
     * The listener runs on every layout pass of the whole root view tree for the life of the
     * activity.
     */
    private void initRootLayout() {
        rootLayout = (FrameLayout) findViewById(R.id.root_question_detail);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(this));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The bottom is reached when the last visible position meets the total, e.g. first item 3
        // plus 5 visible against 8 items. A first visible item of 0 means the whole list fits on
        // screen, so a short list does not start paging, and only modes that allow pulling from
        // the end fetch more.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (loadingMore) {
                return;
            }
            if (firstVisibleItem != 0) {
                if (pullListView.getMode() == PullToRefreshBase.Mode.BOTH
                        || pullListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // The flag is set right after queuing the fetch; both steps run on the UI
                    // thread, so no other scroll callback runs between them.
                    startFetchThread(2);
                    loadingMore = true;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected int getLayoutResId() {
        return 2130903130;
    }

    @Override
    public void onActionBarRightItemClick() {
        // The right title item opens the share screen.
        startShareActivity();
    }

    public void onCollectClicked() {
        if (collectState == 0) {
        }
        // The tap is tracked before the login check, so taps by logged-out users are counted too.
        AnalyticsTracker.trackEvent(2131165451, this);
        if (!checkLogin()) {
            return;
        }
        // Sends the current collectState as the action; the button image changes only after the
        // server reply reaches handleCollectionResponse.
        submitCollectionChange();
    }

    /**
     * Runs from onCreate and again from AnswerReceiver when a question turns out to be spam; each
     * run sets fresh click listeners and recomputes the collect state from the local database.
     */
    private void setupTitleBar(String title) {
        titleText = (TextView) findViewById(R.id.question_detail_title);
        leftButton = (ImageView) findViewById(R.id.question_detail_title_left);
        leftButton.setOnClickListener(new QuestionShareClickListener(this));
        collectButton = (ImageView) findViewById(R.id.question_detail_title_right);
        collectButton.setOnClickListener(new ToolbarClickListener(this));
        titleText.setText(title);
        findViewById(R.id.action_bar_layout).setOnClickListener(new ToolbarBackClickListener(this));
        titleText.setOnClickListener(new QuestionDetailBackClickListener(this));

        // From source 18 the left button stays as the layout defines it.
        if (fromWhere != 18) {
            leftButton.setImageResource(2130838184);
            leftButton.setVisibility(View.VISIBLE);
        }
        // Non-spam content shows the collect button; when the left button is gone it gets 26 dp of
        // right padding, e.g. 78 px at a density of 3. Spam content leaves the collect button as
        // the layout defines it and gets a different title.
        if (!isSpamContent()) {
            collectButton.setVisibility(View.VISIBLE);
            if (leftButton.getVisibility() == View.GONE) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources().getDisplayMetrics());
                collectButton.setPadding(0, 0, padding, 0);
            }
        } else {
            titleText.setText("主题");
        }
        // A stored collection counts as collected unless its delete status is 1; a missing row
        // counts as not collected.
        Collection collection = findCollection(question, post);
        if (collection != null && collection.getDeleteStatus() != 1) {
            collectState = 1;
        } else {
            collectState = 0;
        }
        if (collectState == 0) {
            collectButton.setImageResource(2130838135);
        } else {
            collectButton.setImageResource(2130838141);
        }
        AppLogger.debug(TAG, "question: " + (question == null ? null : question.getSearchResultQuestionId()) +
                " post: " + (post == null ? null : post.getPostId()) +
                " collection: " + (collection == null ? null : collection.getCollectionId() + " " + collection.getDeleteStatus()));

        setStatusBarHoldView(findViewById(R.id.view_status_offset));

    }

    /**
     * Any state other than 0 shows the collected image.
     */
    private void setCollectedState(int state) {
        collectState = state;
        if (state == 0) {
            collectButton.setImageResource(2130838135);
        } else {
            collectButton.setImageResource(2130838141);
        }
    }

    /**
     * Both branches bind the reply view to the post id with the post user's audio support flag;
     * they differ only in visibility, hidden for simple posts.
     */
    private void updateReplyView(Post post) {
        if((null != replyView)&&(null != post)){
            if (PostUtil.isSimplePost(post)) {
                replyView.setVisibility(View.GONE);
                replyView.bind(post.getPostId(), 0,post.getUser().isAudioSupported());
            } else {
                replyView.setVisibility(View.VISIBLE);
                replyView.bind(post.getPostId(), 0L,post.getUser().isAudioSupported());
            }
        }
    }

    /**
     * Same visibility rule as updateReplyView, without rebinding.
     */
    private void updateReplyVisibility() {
        if (PostUtil.isSimplePost(post)) {
            replyView.setVisibility(View.GONE);
        } else {
            replyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Default share data: the URL falls back to a string resource when the question or post has
     * none, and the message, activity and post ids come from the launch extras, 0 when absent.
     */
    public void prepareShareBundle() {
        shareBundle = new Bundle();
        String sharedUrl;
        String defaultShareUrl = getResources().getString(2131165468);
        if (question != null) {
            sharedUrl = question.getSharedUrl();
        } else {
            sharedUrl = post.getSharedUrl();
        }

        if (TextUtils.isEmpty(sharedUrl)) {
            sharedUrl = defaultShareUrl;
        }
        shareBundle.putString("shared_url", sharedUrl);
        shareBundle.putBoolean("FROM_QUESTION_DETAIL", true);

        shareBundle.putString("TITLE", "分享给好友");
        shareBundle.putString("TEXT", "   分享这道题，和小伙伴一块学习~");
        shareBundle.putString("shared_title", "阿凡题拍照得答案");
        shareBundle.putSerializable("shared_type", UmengUtil.SHARE_TYPE.SHARE);
        shareBundle.putLong("shared_messageId", getIntent().getExtras().getLong("MESSAGE_ID"));
        shareBundle.putInt("shared_activityId", getIntent().getExtras().getInt("ACTIVITY_ID"));
        shareBundle.putLong("shared_postId", getIntent().getExtras().getLong("POST_ID"));
        String shareContent = getResources().getString(2131165471);

        shareBundle.putString("shared_content", shareContent);
        shareBundle.putInt("shared_image_res", 2130838005);

    }

    /**
     * Changes the bundle only when appendShareUrl found a real share URL; otherwise the bundle is
     * left as it is.
     */
    private void fillShareBundle(Bundle shareBundle) {
        final String TAG = "shared_url";
        StringBuffer url = new StringBuffer();
        final boolean succeed = appendShareUrl(url);
        if (succeed) {
            AppLogger.debug(TAG, "shared_url is: " + url);
            String shareContent;
            // A question with status 1 gets a different share text from every other case.
            if (question != null && question.getAnswerStatus().questionStatus == 1) {
                shareContent = getResources().getString(2131165470);
            } else {
                shareContent = getResources().getString(2131165471);
            }
            String imagePath = "";
            String imageUrl = "";
            // Image source order: the question's image, then the post's own image when it names a
            // client image, then a question rebuilt from the post through QuestionStore.
            if (question != null) {
                imagePath = question.getImagePath();
                imageUrl = question.getImageUrl();
            } else if (post != null && post.getClientImageName() != null) {
                imagePath = post.getClientImageName();
                imageUrl = post.getPhotoUrl();
            } else {
                Question fetchedQuestion = QuestionStore.getInstance().loadQuestion(post, this);
                if (fetchedQuestion != null) {
                    imagePath = fetchedQuestion.getImagePath();
                    imageUrl = fetchedQuestion.getImageUrl();
                }
            }
            // Null values become empty text so the checks below need no null handling.
            if (imagePath == null) {
                imagePath = "";
            }
            if (imageUrl == null) {
                imageUrl = "";
            }
            AppLogger.debug("img_url", imagePath);
            // A local file that exists is preferred, then the server URL, then a bundled drawable.
            if (new File(imagePath).exists()) {//本地图片存储路径
                shareBundle.putString("shared_image_path", imagePath);
            } else if (!TextUtils.isEmpty(imageUrl)) {
                shareBundle.putString("shared_image_url", imageUrl); //服务器图片地址Url
            } else {
                shareBundle.putInt("shared_image_res", 2130838005);
            }
            shareBundle.putString("shared_title", "阿凡题拍照得答案");
            shareBundle.putString("shared_content", shareContent);
            shareBundle.putString("shared_url", url.toString());
        }
    }

    /**
     * append share url, or the default url if there is none
     *
     * @return true if can get url and append to StringBuffer
     */
    private boolean appendShareUrl(StringBuffer url) {
        // Returns false, still appending the default, when the shared URL is null or empty or when
        // neither question nor post is set; fillShareBundle ignores the buffer in that case.
        String defaultShareUrl = getResources().getString(2131165468);
        String sharedUrl = null;
        if (question != null) {
            sharedUrl = question.getSharedUrl();
        } else if (post != null) {
            sharedUrl = post.getSharedUrl();
        }

        boolean success;
        if (sharedUrl == null || sharedUrl.equals("")) {
            url.append(defaultShareUrl);
            success = false;
        } else {
            url.append(sharedUrl);
            success = true;
        }
        return success;
    }

    private void startShareActivity() {
        // fillShareBundle runs on every share, so the URL and image follow the latest question
        // data that broadcasts copied in.
        Intent intent = new Intent(this, SharedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fillShareBundle(shareBundle);
        intent.putExtras(shareBundle);
        startActivity(intent);
    }

    private boolean isSpamContent() {
        // When a post is present its spam flag decides, whatever the question says.
        if (post != null) {
            return post.isSpam();
        }
        return question != null && question.isSpam();
    }

    private void submitCollectionChange() {
        // The id comes from the question when present, else from the post; the task runs on
        // BackgroundExecutor and reports through the handler.
        long qid = (question != null) ? question.getSearchResultQuestionId() : post.getSearchResultQuestionId();
        BackgroundExecutor.execute(new CollectionSaveTask(qid, collectState));
    }

    @Override
    public void onClick(View view) {
        // The tip dialog's content view is given this listener in toggleTipDialog; only the close
        // icon's id closes the dialog.
        switch (view.getId()) {
            case R.id.iv_seek_tips_close:
                toggleTipDialog(false);
                break;
        }

    }

    private void toggleTipDialog(boolean show) {
        // Built on the first show and kept; a hide request before that is a no-op. The dialog sits
        // at the bottom right, raised by a dimension resource, and closes when touched outside.
        if (tipDialog == null) {
            if (!show) {
                return;
            }
            tipDialog = new Dialog(this, 2131427468);
            tipDialog.setCanceledOnTouchOutside(true);

            View view = LayoutInflater.from(this).inflate(2130903201, null);
            view.setOnClickListener(this);
            tipDialog.setContentView(view);

            Window window = tipDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.x = 0;
            lp.y = getResources().getDimensionPixelSize(2131230813);
            window.setAttributes(lp);
        }

        if (show && !tipDialog.isShowing()) {
            tipDialog.show();
        } else if (!show && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * minute true maps to isFree 0 and false to 1; onAskTeacher passes true and onAskMate false.
     * saveAdapterState runs first, so the adapter counts as suspended once this screen is left.
     */
    private void startSeekTeacher(boolean minute) {
        saveAdapterState();
        Intent intent = new Intent(this, SeekTeacherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("question", question);
        bundle.putInt("isFree", minute ? 0 : 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Ids the screen lacks are sent as -1; type 2 marks a post and type 3 a question-only screen.
     */
    private void openTutorialTab() {
        WhiteBoardExtraData whiteBoardExtraData = new WhiteBoardExtraData();
        if (question != null && question.getSearchResultQuestionId() > 0) {
            whiteBoardExtraData.setQuestionId(question.getSearchResultQuestionId());
        } else {
            whiteBoardExtraData.setQuestionId(-1L);
        }

        if (post != null && post.getPostId() > 0) {
            whiteBoardExtraData.setPostId(post.getPostId());
            whiteBoardExtraData.setType(2);
        } else {
            whiteBoardExtraData.setType(3);
            whiteBoardExtraData.setPostId(-1L);
        }

        CollectionDb db = CollectionDb.getInstance(LeshangxueApplication.getAppContext(), "video_storage", UserInfo.getInstance().userID);
        String path = null;
        // A stored video state of 0 reads path variant 1 and state 1 reads variant 0; any other
        // state leaves the path null. The database is closed right after.
        int status = db.getVideoState(question);
        if (status == 0) {
            path = db.getVideoPath(question.getSearchResultQuestionId(), 1);
        } else if (status == 1) {
            path = db.getVideoPath(question.getSearchResultQuestionId(), 0);
        }
        db.close();
        whiteBoardExtraData.setVideoPath(path);
        // Grade and subject are copied only from a post and only when non-empty.
        if(post != null && post.grade != null && post.grade.length() > 0){
            whiteBoardExtraData.setGrade(post.grade);
        }
        if(post != null && post.subject != null && post.subject.length() > 0) {
            whiteBoardExtraData.setSubject(post.subject);
        }
        saveAdapterState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("wbExtraData", whiteBoardExtraData);
        Intent intent = new Intent();
        // MainActivity opens on the tab that TabRouter maps from 30, with the whiteboard data in
        // the extras.
        intent.setClass(this, MainActivity.class).putExtra("TARGET_TAB", TabRouter.getTargetTab(30));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends the adapter's tracking key and value once, then marks the adapter suspended so
     * onPause, onResume and onDestroy leave it alone.
     */
    public void saveAdapterState() {
        if (adapter != null) AnalyticsTracker.trackEvent(adapter.getTrackKey() + adapter.getTrackValue(), this);
        setAdapterSuspended(true);
    }

    private void handleCollectionResponse(Message msg) {
        // The action in arg1 picks the failure toast text: removal (1) or adding (any other
        // value). A null reply, an unparseable one and a non-zero code all end in the failure
        // toast and leave collectState unchanged.
        String json = (String) msg.obj;
        int action = msg.arg1;
        if (null == json) {
            ToastUtil.show(action == ACTION_REMOVE ? "移出错题本失败,请检查网络" : "收藏到错题本失败,请检查网络");
        } else {
            ParseResult parseResult = ResponseChecker.parse(json);
            if (parseResult == null) {
                ToastUtil.show(action == ACTION_REMOVE ? "移出错题本失败,请检查网络" : "收藏到错题本失败,请检查网络");
            } else {
                int code = parseResult.getCode();
                String msgStr = parseResult.getMessage();
                if (code == 0) {
                    try {
                        // On success the reply is a JSON array whose element 1 is object text with
                        // note_id, create_time, update_time and status; times arrive in seconds
                        // and become milliseconds, e.g. 1500 becomes 1500000.
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray.length() >= 2) {
                            String data = jsonArray.getString(1);
                            JSONObject dataObj = new JSONObject(data);
                            long collectionId = dataObj.getLong("note_id");
                            long createTime = dataObj.getLong("create_time") * 1000;//转换成毫秒
                            long updateTime = dataObj.getLong("update_time") * 1000;//转换成毫秒
                            int status = dataObj.getInt("status");

                            Context context = LeshangxueApplication.getAppContext();
                            // Removal marks the stored row as deleted and gives it the server
                            // times instead of erasing it; a row that cannot be found is left
                            // alone.
                            if (action == ACTION_REMOVE) {
                                CollectionDb collectionDb = CollectionDb.getInstance(context,
                                        context.getResources().getString(2131165282),
                                        UserInfo.getInstance().userID);
                                Collection collectionInDb = collectionDb.findById(collectionId);
                                collectionDb.close();
                                if (collectionInDb != null) {
                                    collectionInDb.setServerCreateTime(createTime);
                                    collectionInDb.setServerUpdateTime(updateTime);
                                    collectionInDb.setDeleteStatus(1);
                                    CollectionStore.getInstance().save(collectionInDb);
                                }
                            } else {
                                // Adding builds a new row with status 2 and delete status 0;
                                // source is 2 for a question-only screen and 4|2 = 6 for a post.
                                // When both question and post are set, the post's grade and
                                // subject replace the question's.
                                Collection collectionInServer = new Collection();
                                collectionInServer.setCollectionId(collectionId);
                                collectionInServer.setCreateTime(createTime);
                                collectionInServer.setUpdateTime(updateTime);
                                collectionInServer.setServerCreateTime(createTime);
                                collectionInServer.setServerUpdateTime(updateTime);
                                collectionInServer.setStatus(2);
                                collectionInServer.setUser(UserInfo.getInstance());
                                collectionInServer.setDeleteStatus(0);
                                collectionInServer.setSource((post == null ? 0 : 4) | 2);
                                if (question != null) {
                                    collectionInServer.setQuestion(question);
                                    collectionInServer.setGrade(question.getGrade());
                                    collectionInServer.setSubject(question.getSubject());
                                }
                                if (post != null) {
                                    collectionInServer.setPost(post);
                                    collectionInServer.setGrade(post.getGrade());
                                    collectionInServer.setSubject(post.getSubject());
                                }
                                CollectionStore.getInstance().save(collectionInServer);

                            }
                        }
                        // The toast shows the server message, and 1 - action flips the state:
                        // removal (1) leaves 0 and adding (0) leaves 1. A reply array shorter than
                        // 2 still reaches here; a JSONException skips both steps.
                        ToastUtil.show(msgStr);
                        setCollectedState(1 - action);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(action == ACTION_REMOVE ? "移出错题本失败,请检查网络" : "收藏到错题本失败,请检查网络");
                }
            }
        }
    }

    /**
     * Opens the collection database for the current user, finds the row matching question or post,
     * and closes it before returning; it runs on the UI thread from setupTitleBar and inside
     * CollectionSaveTask.
     */
    private Collection findCollection(Question question, Post post) {
        CollectionDb db = CollectionDb.getInstance(appContext, appContext.getResources().getString(2131165282),
                UserInfo.getInstance().getUserId());
        Collection collection = db.find(question, post);
        db.close();
        return collection;
    }


    @Override
    public void onStop() {
        // Runs the hide animation whenever the title bar is visible, then marks the adapter
        // inactive until onResume.
        super.onStop();
        dismissProgress();
        if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
            animateHeader(true);
        }

        if (adapter != null) {
            adapter.setActive(false);
        }
    }

    private void setEmptyStateVisible(boolean empty) {
        if (empty) {
            listLayout.setVisibility(View.GONE);
            noAnswerLayout.setVisibility(View.VISIBLE);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            noAnswerLayout.setVisibility(View.GONE);
        }
    }

    public void refreshSeekHelp() {
        // The checks run in order: source 18 and missing or disabled help info hide the bar but
        // keep its space (INVISIBLE); posts and questions with status below 1 remove it (GONE);
        // only a question-only screen with status 1 or more shows it.
        if ((fromWhere == 18)) {
            seekHelpLayout.setVisibility(View.INVISIBLE);
            return;
        }

        if (helpInfo == null || !helpInfo.isEnabled()) {
            seekHelpLayout.setVisibility(View.INVISIBLE);
            return;
        }

        if (this.question != null && post == null && this.question.getAnswerStatus().questionStatus >= 1) {
            seekHelpLayout.setVisibility(View.VISIBLE);
            // The footer first gets the bar height less 2 dp and then AppConfig.footerHeight
            // below; the second value is what it ends with.
            setFooterHeight(getResources().getDimensionPixelSize(2131230813) - ObtezoUtils.dpToPx(2));
        } else {
            seekHelpLayout.setVisibility(View.GONE);
            return;
        }

        setFooterHeight(AppConfig.footerHeight);
        boolean isFree = helpInfo.getFreeType() == 1;

        // Free help (free type 1) shows the tips icon; paid help hides it, clears the icons on all
        // three buttons and appends the price text to the teacher button.
        if (!isFree) {
            findViewById(R.id.iv_seek_tips).setVisibility(View.GONE);
            ((Button) findViewById(R.id.btn_seek_mates)).setCompoundDrawables(null, null, null, null);
            ((Button) findViewById(R.id.btn_seek_tutorials)).setCompoundDrawables(null, null, null, null);
            ((Button) findViewById(R.id.btn_seek_teachers)).setText("求助老师" + helpInfo.getPriceText());
        } else {
            findViewById(R.id.iv_seek_tips).setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the adapter first. OK results other than request 1 redraw the list
        // and then apply the request-specific update; a non-OK result other than request 64 clears
        // generatedImagePath.
        if (adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            if (requestCode != 1) {
                if (adapter != null) {
                    notifyAdapterChanged();
                }
                switch (requestCode) {
                    case REQUEST_REPLY:
                        //有效的回复
                        if (replyView != null) {
                            replyView.onActivityResult(requestCode, resultCode, data);
                        }
                        break;
                    case 64:
                        if (post == null && question != null && question.isSpam()) {
                        }
                        break;
                    case 51:
                        // The returned post replaces the current one only when both exist; a
                        // question-only screen is not turned into a post screen here.
                        Post newPost = data.getParcelableExtra("POST");
                        if (newPost != null && post != null) {
                            post = newPost;
                        }
                        break;
                    case 202:
                        // Marks the post resolved and every loaded answer by the returned user
                        // resolved, redrawing once per matching answer.
                        if (post != null) {
                            post.setResolveStatus(1);
                            User user = data.getParcelableExtra("USER");
                            if (answers != null) {
                                for (AnswerItem item : answers) {
                                    if (item.getUser().getUserId() == user.getUserId()) {
                                        item.setResolveStatus(1);
                                        if (adapter != null) {
                                            notifyAdapterChanged();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        } else if (requestCode != 64) {
            generatedImagePath = null;
        }
    }

    private void startFetchThread(int mode) {
        AccountApi.getInstance().execute(new FetchThread(mode));
    }

    private void onLoadFinished(int mode) {
        // Mode 1 always drops the current answers and builds a fresh post adapter, replacing a
        // question-only adapter too. Mode 2 does the same when nothing was loaded before, and
        // otherwise appends the new page, showing a toast from a string resource when the page is
        // empty.
        dismissProgress();
        loadingButton.setVisibility(View.GONE);
        replyView.reset();
        // The reply view's visibility is reset only when the adapter's reply state is 0.
        if (adapter != null && adapter.getReplyState() == 0) {
            updateReplyVisibility();
        }

        if (mode == 1) {
            answers = parseAnswers();
            adapter = new QuestionDetailListAdapter(post, answers, pullListView, seekHelpLayout, replyView, fromWhere, this);
            pullListView.setAdapter(adapter);
        } else if (mode == 2) {
            if (answers == null) {
                answers = parseAnswers();
                adapter = new QuestionDetailListAdapter(post, answers, pullListView, seekHelpLayout, replyView, fromWhere, this);
                pullListView.setAdapter(adapter);
            } else {
                ArrayList<AnswerItem> loadedAnswers = parseAnswers();
                if (loadedAnswers != null) {
                    if (loadedAnswers.size() > 0) {
                        answers.addAll(loadedAnswers);
                        if (adapter == null) {
                            adapter = new QuestionDetailListAdapter(post, answers, pullListView, seekHelpLayout, replyView, fromWhere, this);
                            pullListView.setAdapter(adapter);
                        } else {
                            notifyAdapterChanged();
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(2131165334), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // The footer ends at 6 dp, e.g. 18 px at density 3, and onRefreshComplete stops the pull
        // indicator.
        setFooterHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        pullListView.onRefreshComplete();
    }

    private void setFooterHeight(int height) {
        // The early return compares with the laid-out height, which is 0 before the first layout;
        // a new footer never returns early because footerView is still null. The footer is added
        // to the list only on the first call and is disabled.
        if (footerView != null && footerView.getHeight() == height) {
            return;
        }

        final boolean footerExisted = footerView != null;
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(2130903351, null);
        }
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height);
        footerView.setLayoutParams(lp);
        footerView.setEnabled(false);
        if (!footerExisted) {
            pullListView.getRefreshableView().addFooterView(footerView);
        }
    }

    private void showLoadFailure() {
        // Without an adapter (the first post page failed) the retry button is shown and the reply
        // view hidden; with one, the list stays and only the reply view is reset. The long toast
        // shows either way.
        if (adapter == null) {
            loadingButton.setVisibility(View.VISIBLE);
            replyView.setVisibility(View.GONE);
        } else {
            updateReplyVisibility();
            replyView.reset();
            loadingButton.setVisibility(View.GONE);
        }

        Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
    }

    private ArrayList<AnswerItem> parseAnswers() {
        ArrayList<AnswerItem> items = new ArrayList<AnswerItem>();
        try {

            // Element 1 of answerJson is read as text and parsed again as an array of answer
            // objects. Any exception is logged and the answers parsed so far are returned, e.g. a
            // bad third object yields the first two; an unparseable answerJson yields an empty
            // list.
            String answersJson = new JSONArray(answerJson).getString(1);
            JSONArray jsonArray = new JSONArray(answersJson);
            int length = jsonArray.length();

            // loadingMore is cleared only for a non-empty page, so onScroll can ask for the next
            // one.
            if (length > 0) {
                loadingMore = false;
            }
            for (int i = 0; i < length; ++i) {
                answersJson = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(answersJson);
                AnswerItem item = new AnswerItem(jsonObject);

                items.add(item);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e.toString());
        }
        return items;
    }

    private void hideReplyView() {
        // Acts only when the reply view is open; the adapter's reply position is set to -1 before
        // the view closes.
        if (replyView != null && replyView.isOpen()) {
            if (adapter != null) {
                adapter.setReplyPosition(-1);
            }
            replyView.close();
            replyVisible = false;
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ANSWER_GOT);
        intentFilter.addAction("com.obtezo.zuoyeshenqi.afanti.PRE_GET_ANSWER");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new AnswerReceiver();
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered, while system broadcasts such as connectivity changes still are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onResume() {
        // The application-wide flag is true only between onResume and onPause.
        super.onResume();
        if (adapter != null) {
            adapter.setActive(true);
        }
        AppLogger.info("iswhiteboard", AppConfig.footerHeight + "");
        LeshangxueApplication.isQuestionDetailShowing = true;
        // For source 17 the adapter is resumed here and paused in onPause, unless saveAdapterState
        // suspended it.
        if (fromWhere == 17 && adapter != null && !adapterSuspended) {
            adapter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LeshangxueApplication.isQuestionDetailShowing = false;
        if (fromWhere == 17 && adapter != null && !adapterSuspended) {
            adapter.pause();
        }
    }

    public void onEvent(TabRefreshEvent event) {
        // Re-evaluates the seek-help bar when a tab refresh event arrives.
        refreshSeekHelp();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Question and post are written only when set; onCreate reads them back under the same
        // keys.
        outState.putString("GENERATED_IMAGE_PATH", generatedImagePath);
        if (question != null) {
            outState.putParcelable(EXTRA_QUESTION, question);
        }
        if (post != null) {
            outState.putParcelable("POST", post);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        generatedImagePath = savedInstanceState.getString("GENERATED_IMAGE_PATH");
    }

    public void onDownloadStatus(int status) {
        // Status 1 shows the timeout dialog and -1 dismisses it; other values change nothing.
        if (status == 1) {
                showNetworkTimeoutDialog();
        }
        if (status == -1) {
                dismissNetworkTimeoutDialog();
        }
    }

    public void showNetworkTimeoutDialog() {
        // Dismissing first keeps at most one timeout dialog showing when it is requested twice.
        dismissNetworkTimeoutDialog();
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage("网络不给力，下载超时啦！");
        networkDialog = builder.create();
        networkDialog.show();
    }

    public void dismissNetworkTimeoutDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppCleaner.clear();
        // Removes the receiver registered in onCreate. The tracking event below is sent only when
        // saveAdapterState has not already sent it.
        unregisterReceiver(receiver);
        dismissNetworkTimeoutDialog();
        if (adapter != null) {
            adapter.destroyWebView((WebView)findViewById(R.id.wv_html));
        }
        if (adapter != null && fromWhere == 17 && !TextUtils.isEmpty(adapter.getTrackKey()) && !adapterSuspended) {
            AnalyticsTracker.trackEvent(adapter.getTrackKey() + adapter.getTrackValue(), this);
        }

    }

    /**
     * 云帮手问题提交成功后返回调用
     *
     * @param post
     */
    public void onPostSubmitted(Post post) {
        if (post == null) {
            AppLogger.error(TAG, "post should not be null on submit success");
            return;
        }
        // Turns the screen into a post screen: the seek-help bar is re-evaluated, which removes it
        // for posts, the list gets an empty post adapter with pulling both ways, and the reply
        // view is bound to the post.
        this.post = post;
        refreshSeekHelp();
        answers = new ArrayList<>();
        adapter = new QuestionDetailListAdapter(post, answers, pullListView, seekHelpLayout, replyView, fromWhere, this);
        pullListView.setAdapter(adapter);
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        updateReplyView(post);
    }

    public boolean isAdapterSuspended() {
        return adapterSuspended;
    }

    public void setAdapterSuspended(boolean adapterSuspended) {
        this.adapterSuspended = adapterSuspended;
    }

    public void setNotifyPending(boolean notifyPending) {
        this.notifyPending = notifyPending;
    }

    /**
     * 请求求助信息，只请求一次，除非refresh为true
     *
     * @param refresh
     */
    private void requestSeekHelpInfo(boolean refresh) {
        // Sends only for a question screen not from source 18 whose post is missing or has no
        // positive id; seekHelpSent is set when the request is queued, before any reply.
        if ((fromWhere != 18)
                && question != null
                && (post == null || post.getPostId() <= 0)
                && (refresh || !seekHelpSent)) {
            seekHelpSent = true;
            String url = ObtezoUtils.BASE_URL + "/post/get_seek_help_info/";
            JsonResponseRequest request = new JsonResponseRequest(new RequestParams(), url, new PostEntranceCallback(this), SeekHelpInfoResponse.class);
            NetworkManager.getInstance().add(request);
        }
    }

    /**
     * 刷新显示所有解答
     */
    public void refreshAllAnswers() {
        // Re-requests the help info whatever seekHelpSent says, and redraws the list from data
        // already held; no answer fetch is started.
        requestSeekHelpInfo(true);
        if (adapter != null) {
            notifyAdapterChanged();
        }
    }

    @Override
    public void onEvent(LoginSuccessEvent event) {
        super.onEvent(event);
        // The base class handles the login event first, then the help info and list are refreshed.
        refreshAllAnswers();
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageReady() {
        // checkPhotoGuide decides whether the guide can be shown now that the adapter reports its
        // page ready.
        checkPhotoGuide();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With the help hint open, a finger release outside touchAnchor closes it through
        // onAskForHelp and is consumed; earlier events of that gesture were already dispatched
        // normally.
        if (event.getAction() == MotionEvent.ACTION_UP && helpHintShown && !TouchUtil.isTouchInView(touchAnchor, event)) {
            onAskForHelp(null);
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the thumbnail animation and drops a pending ScrollRunnable so neither runs against
        // a detached view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (thumbnailButton != null) {
                thumbnailButton.clearAnimation();
            }
        }
        pullListView.removeCallbacks(scrollTask);
    }

    private boolean shouldShowPhotoGuide() {
        // The count is reread from preferences on each call; e.g. a count of 1 with guide flag 1
        // shows the guide, and a count of 2 never does. Needs question set.
        photoGuideCount = PreferenceStore.getInstance().getInt("photo_guide_show_times", 0);
        return photoGuideCount < 2 && question.getPhotoGuideFlag() == 1;
    }

    private void animateHeader(boolean toHide) {
        // Hiding moves the title bar from 0 up to -photoGuideOffset and the list from the offset
        // less 8 dp back to 0 in 200 ms, restoring the list to full height; showing runs the
        // reverse over animDuration and then posts a ScrollRunnable. E.g. an offset of 144 px at
        // density 3 moves the list by 144 - 24 = 120 px.
        ObjectAnimator titleBarAnim = null, listAnim = null;
        if (toHide) {
            titleBarAnim = ObjectAnimator.ofFloat(titleBar, "translationY", new float[]{0, -photoGuideOffset});
            listAnim = ObjectAnimator.ofFloat(pullListView, "translationY", new float[]{photoGuideOffset - DisplayUtil.dipToPx(photoGuideHeightDp, this), 0});
            pullListView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            titleBarAnim = ObjectAnimator.ofFloat(titleBar, "translationY", new float[]{-photoGuideOffset, 0});
            listAnim = ObjectAnimator.ofFloat(pullListView, "translationY", new float[]{0, photoGuideOffset - DisplayUtil.dipToPx(photoGuideHeightDp, this)});
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(titleBarAnim, listAnim);
        if (toHide) {
            animSet.setDuration(200);
        } else {
            animSet.setDuration(animDuration);
        }
        animSet.setInterpolator(new LinearInterpolator());
        animSet
                .addListener(new ViewVisibilityListener(
                        this, toHide));
        animSet.start();

        if (!toHide) {
            pullListView.post(scrollTask = new ScrollRunnable());
        }
    }

    private void showPhotoGuide() {
        if (shouldShowPhotoGuide()) {
            // The offset is read from the laid-out title bar, and the show count is raised and
            // stored before the header animates.
            photoGuideOffset = titleBar.getHeight();
            photoGuideCount++;
            PreferenceStore.getInstance().putInt("photo_guide_show_times", photoGuideCount).commit();
            AnalyticsTracker.trackEvent(question.getSearchResultQuestionId() + "_" + System.currentTimeMillis() + "_photo_guide_show_times_" + photoGuideCount, this);
            photoGuideAdapter.setQuestionId(question.getSearchResultQuestionId());
            animateHeader(false);
            pageCounter.setOnClickListener(new PhotoGuideCloseClickListener(this));
        } else {
            // Without the guide the list still scrolls by the selected-question view's height.
            pullListView.post(scrollTask = new ScrollRunnable());
        }
    }

    /**
     * Shows the photo guide once the first list item has been laid out
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void checkPhotoGuide() {
        // Only a question-only screen from source 17 qualifies. The guide waits until the list is
        // ready and the first item's web view measures at least 50 px; photoGuideShown then blocks
        // later calls, even when shouldShowPhotoGuide declines to show it.
        if (post != null || question == null || fromWhere != 17) {
            return;
        }
        View answerArea = findViewById(R.id.ll_answer_list_frame);
        View firstItem = findViewById(R.id.wv_html);
        if (firstItem != null && !photoGuideShown && listReady && firstItem.getMeasuredHeight() >= 50) {
            photoGuideShown = true;
            // The answer area is handed to the adapter only when the web view is visible on
            // screen.
            if (answerArea != null && ViewUtil.isVisibleOnScreen(appContext, firstItem)) {
                adapter.attachAnswerView(answerArea);
            }
            showPhotoGuide();
        }
    }

    @TargetApi(11)
    private void setupPhotoThumbnail(Question question, Post post) {
        // Runs only from Honeycomb on and only for source 17.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        if (fromWhere != 17) {
            return;
        }

        thumbnailButton = (ImageButton) findViewById(R.id.ibtn_question_thumbnail);
        imageWidth = getIntent().getIntExtra("w", 0);
        imageHeight = getIntent().getIntExtra("h", 0);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) thumbnailButton.getLayoutParams();
        // Falls back to params sized to the image, with margins from dimension resources, when the
        // layout gave none.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            lp.leftMargin = getResources().getDimensionPixelSize(2131230812);
            lp.rightMargin = getResources().getDimensionPixelSize(2131230814);
            lp.topMargin = getResources().getDimensionPixelSize(2131230811);
        }

        int displayWidth = DisplayUtil.getScreenWidth(this);
        // The thumbnail must fit the screen width less the side margins and 40% of the screen
        // height; a zero area stops here. The smaller ratio keeps the aspect, e.g. an area of 1000
        // by 800 and an image of 2000 by 1000 give min(0.5, 0.8) = 0.5 and a 1000 by 500
        // thumbnail.
        int areaWidth = displayWidth - getResources().getDimensionPixelSize(2131230812) - getResources().getDimensionPixelSize(2131230814);
        float areaHeight = (float) (ObtezoUtils.getScreenHeight() * 0.4);
        if (areaWidth * areaHeight == 0) {
            return;
        }
        float scaleRatio = Math.min((float) areaWidth / imageWidth, areaHeight / imageHeight);
        lp.width = (int) (scaleRatio * imageWidth);
        lp.height = (int) (scaleRatio * imageHeight);

        thumbnailButton.setLayoutParams(lp);

        // A load failure from memory or state is logged, and the button is still shown.
        try {
            MemoryFirstImageDisplay.load(thumbnailButton, "file://" + question.getImagePath(), imageWidth, imageHeight);
        } catch (OutOfMemoryError | IllegalStateException e) {
            AppLogger.error(TAG, "setCacheImage error " + e);
        }
        thumbnailButton.setVisibility(View.VISIBLE);

        // scaleRatio is handed to the layout listener together with this activity.
        ViewTreeObserver observer = thumbnailButton.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new IntentLayoutListener(
                this, scaleRatio));
    }

    @TargetApi(11)
    private void animateThumbnailToPosition(final ImageButton photoView, int photoWidth, int photoHeight, float x, float y, float scaleRatio, int rotation) {
        // Moves, scales and rotates the thumbnail from the given position and angle back to its
        // laid-out place over 1000 ms. RotateAnimation pivots on the view's top-left corner, so a
        // 90 degree start places the image left by its height and a 270 start, run as -90, places
        // it up by its width; fromX and fromY add those amounts back. Scale starts at 1 /
        // scaleRatio, e.g. 2 for a ratio of 0.5.
        float fromX = x - photoView.getLeft() + (rotation == 90 ? photoHeight : 0);
        float fromY = y - photoView.getTop() + (rotation == 270 ? photoWidth : 0);
        AppLogger.debug("initPosition", " w " + photoWidth + " h " + photoHeight + " x " + x + " y " + y + " r " + rotation + " tx " + fromX + " ty " + fromY + " px_h = " + ViewUtil.dpToPx(appContext, 48.0F));
        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(rotation == 270 ? -90 : rotation, 0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1 / scaleRatio, 1, 1 / scaleRatio, 1);
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, 0, fromY, 0);

        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new ImageButtonAnimationListener(this, photoView));
        photoView.startAnimation(animationSet);
    }

    private void hideViewDelayed(View view) {
        // The view is hidden at once, and ListReadyRunnable runs 100 ms later on the view's queue.
        view.setVisibility(View.GONE);
        view.postDelayed(new ListReadyRunnable(
                this), 100);
    }

    public void onTakeOneMorePhoto(View view) {
        // Marks the adapter suspended, opens the camera and closes this screen.
        saveAdapterState();
        Intent intent = new Intent(this, CameraActivity.class);
        startActivity(intent);
        finish();
    }

    public void onAskForHelp(View view) {
        // Each call flips the hint; the view is looked up once, on first use. dispatchTouchEvent
        // calls this with null.
        if (helpHintView == null) {
            helpHintView = findViewById(R.id.ll_seek_tips);
        }
        helpHintShown = !helpHintShown;
        helpHintView.setVisibility(helpHintShown ? View.VISIBLE : View.GONE);
    }

    public void onAskTeacher(View view) {
        startSeekTeacher(true);
    }

    public void onAskMate(View view) {
        startSeekTeacher(false);
    }

    public void onTutorials(View view) {
        openTutorialTab();
    }

    /**
     * Scrolls the list past the selected-question view once the header has settled or the guide
     * was skipped.
     */
    class ScrollRunnable implements Runnable {

        public ScrollRunnable() {

        }

        @Override
        public void run() {
            // While the title bar is visible the list is shortened by photoGuideOffset and scrolls
            // at once; otherwise it scrolls smoothly over 500 ms.
            int duration = 500;
            if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
                pullListView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        pullListView.getHeight() - photoGuideOffset));
                duration = 0;
            }
            //需要注意的是，需要增加上问题谈加框的上下各10dp的宽度
            int padding = ViewUtil.dpToPx(appContext, 20.0F);
            View selectedQuestionView = findViewById(R.id.fl_selected_question);
            if(selectedQuestionView != null) {
                // The distance is the selected-question view's height plus 20 dp, e.g. 300 px + 60
                // px = 360 px at density 3; nothing scrolls when that view is missing.
                int height = selectedQuestionView.getHeight() + padding;
                pullListView.getRefreshableView().smoothScrollBy(height, duration);
            }
        }
    }

    /**
     * Fetches one page of answers for the current post off the UI thread, then hands the result to
     * the handler as MSG_FETCH_ANSWERS with the mode in arg1 and the JSON in obj, which the handler
     * puts in answerJson for parseAnswers. The loaded answers are copied on the UI thread that
     * changes them.
     */
    class FetchThread extends Thread {
        private int mode;
        private final ArrayList<AnswerItem> loaded = answers == null ? null : new ArrayList<AnswerItem>(answers);

        public FetchThread(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            // Both ids stay 0 when nothing is loaded yet. A simple post uses the last answer id
            // for both, others send the first and last, e.g. ids 11, 12, 13 give 13 and 13 for a
            // simple post and 11 and 13 otherwise.
            long firstAnswerId = 0, lastAnswerId = 0;
            boolean isSimplePost = PostUtil.isSimplePost(post);
            String pushId = UserInfo.getInstance().getPushId();
            // Needs post set; the fetch is built from the post id.
            long postId = post.getPostId();
            if (loaded != null && loaded.size() > 0) {
                lastAnswerId = loaded.get(loaded.size() - 1).getId();
                if (isSimplePost) {
                    firstAnswerId = lastAnswerId;
                } else {
                    firstAnswerId = loaded.get(0).getId();
                }
            }
            AccountApi accountApi = AccountApi.getInstance();
            String json;
            if (isSimplePost) {
                // Each fetch's reply goes with its own message, so a second fetch started before
                // the first one's message is handled leaves the first reply as it is.
                json = accountApi.loadPostAnswers(postId, mode, firstAnswerId);
            } else {
                json = accountApi.loadAnswers(pushId, postId, mode, firstAnswerId, lastAnswerId);
            }
            Message message = new Message();
            message.what = MSG_FETCH_ANSWERS;
            message.arg1 = mode;
            message.obj = json;
            handler.sendMessage(message);
        }
    }

    /**
     * Sends the collect or uncollect request for the current question and post and hands the reply
     * to the handler.
     */
    class CollectionSaveTask implements Runnable {
        private long questionId = 0;
        private int collectAction = 0; //0-收藏错题, 1-取消收藏

        public CollectionSaveTask(long questionId, int action) {
            this.questionId = questionId;
            this.collectAction = action;
        }

        @Override
        public void run() {
            String json = null;
            Collection collection = null;
            // Removal passes the stored collection to updateCollection; adding passes null. The
            // reply goes to the handler with the action whether or not it is null.
            if (collectAction == 1) {
                collection = findCollection(question, post);
            }
            AccountApi accountApi = AccountApi.getInstance();
            json = accountApi.updateCollection(question, post, collection, collectAction);
            Message message = Message.obtain();
            message.obj = json;
            message.arg1 = collectAction;
            message.what = MSG_COLLECTION_DONE;
            handler.sendMessage(message);
        }
    }

    /**
     * Each broadcast is checked against all three actions in turn; onReceive runs on the main
     * thread, the same thread as the activity callbacks.
     */
    public class AnswerReceiver extends BroadcastReceiver {
        /**
         * Gives helpers built with the receiver, such as SeekHelpRefreshRunnable, a reference to
         * the enclosing activity.
         */
        public final QuestionDetailActivity activity = QuestionDetailActivity.this;

        AnswerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String TAG = "QuestionDetailActivity";
            AppLogger.debug(TAG, "Broadcast received action = " + intent.getAction());
            // On connect, missing or disabled help info is requested again, still subject to
            // seekHelpSent. For questions with status 0 or less the adapter's network state goes
            // to -1 on loss and back to 1 on the first connect after a loss.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean connected = NetworkUtil.isConnected();
                if (connected && (helpInfo == null || !helpInfo.isEnabled())) {
                    requestSeekHelpInfo(false);
                }

                if (adapter != null && question != null && question.getAnswerStatus().questionStatus <= 0) {
                    if (!connected) {
                        AppLogger.debug(TAG, "Network unavailable.");
                        networkDown = true;
                        adapter.setNetworkState(-1);
                        notifyAdapterChanged();
                    } else if (networkDown) {
                        AppLogger.debug(TAG, "Network available.");
                        networkDown = false;
                        adapter.setNetworkState(1);
                        notifyAdapterChanged();
                    }
                }
            }
            if (intent.getAction().equals("com.obtezo.zuoyeshenqi.afanti.PRE_GET_ANSWER")) {
                // Progress updates apply only when the broadcast's question has the same image
                // path as this one; each extra is applied only if present, then the list redraws.
                Question question = intent.getParcelableExtra(EXTRA_QUESTION);
                if (adapter == null || QuestionDetailActivity.this.question == null || question == null) {
                    return;
                }
                String path = QuestionDetailActivity.this.question.getImagePath();
                String receivedPath = question.getImagePath();
                if (path != null && path.equals(receivedPath)) {
                    if (intent.hasExtra("EXPLAIN")) {
                        int status = intent.getIntExtra("EXPLAIN", -2);
                        QuestionDetailActivity.this.question.setQuestionStatus(status);
                        AppLogger.debug(TAG, "Qustion status: " + QuestionDetailActivity.this.question.getAnswerStatus().questionStatus);
                    }

                    if (intent.hasExtra("DOWNLOAD_SPEED")) {
                        float speed = intent.getFloatExtra("DOWNLOAD_SPEED", 0);
                        adapter.setDownloadSpeed(speed);
                    }

                    if (intent.hasExtra("DOWNLAOD_TIME_OUT")) {
                        int status = intent.getIntExtra("DOWNLAOD_TIME_OUT", 0);
                        onDownloadStatus(status);
                    }

                    notifyAdapterChanged();
                }
            }
            if (intent.getAction().equals(ACTION_ANSWER_GOT)) {
                // A broadcast matches this question by equal image path or by equal positive
                // search id.
                Post receivedPost = intent.getParcelableExtra("POST");
                boolean needAddTemplate = false;
                if (QuestionDetailActivity.this.question != null) {
                    Question questionFromHandlerThread = intent.getParcelableExtra(EXTRA_QUESTION);
                    if (questionFromHandlerThread != null) {
                        AppLogger.debug(TAG, "ACT question status " + QuestionDetailActivity.this.question.getAnswerStatus().questionStatus + " parsed question " + questionFromHandlerThread.getAnswerStatus().questionStatus);
                        String currentPath = QuestionDetailActivity.this.question.getImagePath(), receivedPath = questionFromHandlerThread.getImagePath();
                        AppLogger.debug(TAG, currentPath + " VS " + receivedPath);
                        final long currentSearchId = QuestionDetailActivity.this.question.getSearchResultQuestionId();
                        final long receivedSearchId = questionFromHandlerThread.getSearchResultQuestionId();
                        if ((currentPath != null && currentPath.equals(receivedPath))
                                || (currentSearchId > 0 && currentSearchId == receivedSearchId)) {
                            // A question-only screen that receives a post becomes a post screen.
                            if (QuestionDetailActivity.this.post == null) {
                                if (receivedPost != null) {
                                    QuestionDetailActivity.this.onPostSubmitted(receivedPost);
                                }
                            }
                            // Traced by status: a received status of 0 or less sets
                            // searchCompleted and leaves needAddTemplate false; a positive one
                            // sets needAddTemplate in either later branch, and both of those leave
                            // searchCompleted false.
                            if (questionFromHandlerThread.getAnswerStatus().questionStatus <= 0) {
                                QuestionDetailActivity.this.searchCompleted = true;
                            } else if (!QuestionDetailActivity.this.searchCompleted && QuestionDetailActivity.this.question.getAnswerStatus().questionStatus > 0 || questionFromHandlerThread.getAnswerStatus().questionStatus <= 0) {
                                needAddTemplate = QuestionDetailActivity.this.question.getAnswerStatus().questionStatus > 0;
                            } else {
                                AppLogger.debug(TAG, "IS search completed.");
                                QuestionDetailActivity.this.searchCompleted = false;
                                needAddTemplate = true;
                            }
                            // The received search id, status, result fields and photo guide flag
                            // are copied onto the screen's own question; the share URL only when
                            // non-empty.
                            QuestionDetailActivity.this.question.setSearchResultQuestionId(questionFromHandlerThread.getSearchResultQuestionId());
                            QuestionDetailActivity.this.question.setQuestionStatus(questionFromHandlerThread.getAnswerStatus().questionStatus);
                            // For status 1 the collect button follows the received notebook flag,
                            // and a per-user first-answer marker moves from "init" to "is_first"
                            // the first time; with no stored user id the key has an empty prefix.
                            if (QuestionDetailActivity.this.question.getAnswerStatus().questionStatus == 1) {
                                if (questionFromHandlerThread.getInMyNoteBook() == 1) {
                                    setCollectedState(1);
                                }

                                String userID = PreferenceStore.getInstance().getString("USER_ID", "");
                                String firstGetAnswer = PreferenceStore.getInstance().getString(userID + "FIRST_GET_ANSWER", "init");
                                if (firstGetAnswer.equals("init")) {
                                    PreferenceStore.getInstance().putString(userID + "FIRST_GET_ANSWER", "is_first").commit();
                                }
                            }
                            QuestionDetailActivity.this.question.setResultData(questionFromHandlerThread.getResultData());
                            QuestionDetailActivity.this.question.setResultExtra(questionFromHandlerThread.getResultExtra());
                            QuestionDetailActivity.this.question.setPhotoGuideFlag(questionFromHandlerThread.getPhotoGuideFlag());
                            String shareUrl = questionFromHandlerThread.getSharedUrl();
                            if (!TextUtils.isEmpty(shareUrl)) {
                                QuestionDetailActivity.this.question.setSharedUrl(shareUrl);
                            }
                            QuestionDetailActivity.this.question.setResultInfo(questionFromHandlerThread.getResultInfo());
                        }
                    }
                    // The adapter is refreshed and redrawn even when the broadcast matched
                    // nothing.
                    if (QuestionDetailActivity.this.adapter != null) {
                        QuestionDetailActivity.this.adapter.refresh();
                        notifyAdapterChanged();
                    }

                    // After 200 ms the handler runs SeekHelpRefreshRunnable; a spam question also
                    // gets its title bar rebuilt.
                    if (needAddTemplate) {
                        QuestionDetailActivity.this.handler.postDelayed(new SeekHelpRefreshRunnable(
                                this), 200);
                        if (QuestionDetailActivity.this.question.isSpam()) {
                            QuestionDetailActivity.this.setupTitleBar("问题详情");
                        }
                    }
                }

                //云帮手广播处理
                if (post != null) {
                    // For a post screen, including one just created by onPostSubmitted above, the
                    // collect button follows the received post's notebook flag.
                    AppLogger.debug(TAG, "Received post id is " + intent.getLongExtra("POST_ID", 0) + " comment num is " + intent.getIntExtra("COMMENT_NUM", 0) + " , current post id is " + post.getPostId());
                    if (receivedPost != null) {
                        if (receivedPost.getInMyNoteBook() == 1) {
                            setCollectedState(1);
                        }
                    }
                    // A broadcast for this post reloads the first page while fewer than 10 answers
                    // are held, e.g. 3 loaded answers lead to a mode 1 fetch; a non-zero comment
                    // count updates the post's reply count and redraws.
                    if (intent.getLongExtra("POST_ID", 0) == post.getPostId()) {
                        if (answers == null || answers.size() < 10) {
                            startFetchThread(1);
                        }
                        int commentNum = intent.getIntExtra("COMMENT_NUM", 0);
                        AppLogger.debug(TAG, "commentNum is " + commentNum);
                        if (commentNum != 0) {
                            post.setReplysCount(commentNum);
                            if (QuestionDetailActivity.this.adapter != null) {
                                notifyAdapterChanged();
                            }
                        }
                    }
                }

            }

        }
    }
}
