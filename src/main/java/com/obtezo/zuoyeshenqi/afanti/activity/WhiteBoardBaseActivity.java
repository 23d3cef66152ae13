/*
 * Runs the student side of a live whiteboard tutoring session: it opens a socket client and a SIP
 * call, waits for the teacher, shows the canvas, and ends with an evaluation or an error dialog.
 * The socket client reports events to onSocketStatusChanged, which sorts them by type. Acks,
 * accepts, rejects, notifications, charging and ready events update a set of volatile flags. The
 * canvas opens only once the teacher has accepted, the SIP call is up and the student is ready, in
 * whichever order those three arrive. Helper task classes run the UI work through runOnUiThread.
 * Those tasks reach back into this activity through its public fields and the static call*
 * methods.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;
import com.obtezo.zuoyeshenqi.afanti.receiver.HeadsetPlugReceiver;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StudentConnectTimeoutTask;
import unnamed.LowBalanceClickListener;
import unnamed.StudentDroppedClickListener;
import unnamed.DrawLineTask;
import unnamed.DrawTextTask;
import unnamed.DrawImageTask;
import unnamed.CanvasOperationTask;
import unnamed.ShowCanvasTask;
import unnamed.ShowErrorTask;
import unnamed.ConnectingMessageTask;
import unnamed.InviteAckTask;
import unnamed.TeacherGoneTimeoutTask;
import unnamed.ReconnectEndedTask;
import unnamed.RecommendTeacherTask;
import unnamed.AckError10Task;
import unnamed.AckError11Task;
import unnamed.AckError13Task;
import unnamed.ImageUploadCallback;
import unnamed.TimeTickHandler;
import unnamed.QuitConfirmClickListener;
import unnamed.QuitCancelClickListener;
import unnamed.EndConfirmClickListener;
import unnamed.ServiceReadyTask;
import unnamed.EndCancelClickListener;
import unnamed.JoinInviteTimeoutTask;
import unnamed.FinishTask;
import unnamed.TeacherWaitEndTask;
import unnamed.ShowTeacherDialogTask;
import unnamed.TeacherEndedClickListener;
import unnamed.TeacherDroppedClickListener;
import unnamed.ServiceWaitDoneTask;
import unnamed.AnalyticsTracker;
import unnamed.CallSession;
import unnamed.LoginSuccessEvent;
import com.obtezo.zuoyeshenqi.afanti.fragment.BaseFragment;
import unnamed.WorkingFragment;
import unnamed.UploadImageTask;
import unnamed.ImageUtils;
import unnamed.AppLogger;
import unnamed.PreferenceStore;
import unnamed.AlertDialogBuilder;
import unnamed.SipServiceManager;
import unnamed.SocketEventListener;
import unnamed.WhiteBoardSocketClient;
import unnamed.WhiteBoardLog;
import unnamed.JsonUtil;

/**
 * Acts as the socket client's listener, so its callbacks can arrive off the UI thread. That is why
 * the shared state flags are volatile and all UI changes are posted to the main thread.
 */
public class WhiteBoardBaseActivity extends BackActionBarActivity implements WhiteBoardSocketClient.Listener {
    /**
     * Reject codes from the teacher side, compared in onRejectCode. Only RC_1, RC_2, RC_3, RC_4,
     * RC_6, RC_8 and RC_9 produce a dialog there, and RC_4 and RC_8 may start the recommend flow
     * instead.
     */
    static final public int RC_1 = 1;
    static final public int RC_2 = 2;
    static final public int RC_3 = 3;
    static final public int RC_4 = 4;
    static final public int RC_5 = 5;
    static final public int RC_6 = 6;
    static final public int RC_7 = 7;
    static final public int RC_8 = 8;
    static final public int RC_9 = 9;
    static final public int RC_10 = 10;
    static final public int RC_11 = 11;
    static final public int RC_12 = 12;
    static final public int RC_13 = 13;
    static final public int RC_14 = 14;
    static final protected int RC_RECOMMEND = 100;
    /**
     * Tag sent with every question image URL in sendImageUrl.
     */
    static final public String QUESTION_IMAGE = "QuestionImage";
    static final public int r_uploadImageTmpl = 100;

