/*
 * Applies the red-packet response that BonusExpireActivity holds to its list, and is a Runnable
 * meant to run after a fetch stored that response. A null response shows the network error view.
 * Parse failures and non-zero codes become toasts. A page replaces the list when the cursor is 0
 * and is appended otherwise, and the cursor then advances to the last item's expire_time. Unlike
 * the non-expired list, running out of pages only shows a toast, and an empty first page shows the
 * empty view without hiding the list.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusExpireActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.GetRedPackets;

public class BonusExpireDataUpdater implements Runnable {
    final BonusExpireActivity activity;

    public BonusExpireDataUpdater(BonusExpireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // These are stopped before any branch, so every outcome ends them.
        BonusExpireActivity.getRefreshListView(activity).onRefreshComplete();
        activity.dismissProgress();

        // A null stored response means the fetch returned nothing, so the error view is shown.
        if (BonusExpireActivity.getResponse(activity) != null) {
            BonusExpireActivity.getNetworkErrorView(activity).setVisibility(View.GONE);
            ParseResult parseResult = ResponseChecker.parse(BonusExpireActivity.getResponse(activity));
            if (parseResult == null) {
                ToastUtil.show("请检查网络!");
            } else if (parseResult.getCode() == 0) {
                String json = ResponseChecker.getData(BonusExpireActivity.getResponse(activity));
                // An empty data string leaves the screen unchanged and silent.
                if (!TextUtils.isEmpty(json)) {
                    GetRedPackets items = JsonUtil.fromJson(json, GetRedPackets.class);
                    if (items == null) {
                        ToastUtil.show("获取数据错误!");
                    } else if(items.items != null && items.items.size() > 0 ) {
                        // Cursor 0 means pull-down or first load, so items are replaced. Otherwise
                        // they are appended. The adapter is created and attached lazily in either
                        // case.
                        if (BonusExpireActivity.getCursor(activity) == 0) {
                            if (BonusExpireActivity.getAdapter(activity) == null) {
                                BonusExpireActivity.setAdapter(activity, new BonusExpireAdapter(activity, items.items));
                                BonusExpireActivity.getListView(activity).setAdapter(BonusExpireActivity.getAdapter(activity));
                            } else {
                                BonusExpireActivity.getAdapter(activity).setItems(items.items);
                            }
                        } else {
                            if (BonusExpireActivity.getAdapter(activity) == null) {
                                BonusExpireActivity.setAdapter(activity, new BonusExpireAdapter(activity, items.items));
                                BonusExpireActivity.getListView(activity).setAdapter(BonusExpireActivity.getAdapter(activity));
                            } else {
                                BonusExpireActivity.getAdapter(activity).appendItems(items.items);
                            }
                        }
                        // The last item's expire_time becomes the paging cursor. For example, 1500
                        // makes the next fetch start from 1500.
                        BonusExpireActivity.setCursor(activity,items.items.get(items.items.size() - 1).expire_time);
                    } else {
                        // Non-zero cursor means earlier pages exist, so an empty page means there
                        // is nothing more to load.
                        if (BonusExpireActivity.getCursor(activity) != 0) {
                            ToastUtil.show(activity.getString(R.string.toast_no_more));
                        }else{
                            BonusExpireActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                ToastUtil.show(parseResult.getMessage());
            }

        } else {
            BonusExpireActivity.getNetworkErrorView(activity).setVisibility(View.VISIBLE);
        }
    }
}
