package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.activity.LotteryDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LotteryItem;

/** The mall and its pages' JavaScript bridges, exchanging goods for study coins, the lottery list. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /** The lottery's TOP10: the server's latest ten winners, newest first. */
    @Test
    public void lotteryListShowsServerWinners() throws Exception {
        TestSupport.server();
        LotteryDynamicActivity lottery = Robolectric.buildActivity(LotteryDynamicActivity.class).setup().get();
        ListView list = (ListView) lottery.findViewById(R.id.lv_lottery);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("小磊", ((LotteryItem) list.getAdapter().getItem(0)).getUserName());
        assertEquals("小丽", ((LotteryItem) list.getAdapter().getItem(9)).getUserName());
        assertFalse(((LotteryItem) list.getAdapter().getItem(0)).getPrize().isEmpty());
    }
}
