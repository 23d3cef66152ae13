/*
 * Shows a ViewPager with one page per amount table, each page a three-column grid of amounts, plus
 * tabs that switch pages and a radio group of pay channels. Each page keeps its own chosen row in
 * `selected`, and `page` tracks the page shown. The pay button turns the current page's chosen
 * amount and the checked channel into a PayOrder for `startPayment`. The WPay channel instead
 * opens its own screen, and a successful result from it closes this one.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import unnamed.ChargePageChangeListener;
import unnamed.PayOrder;
import unnamed.ToastUtil;

/**
 * 充值: amount tables on pages (0 the balance, 1 tutoring; extra TARGET_TABLE picks the first
 * shown), a pay channel, then the payment. 话费充值 goes through the BXPay amount grid.
 */
public class ChargeActivity extends ChargeBaseActivity {
    /** The screen that opened this one (1: the wallet). */
    public static int sourcePage;
    /** 9 when a tutoring bill asked for the top-up. */
    public static int chargeType;

    /**
     * Request code for the WPay screen; `onActivityResult` matches it to close this screen after a
     * successful top-up.
     */
    private static final int REQUEST_WPAY = 1;
    /**
     * Names are indexed like the rows of TABLES and like the pager positions, so index 1 is both
     * the 辅导充值 tab and the table {20, 50, 100, 200}.
     */
    private static final String[] TABLE_NAMES = {"余额充值", "辅导充值"};
    /**
     * Amounts are in 元, as the grid labels show; `pay` multiplies the chosen one by 100 before
     * putting it on the order.
     */
    private static final int[][] TABLES = {{10, 30, 50, 100, 200, 500}, {20, 50, 100, 200}};

    private ViewPager pager;
    private TextView[] tabs;
    /**
     * Chosen grid row per page, where -1 means none chosen. Each page keeps its own choice, so
     * switching tabs does not clear the other page's selection.
     */
    private final int[] selected = {-1, -1};
    /**
     * Index of the page shown; set by `selectPage` and used by `pay` to pick the table and its
     * selection.
     */
    private int page;
    private RadioGroup channels;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_charge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("充值");
        // chargeType is static and outlives this screen. It is turned into a chargeSource of 3 and
        // then reset to 0, so a later opening of this screen from elsewhere does not inherit the
        // tutoring-bill marker.
        if (chargeType == 9) {
            ObtezoUtils.chargeSource = 3;
        }
        chargeType = 0;
        ((TextView) findViewById(R.id.charge_balance)).setText("余额：" + UserInfo.getInstance().getCashBalance() + "元");
        tabs = new TextView[]{(TextView) findViewById(R.id.charge_tab_balance), (TextView) findViewById(R.id.charge_tab_tutor)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each tab's click listener keeps its own index.
            final int index = i;
            tabs[i].setText(TABLE_NAMES[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
        }
        channels = (RadioGroup) findViewById(R.id.charge_channels);
        pager = (ViewPager) findViewById(R.id.charge_pager);
        pager.setAdapter(new TablePagerAdapter());
        pager.setOnPageChangeListener(new ChargePageChangeListener(this));
        int table = getIntent().getIntExtra("TARGET_TABLE", 0);
        // When the table is 0, the pager is already on that item and may report no page change.
        // `selectPage` is therefore called directly so the tab colours and `page` are right from
        // the start.
        pager.setCurrentItem(table);
        selectPage(table);
        findViewById(R.id.charge_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        findViewById(R.id.charge_prepaid_card_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChargeActivity.this, HowToBuyPrepaidCardActivity.class)
                        .putExtra("TITLE", "如何购买充值卡")
                        .putExtra("TARGET_URL", ObtezoUtils.BASE_URL + "/pay_interface/prepaid_card_help/"));
            }
        });
    }

    /** Shows the amount table of the page. */
    public void selectPage(int page) {
        this.page = page;
        for (int i = 0; i < tabs.length; i++) {
            // The current tab is drawn green and the others grey, the same colours the amount grid
            // uses for its selected cell.
            tabs[i].setTextColor(i == page ? Color.rgb(68, 176, 102) : Color.rgb(170, 170, 177));
        }
    }

    private void pay() {
        // The channel is read first because WPay needs no amount from these tables. It opens its
        // own screen even when nothing is chosen here.
        int checked = channels.getCheckedRadioButtonId();
        if (checked == R.id.charge_channel_wpay) {
            startActivityForResult(new Intent(this, WPayChargeActivity.class), REQUEST_WPAY);
            return;
        }
        // Only the current page's selection counts. For example, an amount chosen on page 0 does
        // not let page 1 pay with nothing chosen.
        if (selected[page] < 0) {
            ToastUtil.show("请选择充值金额");
            return;
        }
        PayOrder order = new PayOrder();
        // Any checked id other than WeChat or CMB falls to Alipay, and this includes -1, which is
        // what a radio group with nothing checked returns.
        order.setChannel(checked == R.id.charge_channel_wechat ? PayChannel.WECHAT
                : checked == R.id.charge_channel_cmb ? PayChannel.CMB : PayChannel.ALIPAY);
        // For example, page 1 with row 2 chosen gives TABLES[1][2] = 100, and 100 * 100 = 10000
        // goes on the order.
        order.setAmount(TABLES[page][selected[page]] * 100);
        order.setPayType(1);
        order.setDescription(TABLE_NAMES[page]);
        startPayment(order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the WPay screen closes this one; a cancelled top-up leaves the user
        // here to pick again.
        if (requestCode == REQUEST_WPAY && resultCode == RESULT_OK) {
            finish();
        }
    }

    /** One page: a grid of the table's amounts, one of them selected. */
    class TablePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return TABLES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // `instantiateItem` returns the grid itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            GridView grid = new GridView(ChargeActivity.this);
            grid.setNumColumns(3);
            // Each page's grid gets a distinct view id, and only positions 0 and 1 are told apart.
            grid.setId(position == 0 ? R.id.charge_table_balance : R.id.charge_table_tutor);
            final AmountAdapter adapter = new AmountAdapter(position);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // Records the tapped row for this grid's page. The notify then redraws every
                    // cell, so the old highlight goes off and the new one comes on.
                    selected[position] = index;
                    adapter.notifyDataSetChanged();
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Lists one table's amounts. A cell is highlighted while its position equals that table's
     * entry in `selected`.
     */
    class AmountAdapter extends BaseAdapter {
        private final int table;

        AmountAdapter(int table) {
            this.table = table;
        }

        @Override
        public int getCount() {
            return TABLES[table].length;
        }

        @Override
        public Object getItem(int position) {
            return TABLES[table][position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as a TextView, so the root of charge_amount_item must be a
            // TextView. Colour, background and text are all set again each time, so no state from
            // the cell's previous position remains.
            TextView label = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(ChargeActivity.this).inflate(R.layout.charge_amount_item, parent, false));
            boolean on = selected[table] == position;
            label.setTextColor(on ? Color.rgb(68, 176, 102) : Color.rgb(170, 170, 177));
            label.setBackgroundResource(on ? R.drawable.pay_amount_selected_bg : R.drawable.pay_amount_unselected_bg);
            label.setText(TABLES[table][position] + " 元");
            return label;
        }
    }
}
