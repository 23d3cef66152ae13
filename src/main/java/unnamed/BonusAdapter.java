/*
 * Holds the coupons shown in a ListView and builds each row through BonusItemViews. The adapter
 * fills its own list by copying, so the caller's list can change without touching the rows until
 * setItems or appendItems is called; both notify the view afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon rows of BonusActivity (and of BonusExpireActivity and a red packet's list): a first
 * page replaces them, later pages are appended.
 */
public class BonusAdapter extends BaseAdapter {
    final Context context;
    private final List<Bonus> items = new ArrayList<Bonus>();

    public BonusAdapter(Context context, List<Bonus> items) {
        this.context = context;
        this.items.addAll(items);
    }

    public void setItems(List<Bonus> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List<Bonus> items) {
        this.items.addAll(items);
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
        // The coupon's own id serves as the row id, so each row id stays tied to its coupon even
        // after a later page is appended.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return BonusItemViews.bind(context, convertView, parent, items.get(position));
    }
}
