package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

/**
 * The wallet's tutoring-package banner: with bought packages to show (showHistory 1) it opens
 * their records, else the package page nextUrl in the browser.
 */
public class PackageBannerClickListener implements View.OnClickListener {
    final MyNewWalletActivity.GetCashBalanceTask task;
    final int showHistory;
    final String nextUrl;

    public PackageBannerClickListener(MyNewWalletActivity.GetCashBalanceTask task, int showHistory, String nextUrl) {
        this.task = task;
        this.showHistory = showHistory;
        this.nextUrl = nextUrl;
    }

    /**
     * Any showHistory other than 1 opens the browser. Both screens get nextUrl as TARGET_URL.
     */
    @Override
    public void onClick(View v) {
        MyNewWalletActivity activity = task.getActivity();
        Intent intent = showHistory == 1 ? new Intent(activity, RechargeCardsActivity.class)
                : new Intent(activity, BrowserNewActivity.class);
        activity.startActivity(intent.putExtra("TARGET_URL", nextUrl));
    }
}
