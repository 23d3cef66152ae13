/*
 * Fetches the wallet in the background and, on a zero status, stores the formatted remaining
 * balance in UserInfo.
 */
package unnamed;

import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.payment.PayUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONObject;

/**
 * After a payment, loads the user's wallet from the server again and keeps the new balance.
 */
public class LoadFromServerTask extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... voids) {
        return AccountApi.getInstance().getWalletInfo();
    }

    @Override
    protected void onPostExecute(String response) {
        // A nonzero status ends here without logging, and the old balance stays in place.
        if (ResponseChecker.getStatus(response) != 0) {
            return;
        }
        try {
            JSONObject account = new JSONObject(ResponseChecker.getData(response)).getJSONObject("user_account");
            // remain_balance is read as an int and formatted by PayUtils before it is stored.
            UserInfo.getInstance().setCashBalance(PayUtils.formatMoney(account.getInt("remain_balance")));
        } catch (Exception e) {
            AppLogger.error("LoadFromServerTask", "wallet reply " + e);
        }
    }
}
