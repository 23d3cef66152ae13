/*
 * Adapter listing ContactItem rows with name and phone, optionally with a check box per row. The
 * box state lives in the caller's checkedStates list rather than in the views, so it survives row
 * recycling. That list must hold one Boolean per contact at the same index. setCheckable turns the
 * boxes on or off for all rows on the next redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;

/**
 * Rows of contacts (name and number); when checkable, each row's check box state is kept in
 * checkedStates (same index as contacts).
 */
public class ContactAdapter extends BaseAdapter {

    private final ArrayList<ContactItem> contacts;
    private final LayoutInflater inflater;
    private final ArrayList<Boolean> checkedStates;
    private boolean checkable;

    public ContactAdapter(ArrayList<ContactItem> contacts, Context context, ArrayList<Boolean> checkedStates) {
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
        this.checkedStates = checkedStates;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactItem getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_contact, parent, false);
        ((TextView) row.findViewById(R.id.contact_name)).setText(contacts.get(position).getName());
        ((TextView) row.findViewById(R.id.contact_phone)).setText(contacts.get(position).getPhone());
        CheckBox box = (CheckBox) row.findViewById(R.id.contact_checkbox);
        // The listener is detached before setChecked, because a recycled box still holds the
        // previous row's listener. Setting the check with it attached would write this row's state
        // into the previous row's index.
        box.setOnCheckedChangeListener(null);
        box.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // Thanks to the short-circuit, checkedStates is read only when checkable; otherwise the
        // box is forced unchecked.
        box.setChecked(checkable && checkedStates.get(position));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each tap writes straight into checkedStates, so the caller reads the chosen
                // contacts from that list.
                checkedStates.set(position, isChecked);
            }
        });
        return row;
    }
}
