/*
 * Binds each InfoItem to a teacher-comment row and reuses a recycled row when one is given. The
 * item fields carry the values named in the class comment, and the time is shown after multiplying
 * the seconds by 1000 into milliseconds. The avatar and picture are fetched by the shared
 * ImageLoader.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtezo.zuoyeshenqi.afanti.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The rows of a teacher's comments: the student's avatar (subtitle) and name (description), the
 * stars (id), the comment (title), its picture (imageUrl) and time (timestamp, in seconds).
 */
public class CommentAdapter extends BaseAdapter {

    private final ArrayList<InfoItem> items;
    private final Context context;

    public CommentAdapter(ArrayList<InfoItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.teacher_comment_item, parent, false);
        InfoItem item = items.get(position);
        ((TextView) row.findViewById(R.id.teacher_comment_name)).setText(item.getDescription());
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // getId() is the star count, so with 3, positions 0–2 get ★ and 3–4 get ☆. Any value
            // of 5 or more gives five ★, and any value below 1 gives five ☆.
            stars.append(i < item.getId() ? '★' : '☆');
        }
        ((TextView) row.findViewById(R.id.teacher_comment_star)).setText(stars);
        ((TextView) row.findViewById(R.id.teacher_comment_text)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.teacher_comment_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.getTimestamp() * 1000)));
        ImageView avatar = (ImageView) row.findViewById(R.id.teacher_comment_avatar);
        // The default avatar is set first so a recycled row doesn't keep the previous student's
        // avatar when subtitle is empty or while the new image loads.
        avatar.setImageResource(R.drawable.default_avatar);
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            ImageLoader.getInstance().displayImage(item.getSubtitle(), avatar);
        }
        ImageView image = (ImageView) row.findViewById(R.id.teacher_comment_image);
        // Visibility is set both ways because a recycled row may arrive with the picture hidden or
        // shown. With no URL the picture stays hidden and nothing is loaded.
        image.setVisibility(TextUtils.isEmpty(item.getImageUrl()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            ImageLoader.getInstance().displayImage(item.getImageUrl(), image);
        }
        return row;
    }
}
