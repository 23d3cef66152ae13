package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SharedActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;
import com.umeng.socialize.UmengShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Question detail beyond the answer: collect, share, help, a post's answers, the image, feedback, submit. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {

    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void startServer() throws Exception {
        TestSupport.server();
    }

    @After
    public void destroy() {
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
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
}
