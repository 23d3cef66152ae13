/*
 * Opens the subject list on click and builds it lazily the first time. The stub is inflated, the
 * list is found and its header is added before any adapter is set, the order ListView requires on
 * older platform versions. Clicks while the list is already shown, including during its slide-out,
 * do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

import java.util.Arrays;
import java.util.List;

class ListToggleClickListener implements View.OnClickListener {
    final WorkingFragment fragment;

    ListToggleClickListener(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.listShown) {
            fragment.listShown = true;
            if (fragment.listView == null) {
                fragment.listStub.inflate();
                fragment.listView = (ListView) fragment.getActivity().findViewById(R.id.wbSubjectList);
                fragment.listView.addHeaderView(fragment.listHeaderView);
            }
            // The host activity's list takes priority. The bundled string array is used when the
            // host is not a whiteboard activity or returns null.
            List<String> subjects = null;
            if (fragment.getActivity() instanceof WhiteBoardBaseActivity) {
                subjects = ((WhiteBoardBaseActivity) fragment.getActivity()).getSubjectList();
            }
            if (subjects == null) {
                subjects = Arrays.asList(fragment.getResources().getStringArray(R.array.wb_subject_list));
            }
            // The adapter and item listener are created only on the first opening, so a different
            // subject list returned by the activity later is not shown.
            if (fragment.listAdapter == null) {
                fragment.listAdapter = new StringListAdapter(fragment.getActivity(), subjects);
                fragment.listView.setAdapter(fragment.listAdapter);
                fragment.listView.setOnItemClickListener(new ListItemClickListener(this));
            }
            fragment.showList();
        }
    }
}
