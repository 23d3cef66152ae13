/*
 * Runs the screen shown while a whiteboard session connects. onActivityCreated finds the views,
 * binds the teacher from the host activity's connect info into the first panel, and registers the
 * fragment as the activity's state listener. Socket callbacks are passed to the UI thread with
 * runOnUiThread. An invite acknowledgement starts a looping ringtone; an accept stops it, shows
 * the connecting layout, starts the pulse animation and posts a countdown on a main-looper
 * handler. New info is bound into the hidden one of two panels while the shown one slides out, and
 * stage picks which panel counts as shown.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.AnalyticsPage;
import unnamed.ActionButtonClickListener;
import unnamed.RightPulseAnimationListener;
import unnamed.MainHandler;
import unnamed.RingtoneErrorListener;
import unnamed.PanelSlideOutListener;
import unnamed.PanelSlideInListener;
import unnamed.ShowInfoTask;
import unnamed.ConnectingCancelClickListener;
import unnamed.InfoClickListener;
import unnamed.SocketOpenedTask;
import unnamed.SocketClosedTask;
import unnamed.SocketErrorTask;
import unnamed.RoomReadyTask;
import unnamed.CountdownTask;
import unnamed.LeftPulseAnimationListener;
import unnamed.SkinManager;
import unnamed.SkinChangeListener;
import unnamed.AvatarLoader;
import unnamed.SocketEventListener;

/**
 * Acts both as an analytics page, named by getAnalyticsName, and as the socket and session
 * listener the host activity calls back.
 */
public class WhiteBoardConnectingFragment extends BaseFragment implements AnalyticsPage, SocketEventListener {


    /**
     * View references are filled in onActivityCreated, so all of them are null before it runs.
     */
    private LinearLayout waitingLayout;
    private LinearLayout primaryPanel;
    private CircleImageView primaryAvatar;
    private TextView primaryName;
    private ImageView primaryBadge;
    private TextView primaryTitle;
    private TextView primarySubject;
    private TextView primaryPrice;
    private Button primaryAction;
    private TextView primaryRating;
    private TextView primaryDescription;
    private TextView primaryHighlight;
    private LinearLayout groupLayout;
    private TextView groupName;
    private LinearLayout oneToOneLayout;
    private LinearLayout secondaryPanel;
    private CircleImageView secondaryAvatar;
    private TextView secondaryName;
    private ImageView secondaryBadge;
    private TextView secondaryTitle;
    private TextView secondarySubject;
    private TextView secondaryPrice;
    private Button secondaryAction;
    private TextView secondaryRating;
    private TextView secondaryDescription;
    private TextView secondaryHighlight;
    private LinearLayout connectingLayout;
    private Button actionButton;
    private ImageView leftPulseView;
    private ImageView rightPulseView;


    /**
     * The stage values are also indexes into panels: 0 selects primaryPanel and 1 selects
     * secondaryPanel.
     */
    private static final int STAGE_SECONDARY = 0;
    private static final int STAGE_PRIMARY = 1;
    private int stage;

    /**
     * Null when no ringtone is loaded; playRingtone creates it and releaseRingtone clears it.
     */
    private MediaPlayer ringtonePlayer;
    private TextView statusText;
    private List<LinearLayout> panels;
    /**
     * One shared instance per direction, built once and reused on every panel swap; each swap
     * replaces its animation listener.
     */
    private TranslateAnimation slideOutAnim;
    private TranslateAnimation slideInAnim;

    /**
     * The countdown starts at 10; outside code can change it only through setCountdown.
     */
    private final int maxCountdown = 10;
    private int countdown = maxCountdown;

    /**
     * Built once per fragment, so the exact Runnable posted in startConnectingInstance is the one
     * removeCallbacks later finds and drops.
     */
    private Runnable countdownTask = new CountdownTask(this);

    /**
     * Only the one-argument constructor sets this; with the no-argument constructor, for example
     * when the framework re-creates the fragment, it stays null and every use checks for that.
     */
    private WhiteBoardBaseActivity activity;

    /**
     * Volatile so a write from cancelCountdown on any thread is seen by leaveConnectingInstance;
     * reset to false on each onActivityCreated.
     */
    private volatile boolean cancelled;

