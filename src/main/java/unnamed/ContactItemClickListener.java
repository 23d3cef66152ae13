/*
 * Toggles the checkbox inside the tapped contact row. This happens only while the activity reports
 * that search can be shown and the displayed contact list is not empty.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;

public class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseContactActivity activity;

    public ContactItemClickListener(ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ChooseContactActivity.isCanShowSearch(activity) && ChooseContactActivity.getDisplayedContacts(activity).size() > 0) {
            // The checkbox is looked up in the tapped row view itself, so the toggle goes through
            // that CheckBox rather than writing the activity's checked-state list directly.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.contact_checkbox);
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
