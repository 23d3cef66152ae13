/*
 * Builds an smsto: URI from the phone numbers of every checked contact, each followed by ';'. It
 * then opens the SMS app with the activity's share text as the message body.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;

public class SendSmsClickListener implements View.OnClickListener {
    final ChooseContactActivity activity;

    public SendSmsClickListener(ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ChooseContactActivity.getCheckedStates(activity).size() == 0) {
        }

        StringBuffer sb = new StringBuffer();
        // Checked states are matched to displayed contacts by index, so a true entry 2 adds
        // contact 2's phone; two checked contacts give, for example, "smsto:123;456;".
        for (int i = 0; i < ChooseContactActivity.getCheckedStates(activity).size(); i++) {
            if (ChooseContactActivity.getCheckedStates(activity).get(i)) {
                sb.append(ChooseContactActivity.getDisplayedContacts(activity).get(i).getPhone()).append(';');
            }
        }

        Uri uri = Uri.parse("smsto:" + sb.toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The share text is refreshed just before it is read into the "sms_body" extra.
        ChooseContactActivity.triggerShareTextUpdate(activity);
        intent.putExtra("sms_body", activity.shareButtonText);
        activity.startActivity(intent);
    }
}
