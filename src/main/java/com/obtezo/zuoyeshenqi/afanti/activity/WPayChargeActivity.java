/*
 * Lets the user pick one of six fixed charge amounts in a grid and pay through the payment
 * library's WPayApplication, which onCreate initialises before any view is wired. The chosen grid
 * position is kept in selectedIndex, -1 meaning none, and helpers outside this class read and
 * change it through the static accessors and the adapter they receive. On success the activity
 * sets RESULT_OK before ChargeBaseActivity handles the result.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bx.pay.WPayApplication;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.Arrays;
import java.util.List;

import unnamed.PayButtonClickListener;
import unnamed.AmountItemClickListener;
import unnamed.PayResult;

public class WPayChargeActivity extends ChargeBaseActivity {

    private GridView amountGrid;
    private TextView balanceText;
    private Button payButton;
    /**
     * Position i shows amounts.get(i); for example, position 3 shows "100 元".
     */
    private List<Integer> amounts = Arrays.asList(10, 30, 50, 100, 200, 500);
    /**
     * -1 means nothing is selected, so no cell is highlighted at first.
     */
    private int selectedIndex = -1;

    public static List<Integer> getAmounts(WPayChargeActivity activity) {
        return activity.amounts;
    }

    public static int getSelectedIndex(WPayChargeActivity activity) {
        return activity.selectedIndex;
    }

    public static void setSelectedIndex(WPayChargeActivity activity, int index) {
        activity.selectedIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("账户充值");
        WPayApplication.dch();
        WPayApplication.initEnv(this);
        findViews();
        setupViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wpay_charge;
    }

    private void findViews(){
        payButton = (Button) findViewById(R.id.wpay_pay_button);
        amountGrid = (GridView) findViewById(R.id.wpay_amount_grid);
        balanceText = (TextView) findViewById(R.id.wpay_balance_text);
    }

    private void setupViews() {
        payButton.setOnClickListener(new PayButtonClickListener(this));
        AmountAdapter adapter = new AmountAdapter();
        amountGrid.setAdapter(adapter);
        amountGrid.setOnItemClickListener(new AmountItemClickListener(this, adapter));
        // The balance is read once at setup and not refreshed while the screen stays open.
        balanceText.setText(UserInfo.getInstance().getCashBalance() + "元");
    }

    public class AmountAdapter extends BaseAdapter {

        AmountAdapter() {
        }

        @Override
        public int getCount() {
            // Must match the size of amounts, because getView indexes it by position.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so callers look amounts up by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AmountViewHolder holder = null;
            // Recycled cells reuse the holder stored in their tag. Colour and background are set
            // on every call, so a reused cell never keeps an old highlight.
            if (convertView == null){
                convertView =
                        LayoutInflater.from(WPayChargeActivity.this).inflate(R.layout.charge_amount_item,
                                null);
                holder = new AmountViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.charge_amount_label);
                convertView.setTag(holder);
            } else {
                holder = (AmountViewHolder) convertView.getTag();
            }
            // The selected position is shown in green on the selected background; every other cell
            // is grey.
            if (selectedIndex == position) {
                holder.label.setTextColor(Color.rgb(68, 176, 102));
                holder.label.setBackgroundResource(R.drawable.pay_amount_selected_bg);
            } else {
                holder.label.setTextColor(Color.rgb(170, 170, 177));
                holder.label.setBackgroundResource(R.drawable.pay_amount_unselected_bg);
            }
            holder.label.setText(amounts.get(position) + " 元");
            return convertView;
        }
    }

    class AmountViewHolder {
        TextView label;
    }

    @Override
    public void onPaySuccess(PayResult payResult) {
        // The result is set to OK before ChargeBaseActivity's own success handling runs.
        setResult(RESULT_OK);
        super.onPaySuccess(payResult);
    }

}
