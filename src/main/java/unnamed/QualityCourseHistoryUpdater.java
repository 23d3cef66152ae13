package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourseListResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the UI thread after the fetch thread stores the response; it rebuilds or extends the
 * course list from that response.
 */
public class QualityCourseHistoryUpdater implements Runnable {
    final QualityCourseHistoryActivity activity;

    public QualityCourseHistoryUpdater(QualityCourseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The refresh indicator is stopped first, so it stops whichever branch follows, including
        // on parse errors.
        QualityCourseHistoryActivity.getRefreshView(activity).onRefreshComplete();
        // A null or empty response shows the empty view and hides the list.
        if (TextUtils.isEmpty(QualityCourseHistoryActivity.getResponseJson(activity))) {
            QualityCourseHistoryActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            QualityCourseHistoryActivity.getRefreshView(activity).setVisibility(View.GONE);
        } else {
            QualityCourseHistoryActivity.getEmptyView(activity).setVisibility(View.GONE);
            QualityCourseHistoryActivity.getRefreshView(activity).setVisibility(View.VISIBLE);
            try {
                JSONObject reply = new JSONObject(QualityCourseHistoryActivity.getResponseJson(activity));
                int status = reply.getInt("status");
                String msg = reply.getString("msg");
                String data = reply.getString("data");
                // Only status 0 is parsed; any other status shows the server message as a toast.
                if (status == 0) {
                    activity.result = JsonUtil.fromJson(data, QualityCourseListResult.class);
                    if (activity.result.lesson_order_list != null && activity.result.lesson_order_list.size() > 0) {
                        // An empty page token means a first-page load, so old items are dropped
                        // before rebuilding; otherwise the new page is appended.
                        if (TextUtils.isEmpty(QualityCourseHistoryActivity.getPageToken(activity))) {
                            QualityCourseHistoryActivity.getItems(activity).clear();
                            activity.items = activity.buildItems(activity.result.lesson_order_list, QualityCourseHistoryActivity.getItems(activity));
                        } else {
                            activity.items.addAll(activity.buildItems(activity.result.lesson_order_list, QualityCourseHistoryActivity.getItems(activity)));
                        }
                        // A new adapter is made when none exists or the list view lost it;
                        // otherwise the existing adapter gets the updated items.
                        if (QualityCourseHistoryActivity.getAdapter(activity) == null || QualityCourseHistoryActivity.getListView(activity).getAdapter() == null) {
                            QualityCourseHistoryActivity.setAdapter(activity, new QualityCourseHistoryAdapter(activity, activity.items));
                            QualityCourseHistoryActivity.getListView(activity).setAdapter(QualityCourseHistoryActivity.getAdapter(activity));
                        } else {
                            QualityCourseHistoryActivity.getAdapter(activity).setItems(activity.items);
                        }
                    } else {
                        ToastUtil.show("没有更多记录");
                    }
                } else {
                    ToastUtil.show(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
