/*
 * Applies the red-packet response that BonusActivity holds to its list, and is a Runnable meant to
 * be posted back after a fetch has stored that response. A null response shows the network error
 * view. A parse failure or a non-zero code shows a toast. Otherwise the page is either loaded or
 * appended depending on the activity's cursor, and the cursor moves to the last item's expire_time
 * for the next fetch. Empty pages switch to the no-more or empty view.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.GetRedPackets;

public class BonusDataUpdater implements Runnable {
    final BonusActivity activity;

    public BonusDataUpdater(BonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both indicators are cleared first, so they stop on every outcome, errors included.
        BonusActivity.getRefreshListView(activity).onRefreshComplete();
        activity.dismissProgress();

        // The stored response is null when nothing came back, which is treated as a network
        // failure.
        if (BonusActivity.getResponse(activity) != null) {
            BonusActivity.getNetworkErrorView(activity).setVisibility(View.GONE);
            ParseResult parseResult = ResponseChecker.parse(BonusActivity.getResponse(activity));
            // A null parse result gets the generic check-network toast rather than a server
            // message.
            if (parseResult == null) {
                ToastUtil.show("请检查网络!");
            } else if (parseResult.getCode() == 0) {
                String json = ResponseChecker.getData(BonusActivity.getResponse(activity));
                // An empty data string changes nothing on screen and shows no toast.
                if (!TextUtils.isEmpty(json)) {
                    GetRedPackets items = JsonUtil.fromJson(json, GetRedPackets.class);
                    // A null result means the JSON could not be turned into GetRedPackets.
                    if (items == null) {
                        ToastUtil.show("获取数据错误!");
                    } else if(items.items != null && items.items.size() > 0 ) {
                        // Cursor 0 marks a fresh load, as set by pull-down, so the adapter's items
                        // are replaced. Any other cursor is a load-more, which appends. Either
                        // branch creates and attaches the adapter if none exists yet.
                        if (BonusActivity.getCursor(activity) == 0) {
                            if (BonusActivity.getAdapter(activity) == null) {
                                BonusActivity.setAdapter(activity, new BonusAdapter(activity, items.items));
                                BonusActivity.getListView(activity).setAdapter(BonusActivity.getAdapter(activity));
                            } else {
                                BonusActivity.getAdapter(activity).setItems(items.items);
                            }
                        } else {
                            if (BonusActivity.getAdapter(activity) == null) {
                                BonusActivity.setAdapter(activity, new BonusAdapter(activity, items.items));
                                BonusActivity.getListView(activity).setAdapter(BonusActivity.getAdapter(activity));
                            } else {
                                BonusActivity.getAdapter(activity).appendItems(items.items);
                            }
                        }
                        // The next fetch pages from here. If the last item's expire_time is 1500,
                        // the next getRedPackets call gets cursor 1500.
                        BonusActivity.setCursor(activity,items.items.get(items.items.size() - 1).expire_time);
                    } else {
                        // An empty page after earlier pages means the end was reached. An empty
                        // first page hides the list and shows the empty view instead.
                        if (BonusActivity.getCursor(activity) != 0) {
                            BonusActivity.getNoMoreView(activity).setVisibility(View.VISIBLE);
                        }else{
                            BonusActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                            BonusActivity.getRefreshListView(activity).setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // A non-zero code shows the server's own message.
                ToastUtil.show(parseResult.getMessage());
            }

        } else {
            BonusActivity.getNetworkErrorView(activity).setVisibility(View.VISIBLE);
        }
    }
}
