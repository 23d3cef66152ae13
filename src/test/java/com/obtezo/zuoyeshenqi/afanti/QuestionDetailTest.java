/*
 * Drives QuestionDetailActivity and the screens it opens under Robolectric, against a local server
 * whose JSON state the tests both seed and read back. Before each test, signIn signs in as user
 * "2". Every screen is opened through open, so destroy can end them all afterwards, and waitFor
 * advances the main looper until background replies are shown. openSearched gives a detail screen
 * for a photo whose search result is question 1001, and postWithAnswers seeds a square post with
 * answers instead. Assertions read started intents, toasts, shown dialogs and server.state.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.activity.AnswerFeedbackActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SharedActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SubmitQuestionActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.audio.VoiceRecording;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.umeng.socialize.UmengShare;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import unnamed.QuestionDetailRefreshListener;
import unnamed.QuestionSearchTask;

/** Question detail beyond the answer: collect, share, a post's answers and replies, the image, feedback, submit. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {

    /**
     * Every activity opened through open is kept here so destroy can end it after the test; a test
     * that ends a screen early removes its controller first, so it is not destroyed a second time.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    /**
     * Server returned by TestSupport.server(); its state JSON is where tests seed posts and read
     * back notebooks, feedback and replies.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.server();
        // notebook() reads the notebook keyed by this same id "2", so changing one means changing
        // the other.
        UserInfo.getInstance().userID = "2";
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S);
    }

    @After
    public void destroy() {
        // Destroys the screens in the order they were opened, including any that a test has
        // already finished but not removed.
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
        // UserInfo and the application instance outlive one test, so the id and the login status
        // are reset to anonymous here.
        UserInfo.getInstance().userID = "";
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test touches them.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Idles the main looper with the clock running, so layout goes on. */
    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        // The condition handed on first idles the main looper for 50 ms of clock time, so posted
        // and delayed callbacks run before each check.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and a NullPointerException if
        // the id is not in the current layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        // Writes a blank 120x90 RGB JPEG, giving a real file for a submission or a media data
        // source.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The detail screen of a photo of the bank's question 1001, once the photo search has answered. */
    private QuestionDetailActivity openSearched() throws Exception {
        // Scales the bank image q1.png onto a 480x640 page and saves it as a JPEG, so the photo
        // search has a picture of that question to match.
        BufferedImage page = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        page.createGraphics().drawImage(ImageIO.read(new File("stubs/server/bank/q1.png")), 0, 0, 480, 640, null);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "searched.jpg");
        ImageIO.write(page, "jpg", file);
        Question question = new Question(file.getPath(), System.currentTimeMillis(), 2, "install", -2);
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, new Intent().putExtra("QUESTION", question));
        // Starts the search for this question; the wait then polls until the search result id on
        // the activity's question is 1001.
        new QuestionSearchTask(question).prepare();
        waitFor(() -> QuestionDetailActivity.getQuestion(detail).getSearchResultQuestionId() == 1001);
        return detail;
    }

    private JSONArray notebook() throws Exception {
        JSONObject books = server.state.getJSONObject("question_detail").getJSONObject("notebooks");
        // A user with no entry yet has no key "2", so an empty array is returned, which lets the
        // removal check see a length of 0.
        return books.has("2") ? books.getJSONArray("2") : new JSONArray();
    }

    @Test
    public void collectASearchedQuestionIntoTheNotebookAndTakeItOut() throws Exception {
        QuestionDetailActivity detail = openSearched();
        // While anonymous, the collect button starts the registration screen instead of
        // collecting; the status is restored before the second click.
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S);
        detail.findViewById(R.id.question_detail_title_right).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getComponent().getClassName().endsWith("RegisterActivity"));
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S);
        detail.findViewById(R.id.question_detail_title_right).performClick();
        waitFor(() -> "已收藏到错题本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1001, notebook().getJSONObject(0).getLong("question_id"));

        // A second detail screen for the same question finds it already collected, so the same
        // button now takes it out and the notebook ends up empty.
        QuestionDetailActivity again = openSearched();
        again.findViewById(R.id.question_detail_title_right).performClick();
        waitFor(() -> "已移出错题本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, notebook().length());
    }

    @Test
    public void shareTheQuestionAndTheShareScreenGetsItsUrlAndText() throws Exception {
        // The share list is static and shared across tests, so it is cleared here, making index 0
        // below this test's share.
        UmengShare.shares.clear();
        QuestionDetailActivity detail = openSearched();
        detail.findViewById(R.id.question_detail_title_left).performClick();
        // Robolectric records started activities without launching them, so the intent is opened
        // by hand with open.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SharedActivity.class.getName(), intent.getComponent().getClassName());
        SharedActivity share = open(SharedActivity.class, intent);
        assertEquals("/question/share/1001", text(share, R.id.share_url));
        assertEquals(detail.getString(R.string.share_content_answered), text(share, R.id.share_content));
        assertTrue(text(share, R.id.share_text).contains("分享这道题"));

        // The WeChat click records a share whose element at index 3 is the question URL; the toast
        // expected afterwards is the failure one.
        share.findViewById(R.id.share_wechat).performClick();
        assertEquals("/question/share/1001", UmengShare.shares.get(0)[3]);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.share_contacts).performClick();
        Intent contacts = shadowOf(share).getNextStartedActivity();
        assertEquals(ChooseContactActivity.class.getName(), contacts.getComponent().getClassName());
        // The contacts chooser is told through the TYPE extra that it is picking contacts for a
        // share.
        assertEquals(UmengUtil.SHARE_TYPE.SHARE, contacts.getSerializableExtra("TYPE"));
    }

    @Test
    public void answerFeedbackIsSentOnceAndRefusedTheSecondTime() throws Exception {
        QuestionDetailActivity detail = openSearched();
        // The feedback link is looked up only once it exists, since it is not there until the
        // answer has loaded.
        waitFor(() -> detail.findViewById(R.id.tv_answer_feedback) != null);
        detail.findViewById(R.id.tv_answer_feedback).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(1001, intent.getLongExtra("QUESTION_ID", 0));
        AnswerFeedbackActivity first = open(AnswerFeedbackActivity.class, intent);
        EditText input = (EditText) first.findViewById(R.id.et_feedback);
        // Three spaces still count against the limit of 200, giving "3/200", but submitting them
        // is refused with a toast.
        input.setText("   ");
        assertEquals("3/200", text(first, R.id.tv_feedback_count));
        first.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("提交内容不允许由空格组成", ShadowToast.getTextOfLatestToast());

        // Ticking the wrong-answer box makes the submission valid; the screen finishes only after
        // the server has accepted it.
        first.findViewById(R.id.cb_feedback_wrong).performClick();
        first.findViewById(R.id.btn_feedback_submit).performClick();
        waitFor(first::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The server's feedback list then holds the label of the ticked box.
        assertTrue(server.state.getJSONObject("question_detail").getJSONArray("feedback").toString().contains("答案错误"));

        // A second feedback for question 1001, sent with the same intent, is refused by the
        // server; the screen shows a toast and stays open.
        AnswerFeedbackActivity second = open(AnswerFeedbackActivity.class, intent);
        ((EditText) second.findViewById(R.id.et_feedback)).setText("还是不对");
        second.findViewById(R.id.btn_feedback_submit).performClick();
        waitFor(() -> "此题已反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }

    /** A post of user 3 on the square with answers from user 4; the post as the app reads it. */
    private Post postWithAnswers(int count) throws Exception {
        JSONObject square = server.state.getJSONObject("square");
        // Synchronizes on the same square object that the camera test holds to keep the server
        // from answering, so seeding does not race with a request.
        synchronized (square) {
            long id = square.getLong("next_id");
            // Reserves count + 1 ids: the post gets id and the replies get id + 1 to id + count;
            // for example, next_id 50 and 12 answers give post 50, replies 51 to 62 and next_id
            // 63.
            square.put("next_id", id + 1 + count);
            square.getJSONArray("posts").put(new JSONObject().put("post_id", id).put("post_type", 0).put("board", 101)
                    .put("user_id", 3).put("content", "这道题怎么做？").put("solve_status", 0));
            for (int i = 1; i <= count; i++) {
                square.getJSONArray("replies").put(new JSONObject().put("reply_id", id + i).put("post_id", id)
                        .put("user_id", 4).put("content", "解答 " + i));
            }
            // The Post carries only its id and author 3; the detail screen has to load everything
            // else from the server.
            return new Post(new JSONObject().put("post_id", id).put("user", new JSONObject().put("user_id", 3)));
        }
    }

    @Test
    public void aPostedQuestionPagesThroughItsAnswersAndTakesAReply() throws Exception {
        Post post = postWithAnswers(12);
        QuestionDetailActivity detail = open(QuestionDetailActivity.class,
                new Intent().putExtra("POST", post).putExtra("POST_ID", post.getPostId()));
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.answer_list)).getRefreshableView();
        // With 12 answers, the first page holds 10; selecting the last row triggers the load of
        // the next page, which brings the remaining 2.
        waitFor(() -> QuestionDetailActivity.getAnswers(detail) != null && QuestionDetailActivity.getAnswers(detail).size() == 10);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> QuestionDetailActivity.getAnswers(detail).size() == 12);
        assertEquals("解答 12", QuestionDetailActivity.getAnswers(detail).get(11).getContent());

        ((EditText) detail.findViewById(R.id.reply_input)).setText("先移项再求解");
        // Waits for the reply to reach the server's reply list, then for the input to be cleared.
        detail.findViewById(R.id.reply_send).performClick();
        waitFor(() -> server.state.getJSONObject("square").getJSONArray("replies").toString().contains("先移项再求解"));
        waitFor(() -> text(detail, R.id.reply_input).isEmpty());
    }

    @Test
    public void aRefreshAndALoadMoreAnsweredBeforeEitherIsShownEachKeepTheirOwnPage() throws Exception {
        Post post = postWithAnswers(12);
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, new Intent().putExtra("POST", post));
        waitFor(() -> QuestionDetailActivity.getAnswers(detail) != null && QuestionDetailActivity.getAnswers(detail).size() == 10);
        PullToRefreshListView list = (PullToRefreshListView) detail.findViewById(R.id.answer_list);
        // The refresh and the load-more are started with real sleeps between them, so both replies
        // come back from the server before the main looper shows either one.
        new QuestionDetailRefreshListener(detail).onPullDownToRefresh(list);
        Thread.sleep(1000); // the first page comes back and waits to be shown
        new QuestionDetailRefreshListener(detail).onPullUpToRefresh(list);
        Thread.sleep(1000);
        // Waits for at least 12 answers and then asserts exactly 12, so a first page shown twice
        // or a mixed-up page would fail the test.
        waitFor(() -> QuestionDetailActivity.getAnswers(detail).size() >= 12);
        assertEquals(12, QuestionDetailActivity.getAnswers(detail).size());
        assertEquals("解答 12", QuestionDetailActivity.getAnswers(detail).get(11).getContent());
    }

    @Test
    public void repeatedDownloadTimeoutsShowOneDialogThatGoesWithTheScreen() throws Exception {
        QuestionDetailActivity detail = openSearched();
        // The same timeout broadcast is sent twice; after idling, only one dialog may be showing.
        Intent timeout = new Intent(QuestionSearchTask.ACTION_PRE_GET_ANSWER)
                .putExtra("QUESTION", QuestionDetailActivity.getQuestion(detail)).putExtra("DOWNLAOD_TIME_OUT", 1);
        detail.sendBroadcast(timeout);
        detail.sendBroadcast(timeout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // Takes the detail screen, the last one opened, out of the list and through pause, stop
        // and destroy; no dialog may stay showing once it is gone.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void takingAnotherPhotoBeforeAPostsAnswersLoadOpensTheCamera() throws Exception {
        Post post = postWithAnswers(1);
        QuestionDetailActivity detail;
        // While this lock is held the server cannot answer, so the adapter is still null when
        // onTakeOneMorePhoto runs.
        synchronized (server.state.getJSONObject("square")) { // the server holds the answers back
            detail = open(QuestionDetailActivity.class, new Intent().putExtra("POST", post));
            assertNull(QuestionDetailActivity.getAdapter(detail));
            detail.onTakeOneMorePhoto(null);
        }
        // Without any answers loaded, the call still starts the camera and finishes the detail
        // screen.
        assertEquals(CameraActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPhotoSubmittedForCorrectionLandsOnItsDetailWhosePhotoOpensAndIsSaved() throws Exception {
        // With IS_GOTO_CORRECTION set, submitting finishes with RESULT_OK and starts a detail
        // screen whose POST parcel carries the typed content.
        SubmitQuestionActivity submit = open(SubmitQuestionActivity.class, new Intent()
                .putExtra("IMAGE_PATH", photo("homework").getPath()).putExtra("IS_GOTO_CORRECTION", true));
        ((EditText) submit.findViewById(R.id.et_submit_content)).setText("第三题对吗");
        submit.findViewById(R.id.btn_submit_question).performClick();
        waitFor(submit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        Intent detailIntent = shadowOf(submit).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Post post = detailIntent.getParcelableExtra("POST");
        assertEquals("第三题对吗", post.getContent());

        QuestionDetailActivity detail = open(QuestionDetailActivity.class, detailIntent);
        // Waits for both the adapter and the question image button, since the button only appears
        // once the post has loaded.
        waitFor(() -> QuestionDetailActivity.getAdapter(detail) != null && detail.findViewById(R.id.ib_question_image) != null);
        detail.findViewById(R.id.ib_question_image).performClick();
        Intent imageIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(post.getPhotoUrl(), imageIntent.getStringExtra("QUESTION_PHOTO_URL"));

        QuestionImageActivity image = open(QuestionImageActivity.class, imageIntent);
        // Save is clicked only after the bitmap has loaded; it shows a toast and sends a
        // media-scanner broadcast naming the saved file, which must not be empty.
        waitFor(() -> QuestionImageActivity.getPhotoBitmap(image) != null);
        image.findViewById(R.id.ib_save).performClick();
        waitFor(() -> ShadowToast.showedToast("图片已保存"));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }

    @Test
    public void theSeekHelpBarOffersAPaidTeacherAndAFreeClassmate() throws Exception {
        QuestionDetailActivity detail = openSearched();
        // The help bar becomes visible only after the answer has loaded; the teacher option is
        // paid (isFree 0) and carries the question with id 1001, while the classmate option has
        // isFree 1.
        waitFor(() -> detail.findViewById(R.id.seek_teacher_layout).getVisibility() == View.VISIBLE);
        assertEquals("求助老师(3元)", text(detail, R.id.btn_seek_teachers));
        detail.findViewById(R.id.btn_seek_teachers).performClick();
        Intent teacher = shadowOf(detail).getNextStartedActivity();
        assertEquals(SeekTeacherActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(0, teacher.getIntExtra("isFree", -1));
        assertEquals(1001, ((Question) teacher.getParcelableExtra("question")).getSearchResultQuestionId());
        detail.findViewById(R.id.btn_seek_mates).performClick();
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("isFree", -1));
    }

    @Test
    public void theImagesRecordingPlaysPausesGoesOnAndStopsWithTheScreen() throws Exception {
        String path = photo("voice").getPath();
        // Registers a 65000 ms duration for this path, so the media player under Robolectric
        // reports 65 seconds for the recording.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        QuestionImageActivity image = open(QuestionImageActivity.class, new Intent()
                .putExtra("imageUrl", path).putExtra("AUDIO", new VoiceRecording(path, 65000)));
        assertEquals(View.VISIBLE, image.findViewById(R.id.rl_img_audio).getVisibility());
        // 65000 ms is 65 s, shown as 01:05.
        assertEquals("01:05", text(image, R.id.tv_audio_duration));
        ImageButton play = (ImageButton) image.findViewById(R.id.ib_play);
        play.performClick();
        assertTrue(QuestionImageActivity.getAudioPresenter(image).isPlaying());
        // 2500 ms of clock time shows as 00:02, so the display counts whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:02", text(image, R.id.tv_audio_current));
        // The second click pauses playback and the third resumes it, leaving the button selected.
        play.performClick();
        assertFalse(QuestionImageActivity.getAudioPresenter(image).isPlaying());
        play.performClick();
        assertTrue(play.isSelected());
        // Destroying the screen must stop playback.
        controllers.remove(controllers.size() - 1).destroy();
        assertFalse(QuestionImageActivity.getAudioPresenter(image).isPlaying());
    }

    @Test
    @Category(TestSupport.NativeGraphics.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWholeHelpBarFitsTheScreenAndTheShareScreenLeadsToTheContacts() throws Exception {
        JSONObject help = server.state.getJSONObject("question_detail").getJSONObject("seek_help");
        // free_type is set back to 0 once the bar has been shown with the tips icon.
        help.put("free_type", 1); // free help shows the tips icon too
        QuestionDetailActivity detail = openSearched();
        ViewGroup bar = (ViewGroup) detail.findViewById(R.id.seek_teacher_layout);
        waitFor(bar::isShown);
        help.put("free_type", 0);
        // Checks that the three buttons, the tips icon and the bar's second child all lie on the
        // screen.
        TestSupport.assertOnScreen(detail, detail.findViewById(R.id.btn_seek_teachers), detail.findViewById(R.id.btn_seek_mates),
                detail.findViewById(R.id.btn_seek_tutorials), detail.findViewById(R.id.iv_seek_tips), bar.getChildAt(1));

        detail.findViewById(R.id.question_detail_title_left).performClick();
        SharedActivity share = open(SharedActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(((ImageView) share.findViewById(R.id.share_image)).getDrawable() != null);
        // Registers PostsTest.Contacts under the contacts authority, so the chooser's query
        // returns its rows; the list is then awaited until it shows 2 of them.
        Robolectric.setupContentProvider(PostsTest.Contacts.class, "com.android.contacts");
        share.findViewById(R.id.share_contacts).performClick();
        ChooseContactActivity choose = open(ChooseContactActivity.class, shadowOf(share).getNextStartedActivity());
        ListView contacts = (ListView) choose.findViewById(R.id.contact_listview);
        waitFor(() -> contacts.getChildCount() == 2);
        TestSupport.assertOnScreen(choose, contacts.getChildAt(0));
    }
}