    public WhiteBoardConnectingFragment(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    public WhiteBoardConnectingFragment() { }

    /**
     * Returns false until onActivityCreated has found the layout.
     */
    public boolean isConnectingVisible() {
        return connectingLayout != null && connectingLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.white_board_connecting, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Registration needs both: the host must implement SkinChangeListener and a skin must be
        // active.
        if (getActivity() instanceof SkinChangeListener && SkinManager.getInstance().isSkinActive()) {
            if (getActivity() instanceof SkinChangeListener) {
                SkinManager.getInstance().register((SkinChangeListener) getActivity());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cancelled = false;

        // The lookups search the whole activity hierarchy, which includes this fragment's view
        // because it is attached by the time onActivityCreated runs.
        waitingLayout = (LinearLayout) getActivity().findViewById(R.id.white_board_waiting_layout);
        groupLayout = (LinearLayout) getActivity().findViewById(R.id.white_board_group_layout);
        groupName = (TextView) getActivity().findViewById(R.id.white_board_group_name);
        oneToOneLayout = (LinearLayout) getActivity().findViewById(R.id.white_board_one_to_one_layout);
        // These use numeric ids rather than R constants; if an id is not in the inflated layout
        // findViewById returns null and the later binding calls fail.
        primaryPanel = (LinearLayout) getActivity().findViewById(2131624980);
        primaryAvatar = (CircleImageView) getActivity().findViewById(2131624981);
        primaryName = (TextView) getActivity().findViewById(2131624983);
        primaryBadge = (ImageView) getActivity().findViewById(2131624984);
        primaryTitle = (TextView) getActivity().findViewById(2131624985);
        primarySubject = (TextView) getActivity().findViewById(2131624989);
        primaryPrice = (TextView) getActivity().findViewById(2131624990);
        primaryAction = (Button) getActivity().findViewById(2131624991);
        primaryRating = (TextView) getActivity().findViewById(2131624992);
        primaryDescription = (TextView) getActivity().findViewById(2131624993);
        primaryHighlight = (TextView) getActivity().findViewById(2131624994);
        secondaryPanel = (LinearLayout) getActivity().findViewById(2131624995);
        secondaryAvatar = (CircleImageView) getActivity().findViewById(2131624996);
        secondaryName = (TextView) getActivity().findViewById(2131624998);
        secondaryBadge = (ImageView) getActivity().findViewById(2131624999);
        secondaryTitle = (TextView) getActivity().findViewById(2131625000);
        secondarySubject = (TextView) getActivity().findViewById(2131625001);
        secondaryPrice = (TextView) getActivity().findViewById(2131625002);
        secondaryAction = (Button) getActivity().findViewById(2131625003);
        secondaryRating = (TextView) getActivity().findViewById(2131625004);
        secondaryDescription = (TextView) getActivity().findViewById(2131625005);
        secondaryHighlight = (TextView) getActivity().findViewById(2131625006);
        statusText = (TextView) getActivity().findViewById(R.id.white_board_connecting_text);

        connectingLayout = (LinearLayout) getActivity().findViewById(R.id.white_board_connecting_layout);
        leftPulseView = (ImageView) getActivity().findViewById(R.id.white_board_left_pulse);
        rightPulseView = (ImageView) getActivity().findViewById(R.id.white_board_right_pulse);

        actionButton = (Button) getActivity().findViewById(R.id.white_board_teach_action);
        // Each listener gets the fragment so its click can reach the fragment's methods.
        actionButton.setOnClickListener(new ActionButtonClickListener(this));

        ImageButton cancelButton = (ImageButton) getActivity().findViewById(R.id.white_board_cancel_button);
        cancelButton.setOnClickListener(new ConnectingCancelClickListener(this));

        TextView info = (TextView) getActivity().findViewById(R.id.white_board_info);
        info.setOnClickListener(new InfoClickListener(this));

        // connectInfo must be set before bindPrimaryInfo runs, because whiteBoardType comes from it.
        connectInfo = ((WhiteBoardBaseActivity) getActivity()).getConnectInfo();
        // getConnectInfo must return a non-null value here, since getBoardType is called on it
        // directly.
        whiteBoardType = connectInfo.getBoardType();

        bindPrimaryInfo(connectInfo);

        // The fragment receives the activity's socket callbacks only when it was built with an
        // activity reference.
        if (activity != null)
            activity.setStateListener(this);

        // The add order fixes the indexes: 0 is primaryPanel and 1 is secondaryPanel, matching the
        // STAGE constants.
        panels = new ArrayList<LinearLayout>();
        panels.add(primaryPanel);
        panels.add(secondaryPanel);

        // Slide-out moves the panel from its place to one parent width left, fully off screen, in
        // 200 ms; slide-in below starts one width to the right and ends in place.
        slideOutAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        slideOutAnim.setDuration(200);
        slideInAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        slideInAnim.setDuration(200);

        // Starting at 0 makes primaryPanel, just bound above, the shown panel, so the first
        // refreshInfo fills secondaryPanel.
        stage = STAGE_SECONDARY;
    }


    /**
     * Does nothing when info or its teacher is null; reads whiteBoardType, so that field must be
     * set first.
     */
    private void bindPrimaryInfo(WhiteBoardConnectInfo info) {
        if (info != null && info.getTeacher() != null) {
            if (!TextUtils.isEmpty(info.getTeacher().avatarUrl)) {
                AvatarLoader.load(primaryAvatar, info.getTeacher().avatarUrl, 0);
            }

            primaryName.setText(info.getTeacher().name);

            // Gender 0 hides the badge, 1 and 2 show a drawable, and any other value leaves the
            // badge as it was.
            switch (info.getTeacher().gender) {
                case 0:
                    primaryBadge.setVisibility(View.GONE);
                    break;
                case 1:
                    primaryBadge.setVisibility(View.VISIBLE);
                    primaryBadge.setImageResource(R.drawable.female);
                    break;
                case 2:
                    primaryBadge.setVisibility(View.VISIBLE);
                    primaryBadge.setImageResource(R.drawable.secret);
                    break;
            }

            // Title and suffix are joined with no separator between them.
            primaryTitle.setText(info.getTeacher().title + info.getTeacher().titleSuffix);
            // Rating is stored in tenths: a value of 47 becomes 47f / 10 and displays as "4.7".
            primaryRating.setText(String.valueOf(((float)info.getTeacher().rating) / 10));
            // Highlight and description are shown one at a time, and highlight wins when it is
            // non-empty.
            if (!TextUtils.isEmpty(info.getTeacher().highlight)) {
                primaryHighlight.setVisibility(View.VISIBLE);
                primaryHighlight.setText(info.getTeacher().highlight);
                primaryDescription.setVisibility(View.GONE);
            } else {
                primaryHighlight.setVisibility(View.GONE);
                primaryDescription.setVisibility(View.VISIBLE);
                primaryDescription.setText(info.getTeacher().description);
            }

            // Without buttonInfo, subject, price, the action button and the group and one-to-one
            // layouts keep their earlier state.
            if (info.buttonInfo != null) {
                if (whiteBoardType == WhiteBoardSocketModel.WhiteBoardType.OneToOne) {
                    primarySubject.setText(info.getTeacher().subject);
                    primaryPrice.setText(info.getTeacher().price + info.getTeacher().priceUnit);

                    if (info.buttonInfo.display == 1) {
                        primaryAction.setVisibility(View.VISIBLE);
                        primaryAction.setText(info.buttonInfo.text);
                    } else {
                        // INVISIBLE rather than GONE keeps the button's space, so the rest of the
                        // row does not shift.
                        primaryAction.setVisibility(View.INVISIBLE);
                    }

                    groupLayout.setVisibility(View.GONE);
                    oneToOneLayout.setVisibility(View.VISIBLE);
                } else {
                    // For any board type other than OneToOne the group name is shown, so getGroup
                    // must be non-null on that path.
                    groupLayout.setVisibility(View.VISIBLE);
                    oneToOneLayout.setVisibility(View.GONE);

                    groupName.setText(info.getGroup().name);
                }
            }
        }
    }


    /**
     * Both are assigned in onActivityCreated before the first bind and are read by
     * bindPrimaryInfo.
     */
    private WhiteBoardConnectInfo connectInfo;
    private WhiteBoardSocketModel.WhiteBoardType whiteBoardType;

    /**
     * Fills the second panel like bindPrimaryInfo, except subject and price are set for every
     * board type and no layouts are toggled.
     */
    private void bindSecondaryInfo(WhiteBoardConnectInfo info) {
        if (info != null && info.getTeacher() != null) {
            if (!TextUtils.isEmpty(info.getTeacher().avatarUrl)) {
                AvatarLoader.load(secondaryAvatar, info.getTeacher().avatarUrl, 0);
            }

            secondaryName.setText(info.getTeacher().name);

            switch (info.getTeacher().gender) {
                case 0:
                    secondaryBadge.setVisibility(View.GONE);
                    break;
                case 1:
                    secondaryBadge.setVisibility(View.VISIBLE);
                    secondaryBadge.setImageResource(R.drawable.female);
                    break;
                case 2:
                    secondaryBadge.setVisibility(View.VISIBLE);
                    secondaryBadge.setImageResource(R.drawable.secret);
                    break;
            }

            secondaryTitle.setText(info.getTeacher().title + info.getTeacher().titleSuffix);
            secondarySubject.setText(info.getTeacher().subject);
            secondaryPrice.setText(info.getTeacher().price + info.getTeacher().priceUnit);
            secondaryRating.setText(String.valueOf(((float)info.getTeacher().rating) / 10));
            if (!TextUtils.isEmpty(info.getTeacher().highlight)) {
                secondaryHighlight.setVisibility(View.VISIBLE);
                secondaryHighlight.setText(info.getTeacher().highlight);
                secondaryDescription.setVisibility(View.GONE);
            } else {
                secondaryHighlight.setVisibility(View.GONE);
                secondaryDescription.setVisibility(View.VISIBLE);
                secondaryDescription.setText(info.getTeacher().description);
            }

            // A null buttonInfo leaves the action button's visibility unchanged.
            if (info.buttonInfo != null) {
                if (info.buttonInfo.display == 1) {
                    secondaryAction.setVisibility(View.VISIBLE);
                    secondaryAction.setText(info.buttonInfo.text);
                } else {
                    secondaryAction.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    @Override
    public String getAnalyticsName() {
        // Reports the runtime class's simple name, so a subclass is tracked under its own name.
        return this.getClass().getSimpleName();
    }


    /**
     * Bound to the main looper, so countdownTask and anything else posted here run on the UI
     * thread.
     */
    public Handler handler = new MainHandler(this, Looper.getMainLooper());


    @Override
    public void onCancel() {
        showDefaultStep();
    }

    /**
     * Passes action code 0 to the host, which must be a WhiteBoardBaseActivity or the cast throws.
     */
    private void showDefaultStep() {
        ((WhiteBoardBaseActivity) getActivity()).onDialogAction(0);
    }

    @Override
    public void onSocketOpened() {
        // Socket callbacks touch views, so each one is handed to the UI thread as a task holding
        // this fragment.
        getActivity().runOnUiThread(new SocketOpenedTask(this));
    }

    @Override
    public void onSocketClosed() {
        getActivity().runOnUiThread(new SocketClosedTask(this));
    }

    @Override
    public void onSocketError() {
        getActivity().runOnUiThread(new SocketErrorTask(this));
    }

    public void ignoreMessage(String msgId) {
    }

    @Override
    public void onRoomReady() {
        getActivity().runOnUiThread(new RoomReadyTask(this));
    }

    /**
     * Before the views are bound, statusText is null and the call does nothing.
     */
    public void setStatusText(String text) {
        if (statusText != null) {
            statusText.setText(text);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the queued countdown and freeing the player stop either from running after the
        // fragment is destroyed.
        handler.removeCallbacks(countdownTask);
        releaseRingtone();
    }

    /**
     * Does nothing without an activity reference, and a cancelled countdown skips both steps.
     */
    private void leaveConnectingInstance() {
        // send the canvas size unless it was already sent or the countdown was cancelled
        if (activity != null) {
            if (!activity.canvasSent && !cancelled) {
                activity.sendCanvasSize();
            }

            if (!cancelled) {
                // Checked on its own so the leave check is skipped after a cancel even when the
                // canvas was already sent.
                activity.onTeacherLeaveCheck();
            }
        }
    }

    /**
     * Order: log the event, hide the waiting layout and status text, show the connecting layout,
     * start the first pulse, then start the countdown.
     */
    private void startConnectingInstance() {
        AnalyticsTracker.trackEvent(getString(R.string.app_white_board), getActivity());
        waitingLayout.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);

        connectingLayout.setVisibility(View.VISIBLE);
        animateLeftPulse();
        // post rather than postDelayed, so the countdown task first runs on the next pass of the
        // main loop.
        handler.post(countdownTask);
    }

    private void animateLeftPulse() {
        // Fades from 10% to full opacity over 500 ms; the listener is given the fragment.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new LeftPulseAnimationListener(this));

        leftPulseView.startAnimation(animation);
    }

    private void animateRightPulse() {
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new RightPulseAnimationListener(this));

        rightPulseView.startAnimation(animation);
    }


    /**
     * Nulling the field makes a second call a no-op and makes the next playRingtone create a new
     * player.
     */
    public void releaseRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /**
     * An existing player is restarted; otherwise a new looping player is created with an error
     * listener.
     */
    private void playRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.start();
        } else {
            ringtonePlayer = MediaPlayer.create(getActivity(), R.raw.ringtone);
            ringtonePlayer.setLooping(true);
            ringtonePlayer.setOnErrorListener(new RingtoneErrorListener(this));
            ringtonePlayer.start();
            // Both channels are set to 0.3 of full volume, right after playback starts.
            ringtonePlayer.setVolume(0.3f, 0.3f);
        }
    }

    /**
     * The current stage picks the panel to animate, so stage must be 0 or 1 at this point.
     */
    private void slideOutCurrentPanel() {
        slideOutAnim.setAnimationListener(new PanelSlideOutListener(this));
        panels.get(stage).startAnimation(slideOutAnim);
    }

    /**
     * The listener receives the panel being slid in along with the fragment.
     */
    private void slideInPanel(LinearLayout currentPanel) {
        slideInAnim.setAnimationListener(new PanelSlideInListener(this, currentPanel));
        currentPanel.startAnimation(slideInAnim);
    }

    /**
     * Hides every panel in the list, which is both panels.
     */
    private void hidePanels() {
        for (LinearLayout panel : panels) {
            panel.setVisibility(View.GONE);
        }
    }

    // fill the panel that is not shown, then slide the shown one out
    private void refreshInfo(WhiteBoardConnectInfo info) {
        // With stage 0, panels.get(0) is primaryPanel, so the secondary panel is filled and then
        // primaryPanel slides out; with stage 1 the roles swap.
        if (stage == STAGE_SECONDARY) {
            bindSecondaryInfo(info);
        } else if (stage == STAGE_PRIMARY) {
            bindPrimaryInfo(info);
        }

        slideOutCurrentPanel();
    }

    /**
     * A null info is ignored; otherwise the panel work is passed to the UI thread, so any thread
     * may call this.
     */
    public void showConnectInfo(WhiteBoardConnectInfo info) {
        if (info != null) {
            getActivity().runOnUiThread(new ShowInfoTask(this, info));
        }
    }

    public void cancelCountdown() {
        // The flag is set first, so leaveConnectingInstance also skips its steps even if a
        // countdown run is already in progress.
        cancelled = true;
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onInviteAcknowledged() {
        playRingtone();
    }

    @Override
    public void onAcceptReceived() {
        // The ringtone stops before the connecting animation and countdown start.
        releaseRingtone();
        startConnectingInstance();
    }

    /**
     * Asks the host to show the canvas, which requires the host to be a WhiteBoardBaseActivity.
     */
    @Override
    public void onCanvasReady() {
        ((WhiteBoardBaseActivity) getActivity()).showCanvas();
    }

    @Override
    public void onSocketStopped() {
        // Stops both the countdown and the ringtone when the socket stops.
        cancelCountdown();
        releaseRingtone();
    }

    /**
     * These static accessors let code that only holds a fragment reference read or change its
     * private countdown, stage and panels and run its private steps.
     */
    public static int getCountdown(WhiteBoardConnectingFragment fragment) {
        return fragment.countdown;
    }

    public static void setCountdown(WhiteBoardConnectingFragment fragment, int countdown) {
        fragment.countdown = countdown;
    }

    public static void callLeaveConnectingInstance(WhiteBoardConnectingFragment fragment) {
        fragment.leaveConnectingInstance();
    }

    public static void callAnimateLeftPulse(WhiteBoardConnectingFragment fragment) {
        fragment.animateLeftPulse();
    }

    public static void callAnimateRightPulse(WhiteBoardConnectingFragment fragment) {
        fragment.animateRightPulse();
    }

    public static List<LinearLayout> getPanels(WhiteBoardConnectingFragment fragment) {
        return fragment.panels;
    }

    public static int getStage(WhiteBoardConnectingFragment fragment) {
        return fragment.stage;
    }

    public static void setStage(WhiteBoardConnectingFragment fragment, int stage) {
        fragment.stage = stage;
    }

    public static void callSlideInPanel(WhiteBoardConnectingFragment fragment, LinearLayout panel) {
        fragment.slideInPanel(panel);
    }

    public static void callRefreshInfo(WhiteBoardConnectingFragment fragment, WhiteBoardConnectInfo info) {
        fragment.refreshInfo(info);
    }
}
