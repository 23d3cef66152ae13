package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.AnswerFeedbackActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SharedActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.umeng.socialize.UmengShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Question detail beyond the answer: collect, share, help, a post's answers, the image, feedback, submit. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {

    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.server();
        UserInfo.getInstance().userID = "2";
    }

    @After
    public void destroy() {
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
        UserInfo.getInstance().userID = "";
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theShareScreenShowsWhatIsSharedAndSendsIt() {
        UmengShare.shares.clear();
        SharedActivity share = open(SharedActivity.class, new Intent()
                .putExtra("TITLE", "分享给好友").putExtra("TEXT", "分享这道题")
                .putExtra("shared_title", "阿凡题拍照得答案").putExtra("shared_content", "一道题")
                .putExtra("shared_url", "http://127.0.0.1/q/1").putExtra("shared_image_res", R.drawable.share_image)
                .putExtra("shared_type", UmengUtil.SHARE_TYPE.SHARE));
        assertEquals("http://127.0.0.1/q/1", text(share, R.id.share_url));
        assertEquals("一道题", text(share, R.id.share_content));
        share.findViewById(R.id.share_wechat).performClick();
        assertEquals("wechat", UmengShare.shares.get(0)[0]);
        assertEquals("http://127.0.0.1/q/1", UmengShare.shares.get(0)[3]);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.share_contacts).performClick();
        Intent contacts = shadowOf(share).getNextStartedActivity();
        assertEquals(ChooseContactActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals(UmengUtil.SHARE_TYPE.SHARE, contacts.getSerializableExtra("TYPE"));
        assertTrue(!share.isFinishing());
    }

    @Test
    public void answerFeedbackIsSentOnceAndRefusedTheSecondTime() throws Exception {
        Intent intent = new Intent().putExtra("QUESTION_ID", 1003L).putExtra("ANSWER_ID", "1003");
        AnswerFeedbackActivity first = open(AnswerFeedbackActivity.class, intent);
        EditText input = (EditText) first.findViewById(R.id.et_feedback);
        input.setText("   ");
        assertEquals("3/200", text(first, R.id.tv_feedback_count));
        first.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("提交内容不允许由空格组成", ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.cb_feedback_wrong).performClick();
        first.findViewById(R.id.btn_feedback_submit).performClick();
        TestSupport.waitFor(first::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.getJSONObject("question_detail").getJSONArray("feedback").toString().contains("答案错误"));

        AnswerFeedbackActivity second = open(AnswerFeedbackActivity.class, intent);
        ((EditText) second.findViewById(R.id.et_feedback)).setText("还是不对");
        second.findViewById(R.id.btn_feedback_submit).performClick();
        TestSupport.waitFor(() -> "此题已反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!second.isFinishing());
    }

    /** A posted question's photo on the server (a JPEG drawn here); its URL. */
    private String postedPhoto() throws Exception {
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(120, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(photo, "jpg", jpeg);
        org.json.JSONObject square = server.state.getJSONObject("square");
        long id;
        synchronized (square) {
            id = square.getLong("next_id");
            square.put("next_id", id + 1);
            square.getJSONArray("posts").put(new org.json.JSONObject().put("post_id", id).put("post_type", 0).put("board", 101)
                    .put("user_id", 3).put("content", "").put("solve_status", 0)
                    .put("image", java.util.Base64.getEncoder().encodeToString(jpeg.toByteArray())));
        }
        return "http://127.0.0.1:" + StubServer.PORT + "/post/photo/" + id + ".jpg";
    }

    @Test
    public void aPhotoOpensFullScreenAndIsSaved() throws Exception {
        QuestionImageActivity image = open(QuestionImageActivity.class, new Intent().putExtra("QUESTION_PHOTO_URL", postedPhoto()));
        TestSupport.waitFor(() -> QuestionImageActivity.getPhotoBitmap(image) != null);
        image.findViewById(R.id.ib_save).performClick();
        TestSupport.waitFor(() -> "图片已保存".equals(ShadowToast.getTextOfLatestToast()));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
    }
}
