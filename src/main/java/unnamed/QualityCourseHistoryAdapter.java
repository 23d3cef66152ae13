package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;

import java.util.List;

/**
 * The past quality-course orders under their days.
 */
public class QualityCourseHistoryAdapter extends QualityCourseAdapter {

    public QualityCourseHistoryAdapter(QualityCourseHistoryActivity activity, List<QualityCourse> items) {
        super(activity, items);
    }
}
