package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * Shows a new balance on the wallet as soon as it is stored.
 */
public class CashBalanceChangeListener implements UserInfo.OnCashBalanceChangeListener {
    final MyNewWalletActivity activity;

    public CashBalanceChangeListener(MyNewWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCashBalanceChanged(String cashBalance) {
        // This writes to the view directly, so the change must be raised on the main thread.
        MyNewWalletActivity.getBalanceText(activity).setText(cashBalance);
    }
}
