/*
 * Lists bought tutoring-package records, one item_wallet_record row each: title with remaining and
 * total minutes, purchase time through Indent.formatTime, and price through PayUtils.formatMoney
 * with a yuan suffix. Callers' lists are copied in. The constructor fills without notifying,
 * setRecords replaces, and appendRecords adds to the end, both of them redrawing.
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
import com.obtezo.zuoyeshenqi.afanti.pojo.WhiteboardPackageRecords;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;

import java.util.ArrayList;
import java.util.List;

/**
 * The bought tutoring packages of RechargeCardsActivity: name, minutes left, price and time.
 */
public class PackageRecordsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never replaced, only cleared and refilled, so getItem and getItemId always index this copy.
     */
    private final List<WhiteboardPackageRecords.Record> records = new ArrayList<WhiteboardPackageRecords.Record>();

    public PackageRecordsAdapter(Context context, List<WhiteboardPackageRecords.Record> records) {
        this.context = context;
        this.records.addAll(records);
    }

    public void setRecords(List<WhiteboardPackageRecords.Record> records) {
        this.records.clear();
        // Clearing then appending lets one notifyDataSetChanged cover both steps.
        appendRecords(records);
    }

    public void appendRecords(List<WhiteboardPackageRecords.Record> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public WhiteboardPackageRecords.Record getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is the record's own id rather than its position.
        return records.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_wallet_record, parent, false);
        WhiteboardPackageRecords.Record record = records.get(position);
        ((TextView) view.findViewById(R.id.record_title)).setText(record.title + "（剩余" + record.remain_minutes
                + "/" + record.minutes + "分钟）");
        ((TextView) view.findViewById(R.id.record_time)).setText(Indent.formatTime(record.buy_time));
        ((TextView) view.findViewById(R.id.record_amount)).setText(PayUtils.formatMoney(record.price) + "元");
        return view;
    }
}
