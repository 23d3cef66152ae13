package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeacherCommentFragment;

/**
 * Records the tapped position as selected, reports it, then closes the popup. A teacher's comment
 * row (made with the comments' fragment) starts nothing.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    final SelectionPopup popup;

    ItemClickListener(SelectionPopup popup) {
        this.popup = popup;
    }

    public ItemClickListener(TeacherCommentFragment fragment) {
        this.popup = null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popup == null) return;
        // Refresh only on change so the highlight moves without needless rebinds.
        if (popup.selected != position) {
            popup.selected = position;
            popup.adapter.notifyDataSetChanged();
        }
        // The listener is optional; the popup is dismissed either way.
        if (null != popup.listener)
            popup.listener.onSelect(popup.items.getName(popup.selected), popup.items.getCode(popup.selected), popup.index);
        popup.popup.dismiss();
    }
}