    /**
     * Measured on each window focus change. It stays null until the first change, and
     * sendCanvasSize then sends 0 by 0.
     */
    public WhiteBoardSocketData.WBMessageCanvasSize canvasSize = null;
    public WhiteBoardConnectInfo connectInfo;
    public BaseFragment currentFragment;
    public Handler handler;
    /**
     * 白板状态UI。一共四种状态
     */
    static final public int StateConnecting = 0;
    static final public int StateCanvasPrepare = 1;
    static final public int StateCanvasIsReady = 2;
    static final public int StateComment = 3;
    /**
     * Created in initState and closed in onDestroy, finish, startEvaluation and
     * showDialogForState. Most send helpers check it for null first.
     */
    public WhiteBoardSocketClient socketClient;
    protected WaitForServiceThread waitForServiceThread;
    /**
     * One of the four State constants. It gates whether drawing events, volume keys and charging
     * timers reach the working fragment.
     */
    public volatile int pageState;//当前白板状态
    public volatile boolean dialogShown = false;
    public volatile boolean waitingForTeacher = false;
    /**
     * Countdown seconds received while the working canvas was not yet showing. -1 means none was
     * received.
     */
    public int pendingChargeSeconds = -1;
    /**
     * Wall-clock millisecond start of the charge timer, set by startCharging. -1 until charging
     * starts.
     */
    public long chargingStartTime = -1;
    /**
     * Only the quit and end dialogs from onDialogAction are stored here, so dismissDialog can
     * close them before a fragment change or a session-ending dialog.
     */
    public AlertDialog dialog = null;
    public int trainingId = 0;
    public volatile boolean dialogActive = false;
    protected FrameLayout fragmentContainer;
    protected boolean firstFocus = true;
    protected SocketEventListener stateListener;
    HeadsetPlugReceiver headsetPlugReceiver;
    boolean audioMuted;
    /**
     * How many times the recommend flow has been offered. shouldAutoRecommend caps it at three.
     */
    private int recommendCount;
    /**
     * The intent's "level" extra, or -1 when it is absent. Helper tasks read it through
     * getAutoLevel.
     */
    private int autoLevel;
    protected volatile boolean unusedFlag = false;
    public volatile boolean chargingStarted = false;
    protected volatile boolean teacherJoined = false;
    public volatile boolean sipCallConnected = false;
    protected volatile boolean studentReady = false;
    /**
     * Set once sendCanvasSize has run. Without a state listener, showCanvas also requires this
     * flag.
     */
    public volatile boolean canvasSent = false;
    protected volatile boolean inBackgroundImage = false;
    public volatile boolean finishCalled = false;
    public volatile boolean errorShown = false;
    public volatile boolean evaluationStarted = false;
    /**
     * True from the start of a student-disconnect reconnect attempt until a rejoin accept or an
     * error ack arrives. A second disconnect during this time is only logged.
     */
    public volatile boolean reconnecting = false;
    /**
     * uptimeMillis at the moment the current reconnect began.
     */
    public long disconnectStartTime = 0l;
    /**
     * Reconnect window in milliseconds from the connect ack. While it is 0, a student disconnect
     * ends the session instead of trying to rejoin.
     */
    public long reconnectMaxDuration = 0l;
    /**
     * Token from the connect ack. It stays empty if the ack carries none.
     */
    public String token = "";
    /**
     * Session id from the invite ack. It is passed to socketClient.reconnect when a reconnect ack
     * arrives.
     */
    protected String session = "";
    /**
     * The value is sent once with the next canvas size and then reset. Only onStudentDisconnectAlt
     * sets it to 1.
     */
    protected int reconnectFlag = 0; // 0 means no student disconnect, 1 means student disconnect.
    /**
     * Posted 60 s after initState and removed in onDestroy.
     */
    public Runnable studentConnectTimeoutRunnable = new StudentConnectTimeoutTask(this);
    /**
     * Posted 15 s after initState. onTeacherLeaveCheck restarts it, and onDestroy removes it.
     */
    public Runnable teacherGoneTimeoutRunnable = new TeacherGoneTimeoutTask(this);
    public Handler mainHandler = new Handler();
    /**
     * Posted on mainHandler 1 s after a reconnect begins in onStudentDisconnect.
     */
    Runnable studentJoinInviteTimeOutRunnable = new JoinInviteTimeoutTask(this);
    public Runnable finishRunnable = new FinishTask(this);
    protected volatile boolean activityResumed = false;
    /**
     * Replaced on each onResume once started. A running thread keeps ticking only while it is
     * still the one stored here.
     */
    protected volatile TimeThread timeThread;
    private Handler timeHandler;

    /**
     * The first TimeThread is created here but not started. onResume starts it. The tick handler
     * is bound to this activity.
     */
    public WhiteBoardBaseActivity() {
        timeThread = new TimeThread();
        timeHandler = new TimeTickHandler(this);
    }

    /**
     * Static bridges that let helper task classes call the private stopSocket, sendImageUrl and
     * finishTeacherWait, and read the private autoLevel.
     */
    public static void callStopSocket(WhiteBoardBaseActivity whiteBoardBaseActivity) {
        whiteBoardBaseActivity.stopSocket();
    }

    public static void callSendImageUrl(WhiteBoardBaseActivity whiteBoardBaseActivity, String url) {
        whiteBoardBaseActivity.sendImageUrl(url);
    }

    public static void callFinishTeacherWait(WhiteBoardBaseActivity whiteBoardBaseActivity) {
        whiteBoardBaseActivity.finishTeacherWait();
    }

    public static int getAutoLevel(WhiteBoardBaseActivity whiteBoardBaseActivity) {
        return whiteBoardBaseActivity.autoLevel;
    }

    @Override
    public void onEvent(LoginSuccessEvent loginSuccessEvent) {
        super.onEvent(loginSuccessEvent);

    }

    public void setStateListener(SocketEventListener socketEventListener) {
        this.stateListener = socketEventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHeadsetReceiver();//注册耳机插拔监听
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        hideActionBar();//隐藏标题栏
        fragmentContainer = (FrameLayout) findViewById(R.id.WhiteBoardActivitypreference_header);
        // Runs after the container view is looked up, because the connecting fragment is placed
        // into that same container id.
        initState(savedInstanceState);
    }

