/*
 * Handler for the contact chooser that reacts to contact load messages. Message 26370 reads
 * contacts into the displayed list; on success it copies them into the full list, grows the
 * checked-state list and refreshes the adapter. Message 26371, or a failed read, shows the empty
 * view and a failure toast. Both messages close the progress indicator.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;

import java.util.ArrayList;

public class ContactHandler extends Handler {
    final ChooseContactActivity activity;

    public ContactHandler(ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 26370:
                // The full-list copy is taken from the displayed list only after the read returns
                // true.
                if (ContactReader.readContacts(activity.context, ChooseContactActivity.getDisplayedContacts(activity), true)) {
                    // allContacts refresh
                    ChooseContactActivity.setAllContacts(activity, new ArrayList<>(ChooseContactActivity.getDisplayedContacts(activity)));

                    // checkedStates refresh
                    ChooseContactActivity.getCheckedStates(activity).ensureCapacity(ChooseContactActivity.getDisplayedContacts(activity).size() + 1);
                    // One false entry is appended per displayed contact. Starting from an empty
                    // list, 12 contacts give 12 checked states, indexed the same way as the
                    // contacts.
                    for (int i = 0; i < ChooseContactActivity.getDisplayedContacts(activity).size(); i++) {
                        ChooseContactActivity.getCheckedStates(activity).add(false);
                    }

                    // display contacts
                    activity.contactAdapter.notifyDataSetChanged();

                    ChooseContactActivity.getEmptyView(activity).setVisibility(View.GONE);
                } else {
                    ChooseContactActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                    Toast.makeText(activity.context, "获得通讯录失败", Toast.LENGTH_LONG).show();
                }
                // Progress is closed after the view updates in both outcomes of the read.
                activity.dismissProgress();
                break;
            case 26371:
                activity.dismissProgress();
                ChooseContactActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                Toast.makeText(activity.context, "获得通讯录失败", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
