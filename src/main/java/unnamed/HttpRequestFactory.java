package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The teachers list's requests that block until the reply comes (call them off the UI thread).
 */
public class HttpRequestFactory {

    /**
     * Created eagerly; the factory has no state, so one instance serves every caller.
     */
    private static final HttpRequestFactory instance = new HttpRequestFactory();

    public static HttpRequestFactory getInstance() {
        return instance;
    }

    /**
     * A page of teachers of the subject and grade (0: all), in sort order (0 free first, 1 by
     * rating, 2 by price), of the period; null when it can't be had. The reply serves both the
     * home parser (banners, counts, teacher_list.all_teachers) and the list parser
     * (meta, data.teacher_list).
     */
    public String createRequest(int type, int subjectId, int gradeId, int sortType, int period, int page) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("subject_id", String.valueOf(subjectId));
        params.put("grade_id", String.valueOf(gradeId));
        params.put("sort", String.valueOf(sortType));
        params.put("period", String.valueOf(period));
        params.put("page", String.valueOf(page));
        // The install id goes with every page request.
        params.put("install_id", UserInfo.getInstance().getInstallId());
        String url = ObtezoUtils.BASE_URL + "/white_board/teachers/list/";
        // The future is both the response and the error listener, so get returns the body or
        // throws the error.
        RequestFuture<String> future = RequestFuture.newFuture();
        ApiRequest request = new ApiRequest(Request.Method.GET, url, params, future, future);
        // The future must know its request so that cancelling the future cancels the request.
        future.setRequest(request);
        NetworkManager.getInstance().add(request);
        try {
            // Blocks for at most 30 s; a timeout, an interruption and a request error all return
            // null.
            return future.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            AppLogger.error("HttpRequestFactory", url + ": " + e);
            return null;
        }
    }
}
