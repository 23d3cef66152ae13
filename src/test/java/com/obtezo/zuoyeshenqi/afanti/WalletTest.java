package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GetRedPacketActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;
import com.obtezo.zuoyeshenqi.afanti.pojo.RedPacketPojo;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.BonusAdapter;

/** The wallet against the server stand-in's orders, spending, coupons and red packets. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        UserInfo.getInstance().userID = "1001";
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        UserInfo.getInstance().userID = "";
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openingARedPacketPutsItsCouponsInTheCouponList() throws Exception {
        RedPacketPojo packet = new RedPacketPojo();
        packet.id = "rp1001";
        packet.title = "每日红包";
        packet.content = "老师辅导红包，拆开看看吧";
        final GetRedPacketActivity screen = open(GetRedPacketActivity.class,
                new Intent().putExtra("red_packet_activity", packet));
        assertEquals("每日红包", text(screen, R.id.red_packet_title));
        screen.findViewById(R.id.open_red_packet_area).performClick();
        final ListView given = (ListView) screen.findViewById(R.id.red_packets_list);
        TestSupport.waitFor(() -> given.getAdapter() != null);
        assertEquals(2, given.getAdapter().getCount());
        assertEquals("红包已放入你的钱包，辅导时可抵扣", text(screen, R.id.red_packet_content));
        assertEquals("查看我的红包", text(screen, R.id.red_packet_click_text));

        screen.findViewById(R.id.open_red_packet_area).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BonusActivity.class.getName(), next.getComponent().getClassName());
        final BonusActivity bonuses = open(BonusActivity.class, next);
        TestSupport.waitFor(() -> BonusActivity.getAdapter(bonuses) != null);
        BonusAdapter adapter = BonusActivity.getAdapter(bonuses);
        List<Integer> amounts = new ArrayList<Integer>();
        for (int i = 0; i < adapter.getCount(); i++) {
            amounts.add(adapter.getItem(i).amount);
        }
        for (int i = 0; i < 2; i++) {
            Bonus bonus = (Bonus) given.getAdapter().getItem(i);
            assertTrue(amounts.contains(bonus.amount));
        }
        assertEquals(4, adapter.getCount());

        // A packet is opened once: a second time the server refuses and the screen closes.
        GetRedPacketActivity again = open(GetRedPacketActivity.class,
                new Intent().putExtra("red_packet_activity", packet));
        again.findViewById(R.id.open_red_packet_area).performClick();
        TestSupport.waitFor(again::isFinishing);
    }
}
