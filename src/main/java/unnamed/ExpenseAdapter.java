/*
 * Adapter over a list of Expense records; setData swaps the whole list and redraws. A row view is
 * inflated only when none is offered for reuse, and each amount is shown with the sign opposite to
 * the stored one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.payment.PayUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.Expense;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;

import java.util.ArrayList;

/**
 * The spending records of ConsumeHistoryActivity: title, time and amount.
 */
public class ExpenseAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<Expense> expenses;

    public ExpenseAdapter(Context context, ArrayList<Expense> expenses) {
        this.context = context;
        this.expenses = expenses;
    }

    /**
     * The list is kept by reference and must not be null, since getCount calls size on it.
     */
    public void setData(ArrayList<Expense> expenses) {
        this.expenses = expenses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return expenses.size();
    }

    @Override
    public Expense getItem(int position) {
        return expenses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the records' own ids, not their positions.
        return expenses.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_wallet_record, parent, false);
        Expense expense = expenses.get(position);
        ((TextView) view.findViewById(R.id.record_title)).setText(expense.getTitle());
        ((TextView) view.findViewById(R.id.record_time)).setText(Indent.formatTime(expense.getTime()));
        // The amount is formatted without its sign so exactly one is added below: an amount of -5
        // is formatted from 5 and gets "+" in front, while 5 gets "-".
        String amount = PayUtils.formatMoney(Math.abs(expense.getAmount())) + "元";
        ((TextView) view.findViewById(R.id.record_amount)).setText((expense.getAmount() < 0 ? "+" : "-") + amount);
        return view;
    }
}
