package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons a red packet just gave, on GetRedPacketActivity.
 */
public class BonusListAdapter extends BaseAdapter {
    private final Context context;
    private List<Bonus> items;

    public BonusListAdapter(Context context, List<Bonus> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<Bonus>() : items;
    }

    public void setData(List<Bonus> items) {
        this.items = items == null ? new ArrayList<Bonus>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Bonus getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return BonusItemViews.bind(context, convertView, parent, items.get(position));
    }
}
