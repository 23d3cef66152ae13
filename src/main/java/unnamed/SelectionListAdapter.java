/*
 * Shows a list of options as checkable rows and reports a tapped option as text. The tick on a row
 * comes from whether the chosen-items list holds that option, and the adapter never changes that
 * list itself. So whoever changes the chosen items after a tap must call notifyDataSetChanged for
 * the ticks to follow.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * A list of options (listItems), each ticked when it is among the chosen items; a tapped option
 * goes to onSelect, which hands it to the callback unless a subclass takes it.
 */
public class SelectionListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final Activity context;
    private final Callback callback;
    /**
     * The chosen items, compared with equals against each option. It is read only in getView.
     */
    private final ArrayList items;
    /**
     * The options, one row each, in order; positions and counts all come from this list.
     */
    private final ArrayList listItems;

    public SelectionListAdapter(Activity context, Callback callback, ArrayList items, ArrayList listItems) {
        this.context = context;
        this.callback = callback;
        this.items = items;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so text and tick are set again below on every call, even for a
            // reused view.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(String.valueOf(listItems.get(position)));
        // An option that appears more than once in listItems is ticked on every one of its rows if
        // items holds it.
        row.setChecked(items.contains(listItems.get(position)));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback gets the option's text, not the object; a null option arrives as "null".
        onSelect(String.valueOf(listItems.get(position)));
    }

    /**
     * Hook for subclasses: overriding it without calling super keeps the tap from the callback.
     */
    public void onSelect(String item) {
        callback.onSelect(item);
    }

    public interface Callback {
        void onSelect(String item);
    }
}
