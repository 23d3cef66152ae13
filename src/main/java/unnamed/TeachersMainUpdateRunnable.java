/*
 * Applies a fetched home page to the main teachers list. It stops the progress and refresh
 * indicators, then checks whether the activity holds a response. If so, it logs success, hides the
 * empty view and parses the home data. It then builds a new section adapter, fills it with the
 * parsed teachers, counts, banners and title, and attaches it to the list. With no response, it
 * logs a failure and shows the empty view.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;
import com.obtezo.zuoyeshenqi.afanti.network.http.volley.RequestTracer;

public class TeachersMainUpdateRunnable implements Runnable {


    final TeachersMainActivity activity;

    public TeachersMainUpdateRunnable(TeachersMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final HomeDataParser parser;
        activity.dismissProgress();
        // The indicators stop before the null check, so they stop whether or not data arrived.
        TeachersMainActivity.getPullToRefreshView(activity).onRefreshComplete();
        parser = new HomeDataParser();
        if (TeachersMainActivity.getResponseData(activity) != null) {
            RequestTracer.traceSuccess(RequestTracer.Kind.COACH,activity);
            TeachersMainActivity.getEmptyView(activity).setVisibility(View.GONE);
            parser.parseHomeData(TeachersMainActivity.getResponseData(activity));
            // The same parsed teacher list is stored on the activity and handed to the new
            // adapter.
            TeachersMainActivity.setAllTeachers(activity, parser.getAllTeachers());
            TeachersMainActivity.setTeacherAdapter(activity, new TeachersSectionAdapter((BackActionBarActivity) TeachersMainActivity.getContext(activity),parser.getAllTeachers(),
                                     activity.new SectionListener(), TeachersMainActivity.getRequestParams(activity), parser));
                     TeachersMainActivity.getAdapter(activity).setHeaderListener(activity.sectionListener);
            TeachersMainActivity.getAdapter(activity).setTeacherListener( activity.new TeacherListener());
            // The header count is taken from the activity, while the other counts come from this
            // response's parser.
            TeachersMainActivity.getAdapter(activity).headerCount = TeachersMainActivity.getHeaderCount(activity);
            TeachersMainActivity.getAdapter(activity).attentionCount = parser.getAttentionNum();
            TeachersMainActivity.getAdapter(activity).tutorCount = parser.getTutorNum();
            TeachersMainActivity.getAdapter(activity).onlineAttentionCount = parser.getOnlineAttentionNum();
            TeachersMainActivity.getAdapter(activity).onlineTutorCount = parser.getOnlineTutorNum();
            TeachersMainActivity.getAdapter(activity).banners = parser.getBanners();
            TeachersMainActivity.getAdapter(activity).title = parser.getRedPacketRemind();
            // The adapter is attached last, after all its fields are filled, so the list's first
            // draw sees them.
            TeachersMainActivity.getListView(activity).setAdapter( TeachersMainActivity.getAdapter(activity));
        } else {
            RequestTracer.traceFailure(RequestTracer.Kind.COACH, activity);
            TeachersMainActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
        }
    }
}
