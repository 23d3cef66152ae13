/*
 * Background thread whose only work is to send message 26370 to the contact chooser's handler,
 * which then runs the contact read wherever that handler processes messages.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;

public class ContactLoadThread extends Thread {
    final ChooseContactActivity activity;

    public ContactLoadThread(ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChooseContactActivity.getHandler(activity).sendEmptyMessage(26370);
    }
}
