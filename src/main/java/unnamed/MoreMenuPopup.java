/*
 * A focusable PopupWindow whose whole content is one ListView sized to wrap its rows. setItems
 * wraps the given items in an ArrayAdapter that shows each Item's toString, its title.
 * setOnItemClickListener forwards to that same list.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A drop-down menu of titled items.
 */
public class MoreMenuPopup extends PopupWindow {

    /** One menu entry. */
    public static class Item {
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows this text per row; it is null until setTitle is called.
            return title;
        }
    }

    private final ListView list;

    public MoreMenuPopup(Context context) {
        // The final true makes the popup focusable; the list is created here and read back from
        // getContentView on the next line.
        super(new ListView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list = (ListView) getContentView();
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setItems(ArrayList<Item> items) {
        list.setAdapter(new ArrayAdapter<Item>(list.getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }
}
