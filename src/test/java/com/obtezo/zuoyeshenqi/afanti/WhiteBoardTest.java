/*
 * Drives the whiteboard tutoring flow under Robolectric against a stub socket server that plays
 * the teacher. The helpers chain together. chooseClass clicks the dispatch fragment's button and
 * returns the intent it starts. connect launches the session screen from that intent and waits
 * until it is waiting for the teacher. startSession has the server accept, waits for the canvas
 * size, then signals ready. Every activity a test builds goes into a shared list that tearDown
 * destroys. The main looper's clock is moved by hand through await, because Choreographer frames
 * are paused.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardView;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.WhiteBoardSocketServer;
import unnamed.WorkingFragment;

/** Whiteboard tutoring: from the tab's class choice through the session on the socket to its playback. */
@RunWith(RobolectricTestRunner.class)
public class WhiteBoardTest {

    /**
     * Each controller a test builds is added here so tearDown can destroy it. A test that destroys
     * one itself removes it from the list first, so it is not destroyed twice.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    private WhiteBoardSocketServer teacher;

    @Before
    public void setUp() throws Exception {
        // The static running field is read only after this call, which the tests rely on to have
        // set it to the stub server.
        TestSupport.server();
        teacher = WhiteBoardSocketServer.running;
        // Any data source gets an empty MediaInfo, so the media players the screens create don't
        // lack registered media info under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The connecting screen's pulses run for as long as it shows: frames only as the clock moves (await).
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
    }

    /** Runs the main looper a frame at a time until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        TestSupport.waitFor(() -> {
            // Each poll advances the paused main looper by 20 ms, running whatever falls due, and
            // then checks the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    /** The 辅导 tab (assign mode) asks for a class; the session screen it starts, with its connect info. */
    private Intent chooseClass(String subject) throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        controllers.add(host);
        // Executing the pending transaction at once makes the fragment's views exist before the
        // button lookup that follows.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WhiteBoardDispatchFragment()).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        host.get().findViewById(R.id.white_board_dispatch_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Spinner subjects = (Spinner) dialog.findViewById(R.id.class_selection_subject);
        // The subject's position is looked up in the same teacher_subjects array, so callers name
        // the subject by its text rather than by an index.
        subjects.setSelection(java.util.Arrays.asList(host.get().getResources().getStringArray(R.array.teacher_subjects)).indexOf(subject));
        ((Spinner) dialog.findViewById(R.id.class_selection_grade)).setSelection(2); // 初二
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Peeking waits without consuming the intent; getNextStartedActivity then takes it off the
        // shadow's queue.
        await(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        return shadowOf(host.get()).getNextStartedActivity();
    }

    /** The session screen from the intent, up to the invite the server took. */
    private WhiteBoardActivity connect(Intent intent) throws Exception {
        ActivityController<WhiteBoardActivity> controller = Robolectric.buildActivity(WhiteBoardActivity.class, intent).setup();
        controllers.add(controller);
        // One 20 ms idle runs the work posted during setup, and only then is window focus given by
        // hand. Whatever the screen does on gaining focus therefore runs after that work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        controller.windowFocusChanged(true);
        WhiteBoardActivity activity = controller.get();
        await(() -> activity.waitingForTeacher);
        return activity;
    }

    /** The teacher accepts and the board shows once the server has the canvas size and says ready. */
    private WhiteBoardActivity startSession() throws Exception {
        WhiteBoardActivity activity = connect(chooseClass("数学"));
        teacher.accept();
        // Both must hold: the call flag set and the connecting layout actually on screen.
        await(() -> activity.sipCallConnected && activity.findViewById(R.id.white_board_connecting_layout).isShown());
        // The connecting countdown sends the canvas size after ten seconds, a tick at a time.
        await(() -> {
            // Steps of 500 ms let the ten-second countdown finish within twenty passes, on top of
            // the 20 ms that await itself idles each time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return teacher.session().canvas != null;
        });
        // Ready is sent only after the server has recorded the canvas. The board view can be found
        // only after that.
        teacher.ready();
        await(() -> activity.findViewById(R.id.whiteBoardView) != null);
        return activity;
    }

