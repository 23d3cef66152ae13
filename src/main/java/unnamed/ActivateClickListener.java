/*
 * Opens the wallet screen by its class name inside the app's package, so this listener needs no
 * compile-time reference to that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

/**
 * "有待激活套餐, 去激活": opens the wallet, where the user's packages are activated.
 */
public class ActivateClickListener implements View.OnClickListener {

    final SeekTeacherActivity activity;

    public ActivateClickListener(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If no activity with that class name is declared, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent().setClassName(activity, "com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity"));
    }
}
