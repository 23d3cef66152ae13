/*
 * A GridView inside a PopupWindow, built once by the constructor through initView, lists the names
 * of a ConditionOptions. GridAdapter draws from the package-private fields items and selected.
 * ItemClickListener, attached to the grid, updates selected, calls listener and dismisses the
 * popup, while DismissClickListener closes it from a second view. setItems, setIndex and
 * setOnSelectListener only store values that the next redraw or tap reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Grid popup of names from a ConditionOptions that reports the picked name, code and caller-set index.
 */
public class SelectionPopup {

    private Context context;

    private GridView gridView;
    ConditionOptions items;
    GridAdapter adapter;
    PopupWindow popup;

    OnSelectListener listener;

    /**
     * Passed back unchanged as the third argument of onSelect; it stays -1 until setIndex is
     * called.
     */
    int index = -1;
    /**
     * Grid position that GridAdapter draws highlighted and ItemClickListener reports; it is 0 by
     * default, and after setItems unless a code matches.
     */
    int selected = 0;

    class ViewHolder {
        TextView label;
    }

    public SelectionPopup(Context context) {
        this.context = context;
        items = new ConditionOptions();
        // items is created before initView, so the adapter it attaches already has a list to
        // count.
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(2130903326, null, false);
        gridView = (GridView) v.findViewById(2131625433);
        v.findViewById(2131625434).setOnClickListener(new DismissClickListener(this));
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setSelector(2131558582);
        gridView.setOnItemClickListener(new ItemClickListener(this));
        // The popup fills the parent's width, wraps its content's height and is not focusable.
        popup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setAnimationStyle(2131427519);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        popup.setOnDismissListener(l);
    }

    /**
     * Picks the position whose code equals initSelection; empty initSelection, or one that matches
     * no code, picks 0.
     */
    public void setItems(ConditionOptions options, String initSelection) {
        items = options;
        selected = 0;
        // The loop runs over every option without stopping, so with duplicate codes the last match
        // wins: codes {"a","b","a"} with "a" select position 2.
        for (int i = 0; i < options.size(); i++) {
            String code = options.getCode(i);
            if (TextUtils.isEmpty(initSelection))
                selected = 0;
            else if (TextUtils.equals(initSelection, code))
                selected = i;
        }
        // Redraws the grid so the new names and highlight show.
        adapter.notifyDataSetChanged();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popup.showAsDropDown(anchor, xoff, yoff);
    }

    public void setOnSelectListener(OnSelectListener l) {
        listener = l;
    }

    public int getIndex() {
        return index;
    }

    public void dismiss() {
        if (popup != null)
            popup.dismiss();
    }

    public boolean isShowing() {
        if (popup != null)
            return popup.isShowing();
        return false;
    }

    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.getName(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row inflates the layout and stores its label in a
            // ViewHolder tag, and a reused row takes the holder back from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(2130903253, null, false);
                holder.label = (TextView) convertView.findViewById(2131625116);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every bind sets both text color and background, so a recycled row never keeps the
            // previous row's highlight.
            if (position == selected) {
                holder.label.setTextColor(Color.parseColor("#4fbe00"));
                holder.label.setBackgroundResource(2130838251);
            } else {
                holder.label.setTextColor(Color.parseColor("#2C3544"));
                holder.label.setBackgroundResource(2130838250);
            }
            holder.label.setText(items.getName(position));

            return convertView;
        }
    }

    public interface OnSelectListener {
        public void onSelect(String name, String code, int index);
    }
}
