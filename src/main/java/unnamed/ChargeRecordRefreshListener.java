/*
 * Pull listener for the charge record list whose callbacks both do nothing, so pulling the list in
 * either direction starts no load.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeRecordActivity;

public class ChargeRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ChargeRecordActivity activity;

    public ChargeRecordRefreshListener(ChargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

}
