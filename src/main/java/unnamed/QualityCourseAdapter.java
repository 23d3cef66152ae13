package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;

import java.util.List;

/**
 * Quality-course orders under their days: a course (type 2) shows its time, title, teacher and
 * state; any other type is the day's header.
 */
public class QualityCourseAdapter extends BaseAdapter {

    private final Context context;
    private List<QualityCourse> items;

    public QualityCourseAdapter(Context context, List<QualityCourse> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<QualityCourse> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type == 2 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QualityCourse course = items.get(position);
        if (course.type != 2) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.quality_course_day, parent, false);
            ((TextView) row.findViewById(R.id.quality_course_day)).setText(course.lesson_day_time);
            return row;
        }
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.quality_course_item, parent, false);
        ((TextView) row.findViewById(R.id.quality_course_time)).setText(course.lesson_time);
        ((TextView) row.findViewById(R.id.quality_course_title)).setText(course.title);
        ((TextView) row.findViewById(R.id.quality_course_teacher)).setText(course.teacher_name);
        ((TextView) row.findViewById(R.id.quality_course_status)).setText(course.status_text);
        return row;
    }
}