    /**
     * Takes six coordinates as three points: down at the first pair (time 0), move at the second
     * (10 ms), up at the third (20 ms). For example, 10,20,30,40,50,60 touches (10,20), (30,40)
     * and (50,60). Fewer than six values would throw an index error.
     */
    private static void draw(WhiteBoardView board, float... xy) {
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, xy[2], xy[3], 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, xy[4], xy[5], 0));
    }

    @Test
    public void sessionDrawsBothWaysEndsWithTheRatingAndPlaysBack() throws Exception {
        WhiteBoardActivity activity = startSession();
        WhiteBoardSocketServer.Session session = teacher.session();
        // The server's training record names teacher 501, and the header must show that teacher's
        // name.
        assertEquals(501, session.training.getInt("teacher_id"));
        assertEquals("王老师", ((TextView) activity.findViewById(R.id.working_txtV_user_info)).getText().toString());
        // The charging signal sets chargingStarted. The ending dialog later depends on it, in
        // contrast with the free-ending test.
        teacher.charging();
        await(() -> activity.chargingStarted);

        WhiteBoardView board = (WhiteBoardView) activity.findViewById(R.id.whiteBoardView);
        draw(board, 10, 20, 30, 40, 50, 60);
        // The whole stroke reaches the server as one message, not one per touch event.
        await(() -> session.messages.length() == 1);
        // The message field holds JSON as a string, so it is parsed a second time to reach the
        // line.
        JSONObject line = new JSONObject(session.messages.getJSONObject(0).getString("message")).getJSONObject("line");
        // Points may arrive as floats. Stripping ".0" turns [10.0,20.0,…] into [10,20,…] for the
        // comparison.
        assertEquals("[10,20,30,40,50,60]", line.getJSONArray("points").toString().replace(".0", ""));

        teacher.line(new JSONObject().put("points", new JSONArray("[1,2,30,40]")).put("color", 0xffff0000).put("width", 4));
        // The teacher's line is appended after the student's own stroke, so it sits at index 1
        // with the color sent.
        await(() -> board.lines.size() == 2);
        assertEquals(0xffff0000, board.lines.get(1).color);

        teacher.leave();
        AlertDialog ended = shownDialog();
        assertEquals("老师结束了辅导", shadowOf(ended).getTitle().toString());
        ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent rating = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluationTeacherActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals(501, rating.getIntExtra("user_id", 0));
        int trainingId = session.training.getInt("id");
        // The rating screen gets the same training id under the key traing_id.
        assertEquals(trainingId, rating.getIntExtra("traing_id", 0));

        // The playback screen is opened by tutor_record_id, set to the training id of the session
        // just ended.
        ActivityController<WhiteBoardPlaybackActivity> playback = Robolectric.buildActivity(WhiteBoardPlaybackActivity.class,
                new Intent().putExtra("tutor_record_id", trainingId)).setup();
        controllers.add(playback);
        WhiteBoardView replayed = (WhiteBoardView) playback.get().findViewById(R.id.playback_line_board);
        await(() -> {
            // Five seconds per poll lets the replay move in large steps until both strokes are
            // redrawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return replayed.lines.size() == 2;
        });
        assertEquals(0xffff0000, replayed.lines.get(1).color);
    }

    @Test
    public void droppedStudentRejoinsAndTheTimerGoesOnFromTheChargedSeconds() throws Exception {
        WhiteBoardActivity activity = startSession();
        teacher.charging();
        await(() -> activity.chargingStarted);
        // The server's charge start is moved back 90 seconds. A rejoin that takes its start from
        // the server therefore sees at least 90 seconds already charged.
        teacher.session().chargeStart -= 90000;

        teacher.dropStudent();
        // The test first waits for the reconnecting flag to turn on, then steps 200 ms at a time
        // until it turns off again.
        await(() -> activity.reconnecting);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !activity.reconnecting;
        });
        // The rejoined screen's start time must lie at least 90 seconds back, not at the moment of
        // the rejoin.
        assertTrue(activity.chargingStartTime <= System.currentTimeMillis() - 90000);
        ((WorkingFragment) activity.currentFragment).refreshTimer();
        // 90 seconds plus the few that pass in the test read as 01:30 to 01:39, hence the prefix
        // 01:3.
        assertTrue(((TextView) activity.findViewById(R.id.working_txtV_timer)).getText().toString().startsWith("01:3"));
    }

    @Test
    public void aSessionLeftWhileTheStudentRejoinsTriesNoMore() throws Exception {
        WhiteBoardActivity activity = startSession();
        teacher.dropStudent();
        await(() -> activity.reconnecting);
        // The session screen is the last controller added, after chooseClass's host. It is taken
        // off the list and through pause, stop and destroy while still rejoining.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        // The latest dialog, possibly null, is recorded before the clock jumps.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Past the server's reconnect window (30 s and 5 more), when a rejoin still trying gives up with a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        // The same instance afterwards means no new dialog appeared during those 40 seconds.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The latest dialog, once it shows. */
    private static AlertDialog shownDialog() throws Exception {
        // Requiring isShowing keeps a dialog that has been created but not yet shown from passing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void givingUpOnTheCallTellsTheServerAndLeaves() throws Exception {
        // No accept is sent, so the cancel button is pressed while the screen still waits for the
        // teacher.
        WhiteBoardActivity activity = connect(chooseClass("数学"));
        activity.findViewById(R.id.white_board_cancel_button).performClick();
        AlertDialog quit = shownDialog();
        assertEquals(activity.getString(R.string.QUITE_CLASS_TIT), shadowOf(quit).getTitle().toString());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both must hold: the activity finishing and the server marking the session ended.
        await(() -> activity.isFinishing() && teacher.session().ended);
        // The last message the server received must carry the Leave action.
        assertEquals("Leave", teacher.session().received.get(teacher.session().received.size() - 1).getString("action"));
    }

    @Test
    public void refusedSessionSaysWhyAndABusyTeacherGivesWayToAnotherOfTheClass() throws Exception {
        WhiteBoardActivity refused = connect(chooseClass("数学"));
        // Refusal code 1 ends in a dialog with the refusal message; confirming it finishes the
        // screen.
        teacher.reject(1);
        AlertDialog why = shownDialog();
        assertEquals("老师拒绝了你的辅导请求", shadowOf(why).getMessage().toString());
        why.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(refused::isFinishing);

        // A second class choice on the same server yields a fresh session screen.
        WhiteBoardActivity busy = connect(chooseClass("数学"));
        // Refusal code 4 makes the screen start another session screen for teacher 502 of the same
        // subject and then finish itself.
        teacher.reject(4);
        await(() -> shadowOf(busy).peekNextStartedActivity() != null);
        Intent next = shadowOf(busy).getNextStartedActivity();
        assertEquals(WhiteBoardActivity.class.getName(), next.getComponent().getClassName());
        WhiteBoardConnectInfo other = next.getParcelableExtra("connectInfo");
        assertEquals(502, other.teacherInfo.id);
        assertEquals("数学", other.getTeacher().subject);
        assertTrue(busy.isFinishing());
    }

    @Test
    public void teacherEndingBeforeTheClockRunsIsFreeAndSkipsTheRating() throws Exception {
        WhiteBoardActivity activity = startSession();
        teacher.leave();
        AlertDialog ended = shownDialog();
        assertEquals("由于老师尚未开始计时，本次辅导不收费", shadowOf(ended).getMessage().toString());
        ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        // getNextStartedActivity returns null here because nothing was started: without charging,
        // no rating screen follows.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePhotoSentInASessionIsTheCrop() throws Exception {
        WhiteBoardActivity activity = startSession();
        activity.findViewById(R.id.working_btn_camera).performClick();
        // The camera intent is kept so its result can be delivered back to the session screen
        // later.
        Intent cameraIntent = shadowOf(activity).getNextStartedActivity();
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup();
        controllers.add(camera);
        ByteArrayOutputStream shot = new ByteArrayOutputStream();
        // A black 480 by 640 JPEG is encoded in memory as the picture data.
        ImageIO.write(new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        // The bytes go to onPictureData as if the camera had taken them, with null as the second
        // argument.
        CameraActivity.onPictureData(camera.get(), null, shot.toByteArray(), 0);
        Intent cropIntent = shadowOf(camera.get()).getNextStartedActivity();
        ActivityController<ProcessPictureActivity> crop = Robolectric.buildActivity(ProcessPictureActivity.class, cropIntent).setup();
        controllers.add(crop);
        // The crop box stands once the picture is in and laid out.
        await(() -> ProcessPictureActivity.getOriginalBitmap(crop.get()) != null
                && !ProcessPictureActivity.getCropImageView(crop.get()).isLayoutRequested());
        crop.get().findViewById(R.id.button_confirm).performClick();
        Intent cropped = shadowOf(crop.get()).getResultIntent();
        // Results are handed back by hand in order: the crop's result to the camera, then the
        // camera's result to the session screen.
        shadowOf(camera.get()).receiveResult(cropIntent, Activity.RESULT_OK, cropped);
        shadowOf(activity).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera.get()).getResultIntent());

        WhiteBoardSocketServer.Session session = teacher.session();
        await(() -> session.messages.length() == 1);
        String url = new JSONObject(session.messages.getJSONObject(0).getString("message")).getJSONObject("image").getString("url");
        // The bytes behind the sent URL must equal the file at COMPRESSED_PATH. That shows the
        // cropped, compressed file was uploaded rather than the original shot.
        assertArrayEquals(Files.readAllBytes(Paths.get(cropped.getStringExtra("COMPRESSED_PATH"))), new URL(url).openStream().readAllBytes());
    }
}
