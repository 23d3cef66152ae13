/*
 * Click handler that opens the wallet screen from the personality activity with a plain explicit
 * intent, carrying no extras and expecting no result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;

public class WalletClickListener implements  View.OnClickListener {
    private final PersonalityActivity activity;

    public WalletClickListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MyNewWalletActivity.class);
        activity.startActivity(intent);
    }
}
