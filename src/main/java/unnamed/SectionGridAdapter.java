/*
 * Backs a grid with the Section list given to the constructor, which is kept by reference. getView
 * binds each tile's image, title and click. A click goes through open, which checks login and then
 * packs the section's page and share fields into a BrowserNewActivity intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.Section;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.List;

/**
 * The tiles of the teachers tab's header grid. A tile shows its image (and its title when
 * title_display is 1); a tap opens its page in the browser with its share data, after a login
 * when the section needs one.
 */
public class SectionGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Section> sections;
    /**
     * Shared by every tile. The placeholder shows while an image loads, for an empty URL and on
     * failure. Loaded images are cached both in memory and on disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.section_no_image).showImageForEmptyUri(R.drawable.section_no_image)
            .showImageOnFail(R.drawable.section_no_image).cacheInMemory(true).cacheOnDisk(true).build();

    public SectionGridAdapter(Activity activity, List<Section> sections) {
        this.activity = activity;
        this.sections = sections;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView don't check for null, but they are only
        // called for positions below getCount.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile is reused as it is, so the image, title, visibility and click listener
        // are all set again below to replace the previous section's.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.teachers_section_grid_item, parent, false);
        final Section section = sections.get(position);
        ImageUtils.display((ImageView) view.findViewById(R.id.teachers_section_image), section.image_url, options);
        TextView title = (TextView) view.findViewById(R.id.teachers_section_title);
        title.setText(section.title);
        title.setVisibility(section.title_display == 1 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(section);
            }
        });
        return view;
    }

    private void open(Section section) {
        // A section without need_login skips the check. Otherwise, when checkLogin returns false,
        // the tap does nothing more.
        if (section.need_login && !ObtezoUtils.checkLogin(activity)) {
            return;
        }
        Bundle bundle = new Bundle();
        // POST_ID is put only for a positive id, so a section whose id is 0 or less opens with no
        // POST_ID extra at all.
        if (section.post_id > 0) {
            bundle.putLong("POST_ID", section.post_id);
        }
        bundle.putString("TARGET_URL", section.web_url);
        bundle.putString("SHARE_TITLE", section.share_title);
        bundle.putString("SHARE_CONTENT", section.share_content);
        bundle.putString("SHARE_TARGET_URL", section.share_url);
        bundle.putString("SHARE_IMAGE", section.share_image);
        // Only a share value of exactly 1 makes the page shareable; 0, 2 or any other value gives
        // false.
        bundle.putBoolean("SHARE_ABLE", section.share == 1);
        activity.startActivity(new Intent(activity, BrowserNewActivity.class).putExtras(bundle));
    }
}
