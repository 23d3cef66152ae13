/*
 * Maps a tap in the subject list to its subject text and reports that text to a whiteboard host
 * activity, then slides the list out.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListToggleClickListener toggleListener;

    ListItemClickListener(ListToggleClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows. With the one header added by the toggle listener,
        // a tap at position 3 reads adapter item 2.
        int dataIndex = position - toggleListener.fragment.listView.getHeaderViewsCount();
        String subject = toggleListener.fragment.listAdapter.getItemText(dataIndex);
        if (toggleListener.fragment.getActivity() instanceof WhiteBoardBaseActivity) {
            ((WhiteBoardBaseActivity) toggleListener.fragment.getActivity()).onSubjectSelected(subject);
        }
        toggleListener.fragment.hideList();
    }
}
