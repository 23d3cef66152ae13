package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Adapter for a list of teacher avatars; a null list is treated as empty rather than failing.
 */
public class TeacherListAdapter extends BaseAdapter {
    private Context context;
    private List<Teacher> teachers;
    private LayoutInflater inflater;

    public TeacherListAdapter(Context context, List<Teacher> teachers) {
        this.context = context;
        this.teachers = teachers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if(teachers != null) {
            return teachers.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of the list yield null instead of throwing, and getView then
        // leaves the cell unbound.
        if (teachers != null &&  teachers.size() > position) {
            return teachers.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        //快速拖动、滚动的时候直接利用convertView这样就不需要每次运行到下面的代码都会在那里等待被Inflate xml文件为View了
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with no parent, so layout params from the cell's root are not applied
            // against the grid.
            convertView = inflater.inflate(R.layout.gv_item_list_teacher_cell, null);

            holder.avatar = (CircleImageView) convertView.findViewById(R.id.ci_teacher_cell_avatar);
            // The holder rides on the view's tag so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //获得需要显示的教师
        Teacher teacher = (Teacher)getItem(position);
        if(teacher != null) {
            // These options are built on every bind but never passed on; loading goes through
            // ImageDisplayHelper.
            DisplayImageOptions options;
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_avatar)
                    .showImageForEmptyUri(R.drawable.no_avatar)
                    .showImageOnFail(R.drawable.no_avatar).cacheInMemory(true)
                    .cacheOnDisk(true).build();

            // setBackgroundColor takes a color value, not a resource id: transparent.
            convertView.setBackgroundColor(Color.TRANSPARENT);

            // The position is passed along with the URL, so a recycled view can be told apart
            // from the row it now shows; a null URL shows the default avatar.
            ImageDisplayHelper.loadAvatar(holder.avatar, teacher.getAvatarUrl(), position);
        }
        return convertView;
    }


    /**
     * 更新适配器绑定的教师信息列表
     * @param teachers 新教师列表
     */
    public void updateTeachers(List<Teacher> teachers) {
        // An empty list is ignored and the old data kept, so the list can never be cleared this
        // way; a null argument throws.
        if(teachers.size() != 0) {
            this.teachers = teachers;
            notifyDataSetChanged();
        }
    }


    static class ViewHolder {
        CircleImageView avatar;
    }
}
