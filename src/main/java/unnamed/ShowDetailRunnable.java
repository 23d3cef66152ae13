package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.MallItem;

/**
 * The mall page's "exchange" on a good: opens the exchange form for it, when the page allows the
 * user to exchange it (exchange 1).
 */
public class ShowDetailRunnable implements Runnable {

    final MallActivity.MallJsBridge bridge;
    final MallItem item;
    final int isExchange;

    public ShowDetailRunnable(MallActivity.MallJsBridge bridge, MallItem item, int isExchange) {
        this.bridge = bridge;
        this.item = item;
        this.isExchange = isExchange;
    }

    @Override
    public void run() {
        // Any value other than 1 does nothing: the good can't be exchanged from this page.
        if (isExchange == 1) {
            MallActivity activity = bridge.getActivity();
            // The good travels as an intent extra, so MallItem has to be storable in one.
            activity.startActivity(new Intent(activity, ConvertGoodsActivity.class)
                    .putExtra(ConvertGoodsActivity.EXTRA_GOODS_ITEM, item));
        }
    }
}
