/*
 * Backs a list view with charge records. setIndents swaps in the whole list, and each row view is
 * inflated once, then reused to show a record's title, formatted creation time and amount.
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
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;

import java.util.ArrayList;
import java.util.List;

/**
 * The charge records of ChargeListActivity: title, time and amount.
 */
public class IndentListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty rather than null, so getCount returns 0 before any records are set.
     */
    private List<Indent> indents = new ArrayList<Indent>();

    public IndentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and does not refresh the view. Callers call
     * notifyDataSetChanged for the list to redraw, and passing null would make getCount throw.
     */
    public void setIndents(List<Indent> indents) {
        this.indents = indents;
    }

    @Override
    public int getCount() {
        return indents.size();
    }

    @Override
    public Indent getItem(int position) {
        return indents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; all three fields are overwritten below, so no earlier
        // record's text stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_wallet_record, parent, false);
        // The amount shows as "+", then PayUtils.formatMoney's text, then 元.
        Indent indent = indents.get(position);
        ((TextView) view.findViewById(R.id.record_title)).setText(indent.getTitle());
        ((TextView) view.findViewById(R.id.record_time)).setText(Indent.formatTime(indent.getCreateTime()));
        ((TextView) view.findViewById(R.id.record_amount)).setText("+" + PayUtils.formatMoney(indent.getAmount()) + "元");
        return view;
    }
}
