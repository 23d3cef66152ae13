/*
 * An adapter over a fixed list of LotteryItem. Each row shows the rank (position plus one), the
 * winner's name, the prize and the time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;

/**
 * The rows of the lottery's TOP10: rank, winner, prize and time.
 */
public class LotteryListAdapter extends BaseAdapter {

    private final ArrayList<LotteryItem> items;
    private final Context context;

    public LotteryListAdapter(ArrayList<LotteryItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LotteryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and all four texts are set on every call, so no stale values
        // remain from an earlier row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lottery, parent, false);
        }
        // The rank comes from the position, not from the item, so the list's order defines it:
        // position 0 shows 1 and position 9 shows 10.
        LotteryItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.lottery_rank)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.lottery_user)).setText(item.getUserName());
        ((TextView) convertView.findViewById(R.id.lottery_prize)).setText(item.getPrize());
        ((TextView) convertView.findViewById(R.id.lottery_time)).setText(item.getTime());
        return convertView;
    }
}