    /**
     * 初始化白板状态参数
     *
     * @param savedInstanceState saved bundle
     */
    protected void initState(Bundle savedInstanceState) {
        // Reset on every creation, so each activity starts with isTcp false.
        WhiteBoardSocketData.isTcp = false;//初始化数据包网络传输类型
        // A restored activity already has its fragment back stack from the saved state, so the
        // connecting fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            currentFragment = new WhiteBoardConnectingFragment(this);//初始化正在连接Fragment
            pageState = StateConnecting;//修改白板状态为正在连接
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.WhiteBoardActivitypreference_header, currentFragment);//替换正在连接Fragment
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        autoLevel = getIntent().getExtras().getInt("level", -1);
        // The saved bundle takes priority over the intent. onSaveInstanceState stores connectInfo
        // under the same key.
        if (savedInstanceState != null) {
            connectInfo = savedInstanceState.getParcelable("connectInfo");
        } else {
            connectInfo = getIntent().getParcelableExtra("connectInfo");
        }
        // trainingId stays 0 when connectInfo or its training info is missing. The logs and
        // analytics events then carry 0.
        if (connectInfo != null && connectInfo.trainingInfo != null) {
            trainingId = connectInfo.trainingInfo.id;
        }
        handler = new Handler();
        // The socket client is built only after connectInfo is resolved, because it receives that
        // object.
        socketClient = new WhiteBoardSocketClient(this, connectInfo, this);
        AppLogger.info("SIP", "##TIME##  Whiteboard Activity onCreate ");
        // Both timeouts start counting from activity creation: the student timeout after 60 s and
        // the teacher check after 15 s.
        handler.postDelayed(studentConnectTimeoutRunnable, 60000);
        handler.postDelayed(teacherGoneTimeoutRunnable, 15000);
        WhiteBoardLog.log("WB_onCreate_" + trainingId);
        WhiteBoardLog.getInstance().init(trainingId);//初始化白板本地日志系统
    }

    @Override
    protected void applicationDidEnterForeground() {
        super.applicationDidEnterForeground();
        AppLogger.info("SIP","----!! FG  id=" + trainingId);//app切换到前台
        AnalyticsTracker.trackEvent("AppForceground_Tutorid_"+ trainingId, this);
    }

    @Override
    protected void applicationDidEnterBackground() {
        super.applicationDidEnterBackground();
        AppLogger.info("SIP","----!! BG  id=" + trainingId);//app切换到后台
        AnalyticsTracker.trackEvent("AppBackground_Tutorid_" + trainingId, this);
    }


    /**
     * Reached either directly from the first window focus, when the SIP service is already
     * running, or after WaitForServiceThread sees it start. The post with delay 0 moves the
     * ServiceReadyTask onto the handler's thread queue.
     */
    public void onServiceReady() {//Service启动后回调
        AppLogger.info("SIP", "##TIME##  onServiceReady");
        AnalyticsTracker.trackEvent("on_sip_service_ready", this);
        handler.postDelayed(new ServiceReadyTask(this), 0L);
    }

    @Override
    protected void onDestroy() {//activity销毁
        // The delayed runnables are removed after the socket closes, so none of them fires against
        // a destroyed activity.
        if (socketClient != null) {
            socketClient.close();//断开底层socket
        }
        unregisterHeadsetReceiver();//销毁耳机插拔监听
        handler.removeCallbacks(studentConnectTimeoutRunnable);
        handler.removeCallbacks(teacherGoneTimeoutRunnable);
        mainHandler.removeCallbacks(studentJoinInviteTimeOutRunnable);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_white_board_base;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Chooses between ending the session and trying to rejoin. A session that never started shows
     * error 2. A missing reconnect window shows teacher dialog 4, which is the "you dropped"
     * dialog. An attempt already running is left alone. Otherwise a new attempt starts and the
     * join-invite timeout fires 1 s later.
     */
    protected void onStudentDisconnect() {//学生断开连接
        AppLogger.info("SIP", "WBActivity :: onStudentDisconnect");
        WhiteBoardLog.log("WBDisconnect_Begin_" + trainingId);
        if (!isSessionStarted()) {
            showErrorDialog(2);//单次未开始
            WhiteBoardLog.log("WBDisconnectFail_NotStarted" + trainingId);
        } else if (reconnectMaxDuration <= 0) {
            showTeacherDialog(4);//服务器没反馈时间
            WhiteBoardLog.log("WBDisconnectFail_NoLimitTime" + trainingId);
        } else if (reconnecting) {//是否已经重连
            WhiteBoardLog.log("WBDisconnectFail_Reconnecting" + trainingId);
        } else {
            reconnecting = true;//标记正在重连
            disconnectStartTime = SystemClock.uptimeMillis();
            mainHandler.postDelayed(studentJoinInviteTimeOutRunnable, 1000);
        }
    }

    /**
     * Acts only during a reconnect. It posts the wait-end task when the canvas is showing, and in
     * every such case it marks the dialog as active.
     */
    private void finishTeacherWait() {
        if (reconnecting) {
            if (pageState == StateCanvasIsReady) {
                runOnUiThread(new TeacherWaitEndTask(this));
            }
            dialogActive = true;
        }
    }

    /**
     * State is one of the showDialogForState codes: 1 teacher ended, 2 teacher dropped, 3 low
     * balance, 4 student dropped.
     */
    public void showTeacherDialog(int state) {
        runOnUiThread(new ShowTeacherDialogTask(this, state));
    }

    /**
     * Any call cancels the connecting countdown. Only states 1 to 4 go further: they close the
     * socket, dismiss a stored dialog, end the call session, and show a non-cancelable dialog. Any
     * other state value changes nothing else.
     */
    public void showDialogForState(int state) {
        if (currentFragment instanceof WhiteBoardConnectingFragment) {
            ((WhiteBoardConnectingFragment) currentFragment).cancelCountdown();
        }

        if (state >= 1 && state <= 4) {
            socketClient.close();//断开socket

            dismissDialog();
            CallSession.end();

            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            // The state 1 message and button depend only on chargingStarted. States 2 and 4 also
            // require the session to have started, through isChargingAndStarted.
            if (state == 1) {//train end
                boolean isCharge = chargingStarted;
                alertDialogBuilder.setTitle("老师结束了辅导");
                alertDialogBuilder.setMessage(isCharge ? "辅导结束后请对老师进行评价哦" : "由于老师尚未开始计时，本次辅导不收费");
                alertDialogBuilder.setPositiveButton(isCharge ? "去评价" : "知道了", new TeacherEndedClickListener(this, isCharge));
            } else if (state == 2) {//老师掉线
                boolean isChargeAndStart = isChargingAndStarted();
                alertDialogBuilder.setTitle("Oh My God! 老师掉线了");
                alertDialogBuilder.setMessage(isChargeAndStart ? "辅导结束后请对老师进行评价哦" : "由于老师尚未开始计时，本次辅导不收费");
                alertDialogBuilder.setPositiveButton(isChargeAndStart ? "去评价" : "知道了", new TeacherDroppedClickListener(this, isChargeAndStart));
                dialogShown = true;
            } else if (state == 3) {//余额不足
                alertDialogBuilder.setTitle("余额不足，只能帮你到这儿了");
                alertDialogBuilder.setMessage("稍后请对老师进行评价哦~");
                alertDialogBuilder.setPositiveButton("知道了", new LowBalanceClickListener(this));
            } else if (state == 4) {//学生掉线
                // The socket is already closed at this point, so an unstarted session ends with
                // error dialog 2 and no session-ending dialog. dialogActive is also left
                // unchanged.
                if (!isSessionStarted()) {
                    showErrorDialog(2);
                    return;
                }
                boolean isChargeAndStart = isChargingAndStarted();
                alertDialogBuilder.setTitle("你掉线了，辅导被迫结束");
                alertDialogBuilder.setMessage(isChargeAndStart ? "请稍后再辅导，别忘了评价哦" : "由于老师尚未开始计时，本次辅导不收费");
                alertDialogBuilder.setPositiveButton(isChargeAndStart ? "去评价" : "知道了", new StudentDroppedClickListener(this, isChargeAndStart));
                dialogShown = true;
            }
            // Not cancelable, so the session-ending dialog can only be left through its positive
            // button listener.
            alertDialogBuilder.setCancelable(false).show();
            dialogActive = true;
        }
    }

    public WhiteBoardConnectInfo getConnectInfo() {
        return connectInfo;
    }

    public void setInBackgroundImage(boolean inBackgroundImage) {
        this.inBackgroundImage = inBackgroundImage;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the foreground means the student has left any background image picking, so
        // the flag used by disconnect analytics is cleared.
        inBackgroundImage = false;
        activityResumed = true;
        AppLogger.error("SIP", "mTimeThread.getState() = " + timeThread.getState());
        // A Thread can only be started once, so a thread that was started is replaced with a new
        // one. The old one ends after its next tick, as it is no longer the activity's, even when
        // it had already read activityResumed as false and was about to end.
        if (timeThread.getState() != Thread.State.NEW) {
            timeThread = new TimeThread();
            timeThread.start();
        } else if (timeThread.getState() == Thread.State.NEW) {
            timeThread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityResumed = false;
    }


    /**
     * Gives the working screen a 500 ms clock while the activity is resumed. Each tick goes to
     * TimeTickHandler, which runs on the thread that built this activity.
     */
    class TimeThread extends Thread {
        private TimeThread() {
        }

        @Override
        public void run() {
            // Posts a tick (what = 100) every 500 ms. The loop checks activityResumed only after a
            // tick, so at least one tick is always sent, and the thread ends soon after onPause or
            // once onResume has put a new thread in its place.
            do {
                try {
                    Thread.sleep(500);
                    Message msg = new Message();
                    msg.what = 100;
                    timeHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (activityResumed && timeThread == this);
            AppLogger.error("SIP", "WhiteBoardWorkingFragment TimeThread end.");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putParcelable("connectInfo", this.connectInfo);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recomputed on every focus change, so the size sent later reflects the container's latest
        // layout. Both values are 0 if the container has not been laid out yet.
        canvasSize = new WhiteBoardSocketData.WBMessageCanvasSize(fragmentContainer.getWidth(), fragmentContainer.getHeight());
        AppLogger.info("SIP", "CanvasSize: w=" + fragmentContainer.getWidth() + ", h=" + fragmentContainer.getHeight());
        // The SIP setup runs once, on the first focus gain. If the service is not yet running, it
        // is started and a polling thread waits for it before onServiceReady follows.
        if (hasFocus && firstFocus) {
            firstFocus = false;
            if (SipServiceManager.getInstance().isServiceRunning()) {
                onServiceReady();
            } else {
                startSipService();
                waitForServiceThread = new WaitForServiceThread();
                waitForServiceThread.start();
            }
        }
    }

    private void startSipService() {
        SipServiceManager.getInstance().startService(true);
        AppLogger.debug("SIP", "starting Service");
        AnalyticsTracker.trackEvent("start_sip_service", this);
    }

    /**
     * Stops the client's connection attempts and then tells an attached state listener.
     */
    private void stopSocket() {
        socketClient.stopConnecting();
        if (stateListener != null) {
            stateListener.onSocketStopped();
        }
    }

    /**
     * Incoming drawing events are dropped unless the working canvas is showing. Strokes that
     * arrive while connecting or during evaluation are lost rather than queued.
     */
    public void onLineMessage(WhiteBoardSocketData.WBMessageLineDetail line) {
        if (pageState == StateCanvasIsReady) {
            runOnUiThread(new DrawLineTask(this, line));
        }
    }

    public void onTextMessage(WhiteBoardSocketData.WBMessageTextDetail text) {
        if (pageState == StateCanvasIsReady) {
            runOnUiThread(new DrawTextTask(this, text));
        }
    }

    public void onImageMessage(WhiteBoardSocketData.WBMessageImageDetail image) {
        if (pageState == StateCanvasIsReady) {
            runOnUiThread(new DrawImageTask(this, image));
        }
    }

    public void onCanvasOperation() {
        if (pageState == StateCanvasIsReady) {
            runOnUiThread(new CanvasOperationTask(this));
        }
    }

    /**
     * A fresh charging event starts the timer from zero. A rejoin passes the seconds already
     * charged instead.
     */
    protected void onChargingStarted() {
        startCharging(0);
    }

    private void startCharging(int chargedSeconds) {
        chargingStarted = true;
        // The start time is moved back by the seconds already charged, so the timer resumes
        // instead of restarting. Example: 90 charged seconds give now - 90000 ms.
        chargingStartTime = System.currentTimeMillis() - chargedSeconds * 1000;
        if (pageState == StateCanvasIsReady && currentFragment != null && (currentFragment instanceof WorkingFragment)) {
            ((WorkingFragment) currentFragment).startTimer(chargingStartTime);
        }
    }

    /**
     * Guarded by pageState, so repeated calls after the canvas is ready do nothing. The SIP
     * manager's pending-call flag is cleared before the canvas task is posted.
     */
    public void showCanvas() {
        if (pageState != StateCanvasIsReady) {
            SipServiceManager.getInstance().setCallPending(false);
            //show canvas
            runOnUiThread(new ShowCanvasTask(this));
        }
    }

    public void sendLeave() {
        if (socketClient != null) {
            AppLogger.error("SIP", "socketSendLeave");
            socketClient.sendLeave();
        }
    }

    public void sendLine(WhiteBoardSocketData.WBMessageLineDetail line) {
        if (socketClient != null) {
            socketClient.sendLine(line);
        }
    }

    public void sendStart() {
        if (socketClient != null) {
            socketClient.sendStart();
        }
    }

    /** After each stroke on a TCP data channel. */
    public void sendHeartbeat() {
        if (socketClient != null) {
            socketClient.sendHeartbeat();
        }
    }

    /** The connecting countdown is over: the teacher check runs again from now. */
    public void onTeacherLeaveCheck() {
        handler.removeCallbacks(teacherGoneTimeoutRunnable);
        handler.postDelayed(teacherGoneTimeoutRunnable, 15000);
    }

    /** The student picked a subject from the board's list: the teacher hears of it. */
    public void onSubjectSelected(String subject) {
        if (subject != null && socketClient != null) {
            try {
                socketClient.sendCustomMessage(new JSONObject().put("type", "subject").put("subject", subject).toString());
            } catch (JSONException e) {
                AppLogger.error("SIP", "subject not sent: " + e);
            }
        }
    }

    /**
     * Error codes are the ones handled by ShowErrorTask. Passing null means no server message
     * accompanies the error.
     */
    public void showErrorDialog(int error) {
        showErrorWithMessage(error, null);
    }

    /**
     * errorShown is set before the dialog task is posted, so other checks see it at once.
     */
    public void showErrorWithMessage(final int error, String afantiErrorString) {
        errorShown = true;
        runOnUiThread(new ShowErrorTask(this, error, afantiErrorString));
    }

    /**
     * The message reaches only the connecting fragment, and only while the page is still in the
     * connecting state.
     */
    private void showConnectingMessage(String message) {
        if (pageState == StateConnecting) {
            if ((currentFragment != null) && (currentFragment instanceof WhiteBoardConnectingFragment)) {
                runOnUiThread(new ConnectingMessageTask(this, message));
            }
        }
    }

    /**
     * Closes the socket and moves to the comment state before the evaluation screen opens. The
     * intent carries the training id under "traing_id" and the teacher id under "user_id". finish
     * then closes the socket a second time.
     */
    public void startEvaluation() {
        evaluationStarted = true;
        socketClient.close();
        pageState = StateComment;
        Intent intent = new Intent(this, EvaluationTeacherActivity.class);
        intent.putExtra("intent_what", 2);
        intent.putExtra("traing_id", connectInfo.trainingInfo.id);
        intent.putExtra("user_id", connectInfo.teacherInfo.id);
        startActivity(intent);
        finish();
    }

    /**
     * The field is cleared only when the dialog was showing. A dialog that was already dismissed
     * stays referenced until the next dialog replaces it.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Uses commitAllowingStateLoss, so the swap still goes through when it runs after
     * onSaveInstanceState. Each screen is also pushed on the back stack.
     */
    public void showFragment(BaseFragment baseFragment) {
        dismissDialog();
        currentFragment = baseFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.WhiteBoardActivitypreference_header, currentFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // The current fragment decides what back does. The default handling runs only when no
        // fragment is set.
        if (currentFragment != null) {
            currentFragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Returning false keeps any options panel from appearing on the whiteboard screen.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            // The volume keys control call volume only while the working canvas is showing;
            // otherwise the default handling applies.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (pageState != StateCanvasIsReady || currentFragment == null || !(currentFragment instanceof WorkingFragment)) {
                    return super.onKeyDown(keyCode, keyEvent);
                }
                ((WorkingFragment) currentFragment).raiseVolume();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (pageState != StateCanvasIsReady || currentFragment == null || !(currentFragment instanceof WorkingFragment)) {
                    return super.onKeyDown(keyCode, keyEvent);
                }
                ((WorkingFragment) currentFragment).lowerVolume();
                return true;
            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    public void onSipCallState(int state, String message) {
        AppLogger.error("SIP", state + " : " + message);
        if (state == 2000) {
            AppLogger.info("SIP", "##TIME##  WB_SIP_CALL_SUCCESS ");
            if (!this.sipCallConnected) {
                this.sipCallConnected = true;
                tryStartCanvas();
            }
        }
    }

    private void sendImageUrl(String url) {
        AppLogger.debug("UploadWhiteBoardImage", "sended url:" + url);
        socketClient.sendImage(url, QUESTION_IMAGE);
    }

    /**
     * 学生是否能够传输canvas信号设定
     */
    protected void onTeacherAccepted() {//收到accept
        teacherJoined = true;
        if (stateListener != null) {
            stateListener.onAcceptReceived();
        }
        if (sipCallConnected) {
            tryStartCanvas();
        }
    }

    /**
     * 学生是否能够传输canvas信号设定
     */
    protected void onStudentReady() {
        if (!studentReady) {
            studentReady = true;
            if (stateListener != null) {
                if (teacherJoined && sipCallConnected && studentReady && pageState == StateConnecting) {
                    if (currentFragment instanceof WhiteBoardConnectingFragment) {
                        stateListener.onCanvasReady();
                    }
                }
            } else if (teacherJoined && sipCallConnected && canvasSent && studentReady && pageState == StateConnecting) {
                if (currentFragment instanceof WhiteBoardConnectingFragment) {
                    showCanvas();
                }
            }
        }
    }

    /**
     * A session counts as started once both the SIP call and the student-ready event have arrived.
     * The teacher's accept and charging are not part of this check.
     */
    protected boolean isSessionStarted() {
        return sipCallConnected && studentReady;
    }

    private boolean isChargingAndStarted() {
        return isSessionStarted() && chargingStarted;
    }

    /**
     * Does nothing until the teacher has accepted. Without a listener, the canvas size is sent at
     * most once here, then all flags are checked, so a late SIP call or accept still opens the
     * canvas.
     */
    protected void tryStartCanvas() {
        if (teacherJoined) {//保证三项同时到位
            if (stateListener != null) {
                if (teacherJoined && sipCallConnected && studentReady && pageState == StateConnecting) {
                    if (currentFragment instanceof WhiteBoardConnectingFragment) {
                        stateListener.onCanvasReady();
                    }
                }
            } else {
                if (!canvasSent) {
                    sendCanvasSize();
                }
                if (teacherJoined && sipCallConnected && canvasSent && studentReady && pageState == StateConnecting) {
                    if (currentFragment instanceof WhiteBoardConnectingFragment) {
                        showCanvas();
                    }
                }
            }
        }
    }

    /**
     * canvasSent is set before sending. Example: a container of 1080 by 1700 is sent as is, and an
     * unmeasured one as 0 by 0. reconnectFlag is then reset, so only this send carries a 1.
     */
    public void sendCanvasSize() {
        canvasSent = true;
        if (canvasSize != null) {
            socketClient.sendCanvasSize(canvasSize.width, canvasSize.height, reconnectFlag);
        } else {
            socketClient.sendCanvasSize(0.0f, 0.0f, reconnectFlag);
        }
        reconnectFlag = 0;
    }

    /**
     * Marks that the invite reached the server and stores the session id for later reconnects. The
     * data protocol is 2 only when the ack asks for protocol 2 and gives a UDP host, a port above
     * 0 and a token. Example: protocol 2 with port 0 falls back to 1.
     */
    protected void handleInviteAck(WhiteBoardSocketData.WBSocketDataInviteACK ack) {
        waitingForTeacher = true;
        showConnectingMessage("正在等待老师接受...");
        if (stateListener != null) {
            stateListener.onInviteAcknowledged();
        }
        if (ack.session != null) {
            session = ack.session;
        }
        if (ack.answer_data_protocol != 2 || TextUtils.isEmpty(ack.udp_host) || ack.udp_port <= 0 || TextUtils.isEmpty(ack.udp_token)) {
            socketClient.setDataProtocol(1);
        } else {
            socketClient.setDataProtocol(2);
            socketClient.setUdpEndpoint(ack.udp_host, ack.udp_port, ack.udp_token);
        }
        runOnUiThread(new InviteAckTask(this));

    }

    protected void handleReConnectAck(WhiteBoardSocketData.WBSocketDataReConnectACK ack) {
        socketClient.reconnect(session);
    }

    /**
     * The server's reconnect window in seconds gets 5 s of slack and is turned into milliseconds.
     * Example: 30 becomes (30 + 5) * 1000 = 35000 ms. A window of 0 or less leaves the previous
     * value in place.
     */
    protected void handleConnectAck(WhiteBoardSocketData.WBSocketDataConnectACK ack) {
        if (ack.re_connect_max_duration > 0) {
            reconnectMaxDuration = (ack.re_connect_max_duration + 5) * 1000;//上涨五秒
        }
        if (ack.token != null) {
            token = ack.token;
        }
        if (canvasSize != null) {
            socketClient.sendConnectConfirm();
        } else {
            socketClient.sendConnectConfirm();
        }
    }

    /**
     * A rejoin ends the reconnect and resumes the charge timer from the seconds the server
     * reports. An empty or unparseable value leaves the timer unchanged, and so does a negative
     * one.
     */
    protected void handleRejoinAccept(WhiteBoardSocketData.WBSocketDataReJoinAccept accept) {
        reconnecting = false;
        onTeacherLeft();
        if (accept.charged_seconds != null && accept.charged_seconds.length() > 0) {
            int chargedSeconds;
            try {
                chargedSeconds = Integer.parseInt(accept.charged_seconds);
            } catch (NumberFormatException e) {
                chargedSeconds = -1;
            }

            if (chargedSeconds >= 0) {
                startCharging(chargedSeconds);
            }
        }
    }

    /**
     * Runs the reconnect-ended task only while the canvas is showing, and always clears
     * dialogActive.
     */
    public void onTeacherLeft() {
        if (pageState == StateCanvasIsReady) {
            runOnUiThread(new ReconnectEndedTask(this));
        }
        dialogActive = false;
    }

    @Override
    public void onSocketStatusChanged(WhiteBoardSocketData.WBSocketDataBase data) {
        AppLogger.error("SIP", "onSocketStatusChanged, action=" + data.action);
        try {
            if (data instanceof WhiteBoardSocketData.WBSocketDataMessage) {
                handleMessage((WhiteBoardSocketData.WBSocketDataMessage) data);
            } else if (data instanceof WhiteBoardSocketData.WBSocketDataACKBase) {
                WhiteBoardSocketData.WBSocketDataACKBase ack = (WhiteBoardSocketData.WBSocketDataACKBase) data;
                // An ack with a nonzero code goes to showErrorWithCode whatever its type, so the
                // type-specific ack handling runs only for code 0.
                if (ack.code != 0) {
                    showErrorWithCode(ack.code, ack.message);
                } else if (data instanceof WhiteBoardSocketData.WBSocketDataInviteACK) {
                    handleInviteAck((WhiteBoardSocketData.WBSocketDataInviteACK) data);
                } else if (data instanceof WhiteBoardSocketData.WBSocketDataConnectACK) {
                    handleConnectAck((WhiteBoardSocketData.WBSocketDataConnectACK) data);
                } else if (!(data instanceof WhiteBoardSocketData.WBSocketDataRejoinACK)
                        && data instanceof WhiteBoardSocketData.WBSocketDataReConnectACK) {
                    handleReConnectAck((WhiteBoardSocketData.WBSocketDataReConnectACK) data);
                }
            } else if (data instanceof WhiteBoardSocketData.WBSocketDataAccept) {
                AppLogger.info("SIP", "##TIME##  recive ACCEPT ");
                AnalyticsTracker.trackEvent("WB_socket_accept", null);
                onTeacherAccepted();
            } else if (data instanceof WhiteBoardSocketData.WBSocketDataReject) {
                onRejectCode(((WhiteBoardSocketData.WBSocketDataReject) data).code);
            } else if (data instanceof WhiteBoardSocketData.WBSocketDataLeave) {
                WhiteBoardSocketData.WBSocketDataLeave leave = (WhiteBoardSocketData.WBSocketDataLeave) data;
                // A leave event counts only when it comes from this session's teacher. The ids are
                // compared as decimal strings.
                String teacherId = Integer.toString(connectInfo.teacherInfo.id);
                if (leave.from_user_id.compareTo(teacherId) == 0) {
                    showTeacherDialog(1);
                }
            } else if (data instanceof WhiteBoardSocketData.WBSocketDataNotify) {
                handleNotify((WhiteBoardSocketData.WBSocketDataNotify) data);
            } else if (data instanceof WhiteBoardSocketData.WBSocketDataCharging) {
                onChargingStarted();
            } else if (data instanceof WhiteBoardSocketData.WBSocketDataReady) {
                onStudentReady();
            } else if (data instanceof WhiteBoardSocketData.WBSocketDataReJoinAccept) {
                handleRejoinAccept((WhiteBoardSocketData.WBSocketDataReJoinAccept) data);
            }
        } catch (Exception e) {
            AppLogger.error("SIP", "onSocketStatusChanged, exception=" + e);
        }
    }

    /**
     * Returns true and counts one more use while the auto-recommend setting is on (default true)
     * and fewer than three uses are counted. Example: counts 0, 1 and 2 return true and bump the
     * count to 3, after which it returns false.
     */
    private boolean shouldAutoRecommend() {
        return PreferenceStore.getInstance().getBoolean("SETTING_AUTO_RECOMMAND", true) && this.recommendCount < 3 && (this.recommendCount = this.recommendCount + 1) > 0;
    }

    /**
     * 老师其他原因错误时，推荐老师
     *
     * @param reason 错误码
     */
    private void showRecommendFlow(final int reason) {
        runOnUiThread(new RecommendTeacherTask(this, reason));
    }

    /**
     * True only when the id string exactly equals the teacher's numeric id written in decimal. A
     * null or empty id, or missing connect data, gives false.
     */
    protected boolean isTeacherUserId(String userId) {
        return !(userId == null || userId.length() == 0 || connectInfo == null || connectInfo.teacherInfo == null || userId.compareTo(Integer.toString(connectInfo.teacherInfo.id)) != 0);
    }

    protected boolean isStudentUserId(String userId) {
        return !(userId == null || userId.length() == 0 || connectInfo == null || connectInfo.studentInfo == null || userId.compareTo(Integer.toString(connectInfo.studentInfo.userId)) != 0);
    }

    /**
     * Notify code 1 carries a user id in its message. The teacher's id, or code 7, means the
     * teacher dropped: a started session shows teacher dialog 2, an unstarted one shows error 6.
     * The student's id means this client dropped and starts the reconnect path. Code 4 carries
     * countdown seconds. Codes not listed are ignored.
     */
    protected void handleNotify(WhiteBoardSocketData.WBSocketDataNotify notification) {
        switch (notification.code) {
            case 1:
            case 7:
                if ((notification.code == 1 && isTeacherUserId(notification.message)) || notification.code == 7) {
                    if (isSessionStarted()) {
                        showTeacherDialog(2);
                    } else {
                        showErrorDialog(6);
                    }
                } else if (notification.code == 1 && isStudentUserId(notification.message)) {
                    // Analytics failures are swallowed, so onStudentDisconnect still runs.
                    try {
                        if (connectInfo != null && connectInfo.trainingInfo != null) {
                            if (isAppInForeground()) {
                                AnalyticsTracker.trackEvent("WbSDisFgN_" + connectInfo.trainingInfo.id, null);
                            } else {
                                AnalyticsTracker.trackEvent("WbSDisBgN_" + connectInfo.trainingInfo.id, null);
                            }

                            if (inBackgroundImage) {
                                AnalyticsTracker.trackEvent("WbSDisImgN_" + connectInfo.trainingInfo.id, null);
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    onStudentDisconnect();
                }
                break;
            case 3:
                showTeacherDialog(3);
                break;
            case 4:
                // A non-numeric message throws NumberFormatException here. onSocketStatusChanged
                // catches it.
                onChargingSeconds(Integer.parseInt(notification.message));
                break;
            case 5:
                showErrorDialog(3);
                break;
        }
    }

    /**
     * The message body is JSON with a "type" field. The line, txt and image types carry a nested
     * object of the same name, which is turned into the matching detail class. An operation event
     * counts only when its operation value is 1.
     */
    protected void handleMessage(WhiteBoardSocketData.WBSocketDataMessage socketMessage) throws JSONException {

        String text = socketMessage.message;
        JSONObject message = new JSONObject(text);
        String type = message.getString("type");
        if (type.compareTo("line") == 0) {
            String line = message.getJSONObject("line").toString();
            onLineMessage(JsonUtil.fromJson(line, WhiteBoardSocketData.WBMessageLineDetail.class));
        } else if (type.compareTo("txt") == 0) {
            String txt = message.getJSONObject("txt").toString();
            onTextMessage(JsonUtil.fromJson(txt, WhiteBoardSocketData.WBMessageTextDetail.class));
        } else if (type.compareTo("image") == 0) {
            String image = message.getJSONObject("image").toString();
            onImageMessage(JsonUtil.fromJson(image, WhiteBoardSocketData.WBMessageImageDetail.class));
        } else if (type.compareTo("operation") == 0 && message.getInt("operation") == 1) {
            onCanvasOperation();
        }

    }

    /**
     * RC_4 and RC_8 first try the recommend flow and fall back to their error dialogs once the
     * three recommendations are used up. Codes without a case, such as RC_5 or RC_7, are ignored.
     */
    protected void onRejectCode(int code) {
        if ((code == RC_4 || code == RC_8) && shouldAutoRecommend()) {
            showRecommendFlow(code);
            return;
        }
        switch (code) {
            case RC_1:
                showErrorDialog(10);
                return;
            case RC_2:
                showErrorDialog(9);
                return;
            case RC_3:
                showErrorDialog(8);
                return;
            case RC_4:
                showErrorDialog(7);
                return;
            case RC_6:
                showErrorDialog(1);
                return;
            case RC_8:
                showErrorDialog(4);
                return;
            case RC_9:
                showErrorDialog(12);
                return;
            default:
                return;
        }
    }

    /**
     * Any nonzero code ends a reconnect that is in progress before the error is shown. Codes -3
     * and -4 may go to the recommend flow first. Code 12 shows the student-dropped dialog, and
     * 10000 passes the server's text along as error 100.
     */
    public void showErrorWithCode(int code, String afantiErrorStr) {
        if (code != 0) {
            if (reconnecting) {
                reconnecting = false;
                onTeacherLeft();
            }
        }
        if ((code == -3 || code == -4) && shouldAutoRecommend()) {
            showRecommendFlow(code);
            return;
        }
        switch (code) {
            case -5:
                showErrorDialog(2);
                return;
            case -4:
                showErrorDialog(6);
                return;
            case -3:
                showErrorDialog(5);
                return;
            case -2:
                showErrorDialog(2);
                return;
            case -1:
                showErrorDialog(2);
                return;
            case 10:
                showErrorDialog(2);
                runOnUiThread(new AckError10Task(this));
                return;
            case 11:
                showErrorDialog(2);
                runOnUiThread(new AckError11Task(this));
                return;
            case 12:
                showTeacherDialog(4);
                return;
            case 13:
                showErrorDialog(13);
                runOnUiThread(new AckError13Task(this));
                return;
            case 10000:
                showErrorWithMessage(100, afantiErrorStr);
                return;
            case 10001:
                showErrorDialog(14);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStudentDisconnectFg() {
        try {
            if (isAppInForeground()) {
                AnalyticsTracker.trackEvent("WbSDisFgC_" + trainingId, null);
            } else {
                AnalyticsTracker.trackEvent("WbSDisBgC_" + trainingId, null);
            }

            if (inBackgroundImage) {
                AnalyticsTracker.trackEvent("WbSDisImgC_" + trainingId, null);
            }
        } catch (Exception e) {
        }
        onStudentDisconnect();
    }

    @Override
    public void onStudentDisconnectAlt() {
        try {
            if (isAppInForeground()) {
                AnalyticsTracker.trackEvent("WbSDisFgC2_" + trainingId, null);
            } else {
                AnalyticsTracker.trackEvent("WbSDisBgC2_" + trainingId, null);
            }

            if (inBackgroundImage) {
                AnalyticsTracker.trackEvent("WbSDisImgC2_" + trainingId, null);
            }
        } catch (Exception e) {
        }

        // Set before onStudentDisconnect, so the next canvas size sent tells the server that the
        // student reconnected.
        reconnectFlag = 1;
        onStudentDisconnect();
    }

    /**
     * Zero or negative values are ignored. While the working canvas is not showing, the seconds
     * are kept in pendingChargeSeconds instead of starting a countdown.
     */
    public void onChargingSeconds(int seconds) {
        if (seconds > 0) {
            if (pageState == StateCanvasIsReady && currentFragment != null && (currentFragment instanceof WorkingFragment)) {
                ((WorkingFragment) currentFragment).startCountdown(seconds);
                return;
            }
            this.pendingChargeSeconds = seconds;
        }
    }

    /**
     * Hands the connect info to the consumption details screen, then ends this activity.
     */
    public void openConsumptionDetails() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CONNECT_INFO", this.connectInfo);
        intent.setClass(this, ConsumptionDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        AppLogger.error("SIP", "WhiteBoardActivity  finish()");
        socketClient.close();
        finishCalled = true;
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image bytes are taken from shared storage and cleared right away, so they are used
        // for one upload only.
        if (resultCode == RESULT_OK && requestCode == 196) {
            String compressedPath = data.getStringExtra("COMPRESSED_PATH");
            byte[] imageBytes = ImageUtils.getPhotoBytes();
            ImageUtils.setPhotoBytes(null);
            AppLogger.debug("SIP", "CAMERA  image path=" + compressedPath);
            showProgressDialog("正在上传");
            // The upload runs in the background. ImageUploadCallback receives the result, and the
            // URL goes back to the teacher through callSendImageUrl.
            new UploadImageTask(connectInfo.trainingInfo.id, compressedPath, imageBytes, new ImageUploadCallback(this)).execute();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    private void registerHeadsetReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    private void unregisterHeadsetReceiver() {
        unregisterReceiver(headsetPlugReceiver);
    }

    /**
     * The mute flag mirrors what was last passed to the socket client, so isAudioMuted reports
     * that value.
     */
    public void muteAudio() {
        audioMuted = true;
        socketClient.setMuted(true);
    }

    public void unmuteAudio() {
        audioMuted = false;
        socketClient.setMuted(false);
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    /**
     * Opens a fresh WhiteBoardActivity with the given connect info, then finishes this one, which
     * closes its socket.
     */
    public void restartWithInfo(WhiteBoardConnectInfo whiteBoardConnectInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("connectInfo", whiteBoardConnectInfo);
        Intent intent = new Intent();
        intent.setClass(this, WhiteBoardActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Walks the running processes until it finds this app's process at foreground importance. It
     * returns false when the list is null, when the list runs out, or when no such process is
     * found.
     */
    public boolean isAppInForeground() {
        ActivityManager.RunningAppProcessInfo next;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                next = iterator.next();
            } while (!next.processName.equals(packageName) || next.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            return true;
        }
        return false;
    }

    /**
     * Action 0 asks to quit, 1 finishes at once, 2 asks to end the session, and 3 opens the
     * consumption details. Both dialogs are stored in the dialog field so a later dismissDialog
     * can close them.
     */
    public void onDialogAction(int action) {
        switch (action) {
            case 0:
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.setTitle(getResources().getString(R.string.QUITE_CLASS_TIT));
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.COURSE_QUIT_RIGHT), new QuitConfirmClickListener(this));
                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.COURSE_QUIT_WRONG), new QuitCancelClickListener(this));
                dialog = alertDialogBuilder.create();
                dialog.show();
                return;
            case 1:
                finish();
                return;
            case 2:
                AlertDialogBuilder endDialogBuilder = new AlertDialogBuilder(this);
                endDialogBuilder.setTitle("确定结束辅导？");
                // The wording tells the student whether this session will be charged, based on
                // chargingStarted alone.
                endDialogBuilder.setMessage(chargingStarted ? "辅导结束后，请对老师评价哦" : "由于老师尚未开始计时，本次辅导不收费");
                endDialogBuilder.setPositiveButton("确定", new EndConfirmClickListener(this));
                endDialogBuilder.setNegativeButton("取消", new EndCancelClickListener(this));
                dialog = endDialogBuilder.create();
                dialog.show();
                return;
            case 3:
                openConsumptionDetails();
                return;
            default:
                return;
        }
    }

    /**
     * Empty or null messages are not sent.
     */
    public void sendCustomMessage(String message) {
        if (!TextUtils.isEmpty(message) && socketClient != null) {
            socketClient.sendCustomMessage(message);
        }
    }

    /**
     * Uses the training's own subject list when it has at least one entry. Otherwise it falls back
     * to the fixed list in the app resources.
     */
    public List<String> getSubjectList() {
        if (connectInfo == null || connectInfo.trainingInfo == null || connectInfo.trainingInfo.subjects == null || connectInfo.trainingInfo.subjects.size() <= 0) {
            return Arrays.asList(getResources().getStringArray(R.array.teacher_subjects));
        }
        return connectInfo.trainingInfo.subjects;
    }

    /**
     * Polls the SIP service every 30 ms until it reports running. It then posts the completion
     * task to the activity's handler and clears its own field. An interrupt ends the thread with a
     * RuntimeException.
     */
    public class WaitForServiceThread extends Thread {

        private WaitForServiceThread() {
        }

        @Override
        public void run() {
            while (!SipServiceManager.getInstance().isServiceRunning()) {
                try {
                    sleep(30);
                    AppLogger.debug("ServiceWaitThread", "sipservice is still not running");
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            handler.post(new ServiceWaitDoneTask(WhiteBoardBaseActivity.this));

            waitForServiceThread = null;
        }
    }
}
