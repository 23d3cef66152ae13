package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's calls to its own server that block until the reply comes. Its calls are added with
 * the screens that use them.
 */
public class AccountApi {

    private static AccountApi instance;

    private AccountApi() {
    }

    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /**
     * Asks the server for an order to pay: amount in fen, channel, kind and description. The reply
     * is [status, order]; null when the server can't be reached.
     */
    public String submitOrder(PayOrder order) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().userID);
        params.put("amount", String.valueOf(order.getAmount()));
        params.put("pay_type", String.valueOf(order.getPayType()));
        if (order.getChannel() != null) {
            params.put("channel", order.getChannel().getStringValue());
        }
        if (order.getDescription() != null) {
            params.put("description", order.getDescription());
        }
        return send(Request.Method.POST, ObtezoUtils.API_HOST + "/pay_interface/consume_records/", params);
    }

    /** The user's wallet: {status, msg, data:{user_account:{remain_balance...}}}; null on an error. */
    public String getWalletInfo() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().userID);
        return send(Request.Method.GET, ObtezoUtils.API_HOST + "/pay_interface/wallet/", params);
    }

    /** Sends the request through the app's queue and waits for the reply body; null on an error. */
    private String send(int method, String url, Map<String, String> params) {
        RequestFuture<String> future = RequestFuture.newFuture();
        ApiRequest request = new ApiRequest(method, url, params, future, future);
        future.setRequest(request);
        NetworkManager.getInstance().add(request);
        try {
            return future.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            AppLogger.error("AccountApi", url + ": " + e);
            return null;
        }
    }
}
