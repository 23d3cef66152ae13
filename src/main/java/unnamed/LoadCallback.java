/*
 * Runs on the UI thread after LoadRecordsThread has stored a page of package records on the
 * activity. It stops the progress indicators, then fills or extends the list adapter from those
 * records.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.WhiteboardPackageRecords;

/**
 * Shows a loaded page of bought packages: page 0 replaces the rows, later pages are appended; the
 * page's label goes under the list.
 */
public class LoadCallback implements Runnable {
    final RechargeCardsActivity activity;

    public LoadCallback(RechargeCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        RechargeCardsActivity.getRefreshListView(activity).onRefreshComplete();
        WhiteboardPackageRecords records = RechargeCardsActivity.getPackageRecords(activity);
        // A null result means the fetch or parse failed. The user gets a network toast and the
        // rows already shown stay as they are.
        if (records == null || records.records == null) {
            ToastUtil.show("请检查网络!");
            return;
        }
        // The server's label is kept on the activity and shown as the pull-up text at the list's
        // end.
        RechargeCardsActivity.setLabel(activity, records.label);
        RechargeCardsActivity.getRefreshListView(activity).getLoadingLayoutProxy(false, true)
                .setPullLabel(RechargeCardsActivity.getLabel(activity));
        // The first successful load creates the adapter whatever the page index. After that, page
        // 0 replaces the rows and any other page appends them.
        if (RechargeCardsActivity.getAdapter(activity) == null) {
            RechargeCardsActivity.setAdapter(activity, new PackageRecordsAdapter(activity, records.records));
            RechargeCardsActivity.getListView(activity).setAdapter(RechargeCardsActivity.getAdapter(activity));
        } else if (RechargeCardsActivity.getPageIndex(activity) == 0) {
            RechargeCardsActivity.getAdapter(activity).setRecords(records.records);
        } else {
            RechargeCardsActivity.getAdapter(activity).appendRecords(records.records);
        }
    }
}
