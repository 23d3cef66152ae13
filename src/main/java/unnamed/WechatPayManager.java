package unnamed;

import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Keeps the WeChat payment under way and the screen waiting for it; WeChat's answer, through
 * wxapi.WXPayEntryActivity, sets the result's code and goes on to that screen.
 */
public class WechatPayManager {

    /**
     * There is one instance per process, so the WeChat entry activity and the waiting screen share
     * the same order and listener.
     */
    private static final WechatPayManager instance = new WechatPayManager();

    private WechatPayResult payResult;
    private Listener listener;

    public static WechatPayManager getInstance() {
        return instance;
    }

    public void setPayResult(WechatPayResult payResult) {
        this.payResult = payResult;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void handlePayResult(PayResp resp) {
        // With no pending order, WeChat's answer is dropped.
        if (payResult == null) {
            return;
        }
        // The code is kept on the result even when no listener is set. A later answer overwrites
        // it.
        payResult.setResultCode(resp.errCode);
        if (listener != null) {
            listener.onWechatPayResult(payResult);
        }
    }

    public interface Listener {
        void onWechatPayResult(WechatPayResult result);
    }
}
