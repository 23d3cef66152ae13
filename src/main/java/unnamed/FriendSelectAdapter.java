/*
 * Binds a list of users to rows showing each name and, when a checked list is given, a check box
 * tied to the entry at the same index. Ticking a box writes the new state straight into that list,
 * so the caller reads the selection from the list it passed in. Row ids are the users' ids.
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
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import java.util.ArrayList;

/**
 * Rows of users, each with a check box whose state is kept in checked (same index as users); with
 * no checked list the rows have no check box.
 */
public class FriendSelectAdapter extends BaseAdapter {

    private final ArrayList<User> users;
    private final LayoutInflater inflater;
    private final ArrayList<Boolean> checked;

    public FriendSelectAdapter(ArrayList<User> users, Context context, ArrayList<Boolean> checked) {
        this.users = users;
        this.inflater = LayoutInflater.from(context);
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the user's id rather than the position as the row id.
        return users.get(position).getUserId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_friend_select, parent, false);
        ((TextView) row.findViewById(R.id.friend_name)).setText(users.get(position).getUserName());
        CheckBox box = (CheckBox) row.findViewById(R.id.friend_checkbox);
        // Clears a recycled row's old listener first; otherwise setChecked below would fire the
        // listener bound to the row's previous position and overwrite that entry.
        box.setOnCheckedChangeListener(null);
        if (checked == null) {
            box.setVisibility(View.GONE);
            return row;
        }
        // checked must hold at least as many entries as users, or get throws for the later rows.
        box.setChecked(checked.get(position));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked.set(position, isChecked);
            }
        });
        return row;
    }
}
