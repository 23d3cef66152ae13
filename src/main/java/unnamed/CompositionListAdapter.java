/*
 * Adapter showing one title per CompositionItem in the platform's single-line layout, with the
 * position used as the item id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the composition lists (main page, topics, search, collection book): one title each.
 */
public class CompositionListAdapter extends BaseAdapter {

    private final Context context;
    private final List<CompositionItem> items;

    public CompositionListAdapter(Context context, List<CompositionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list passed in is held by reference and its size is read on each call. Rows added to
        // it therefore appear after notifyDataSetChanged, without a new adapter.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is itself a TextView, which is why the row is cast
            // directly instead of being searched with findViewById.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).title);
        return convertView;
    }
}
