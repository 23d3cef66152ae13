/*
 * Backs a grid of text options in which options equal to the selected string are highlighted. Each
 * cell is a TextView from teachers_option_item, and getView colours it by comparing its text with
 * selected. A tap sets selected, redraws through notifyDataSetChanged and then tells the listener.
 * setItems keeps the caller's list and redraws.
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
import java.util.List;

/**
 * A grid of text options of which one is chosen (shown selected); a tap chooses the option and
 * tells the listener.
 */
public class OptionGridAdapter extends BaseAdapter {

    /** Told of the option the user chose. */
    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    private final Context context;
    /**
     * May be null or absent from items; then equals never matches and no cell is highlighted.
     */
    private String selected;
    /**
     * Starts empty so getCount is 0 before setItems; setItems stores the caller's list itself, not
     * a copy.
     */
    private List<String> items = new ArrayList<String>();
    private OnItemSelectedListener listener;

    public OptionGridAdapter(Context context, String selected) {
        this.context = context;
        this.selected = selected;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // The inflated root is cast to TextView, so the layout's root must be a TextView.
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.teachers_option_item, parent, false));
        final String item = items.get(position);
        text.setText(item);
        // Selected state, background and text colour follow the same equals test, so equal strings
        // highlight together.
        text.setSelected(item.equals(selected));
        text.setBackgroundColor(item.equals(selected) ? 0xFF1FA2E8 : 0x00000000);
        text.setTextColor(item.equals(selected) ? 0xFFFFFFFF : 0xFF2C3544);
        // A fresh listener on every bind makes a recycled cell report the item of its current
        // position.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting first, then notifying, means the listener already sees getSelected()
                // equal to item.
                setSelected(item);
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });
        return text;
    }
}
