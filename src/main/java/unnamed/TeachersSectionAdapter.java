/*
 * Feeds a list whose position 0 is a home header, position 1 is a section title bar, and every
 * later position is a teacher card taken from teachers at index position - 2. The header combines
 * a banner pager, a section grid, a tip row shown when title is non-empty, and a whiteboard block
 * that bindHeader fills from headerData's discovery teacher. Clicks go to small listener classes
 * that keep this adapter and read its package fields such as activity, headerData and
 * teacherButtonListener. Binding the first teacher card records its avatar and action button as
 * targets for the numbered guide steps that showWhiteBoardGuide starts. markGuideShown stores the
 * preference flag that stops showWhiteBoardGuide from starting them again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Banner;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.pojo.Section;
import com.obtezo.zuoyeshenqi.afanti.skin.SkinButton;
import com.obtezo.zuoyeshenqi.afanti.utils.Expense;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.obtezo.zuoyeshenqi.afanti.view.FixedImageView;
import com.obtezo.zuoyeshenqi.afanti.widget.banner.AutoLoopViewPager;
import com.obtezo.zuoyeshenqi.afanti.widget.banner.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Rows are built in getItemView, which overrides ActivityListAdapter's method; getCount and
 * getItemViewType together fix which of the three row kinds each position gets.
 */
public class TeachersSectionAdapter extends ActivityListAdapter {

    final String TAG = "TeachersItemAdapter";

    /**
     * getItemViewType returns only 0, 1 or 2, which stays within this count as a ListView adapter
     * requires; adding a row kind means raising it.
     */
    private final int VIEW_TYPE_COUNT = 3;
    public int headerCount;
    /**
     * Read on every header bind to hide or show headerRow (the guide tip row), so a change shows
     * only once the header row is bound again.
     */
    public boolean hideHeaderRow = false;

    /**
     * Read in the constructor and again on every header bind; when null, bindHeader hides the
     * whiteboard block, so the playback listener, which uses it unchecked, is never attached in
     * that case. updateData does not replace it.
     */
    HomeDataParser headerData;

    //对应列表顺序，第一个是头部
    private final int VIEW_TYPE_HEADER = 0;
    /**
     * Position 1 is always the section bar and every position from 2 on is a teacher card,
     * whatever the data.
     */
    private final int VIEW_TYPE_SECTION = 1;
    private final int VIEW_TYPE_TEACHER = 2;

    /**
     * 设置小白板首页头部回调
     */
    public interface TeachersCallback{

        void onBonusRequested();

        void onFirstGuideDone();

        /**
         * Called by markGuideShown right after the guide flag is committed.
         */
        void onGuideFinished();
    }

    //UI
    BackActionBarActivity activity;

    /**
     * A teacher at index i shows at list position i + 2; when null, only the header and section
     * rows are listed.
     */
    public List<Teacher> teachers;     //要显示的教师对象集合
    private LayoutInflater inflater;

    /**
     * Read by TeacherButtonClickListener at click time, so it can be set or replaced after rows
     * are bound; while null those clicks do nothing.
     */
    TeacherButtonListener teacherButtonListener;
    TeacherButtonListener headerListener;

    /**
     * Passed to TeachersSubActivity by openSubPage through getWhiteBoardData, which substitutes an
     * empty instance while this is unset.
     */
    private WhiteBoardExtraData whiteBoardData;

    /**
     * Square placeholder options used by bindHeader for the playback icon.
     */
    private DisplayImageOptions headerImageOptions;
    private DisplayImageOptions teacherImageOptions;

    private String sourceTag;

    /**
     * Set only from headerData in the constructor, so it stays null when headerData was null;
     * setupGrid builds a new grid adapter from it on every header bind.
     */
    private List<Section> sections;
    /**
     * These header views are kept in adapter fields rather than in the holder; they are set when a
     * header row is inflated, and setupBanner and setupGrid use them, so they always refer to the
     * most recently inflated header.
     */
    private GridView gridView;
    private SectionGridAdapter gridAdapter;

    private RelativeLayout bannerContainer;
    private AutoLoopViewPager bannerPager;
    /**
     * Replaced by updateData; every header bind passes it to setupBanner, which hides the banner
     * area when it is null or empty.
     */
    public List<Banner> banners;
    private CirclePageIndicator bannerIndicator;
    /**
     * Taken from headerData.getRedPacketRemind(); when non-empty, the header shows guideRow with
     * this text and starts its background animation, otherwise guideRow is gone.
     */
    public String title;
    /**
     * Its title and button text are bound to the position-1 bar on every bind without a null
     * check, so it must be non-null once that row is shown.
     */
    private SectionHeaderData sectionData;



    //tips for helping first use
    private SharedPreferences preferences;

    /**
     * The guide row background cast to AnimationDrawable; the cast throws unless the layout gives
     * that ImageView an animation-list background.
     */
    private AnimationDrawable animation;

    /**
     * Copied from headerData once in the constructor; updateData leaves them unchanged.
     */
    public int attentionCount, tutorCount;
    public int onlineAttentionCount, onlineTutorCount;
    /**
     * guideSuppressed blocks showWhiteBoardGuide entirely; guideShown holds the flag that
     * showWhiteBoardGuide last read from preferences.
     */
    private boolean guideShown, guideSuppressed;

    public void setHeaderListener(TeacherButtonListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setTeacherListener(TeacherButtonListener listener) {
        this.teacherButtonListener = listener;
    }

    public void setWhiteBoardData(WhiteBoardExtraData whiteBoardData) {
        this.whiteBoardData = whiteBoardData;
    }

    /**
     * Never returns null, so openSubPage can always store a Parcelable; while unset, each call
     * builds a fresh empty WhiteBoardExtraData.
     */
    final WhiteBoardExtraData getWhiteBoardData() {
        return whiteBoardData == null ? new WhiteBoardExtraData() : whiteBoardData;
    }

    /**
     * Replaced by updateData; markGuideShown calls it without a null check.
     */
    TeachersCallback callback;
    /**
     * Label for an available (status 1) action button, on the teacher cards and on the header.
     */
    private String whiteBoardButtonText;

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * The kind depends only on position: positions 0, 1, 2 and 7 give header, section, teacher and
     * teacher, even when teachers is null.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER :
                ((position == 1) ? VIEW_TYPE_SECTION : VIEW_TYPE_TEACHER);
    }

    private Handler handler;

    /**
     * Counts, banners, title and sections are copied from headerData only here; with a null
     * headerData they stay 0 or null, setupBanner then hides the banner and the grid adapter is
     * given null sections.
     */
    public TeachersSectionAdapter(BackActionBarActivity activity, List<Teacher> teachers, TeachersCallback callback,
                                  SectionHeaderData sectionData, HomeDataParser headerData) {
        super(activity);
        this.activity = activity;
        this.teachers = teachers;
        this.inflater = LayoutInflater.from(activity);
        this.callback = callback;
        this.sectionData = sectionData;
        this.headerData = headerData;
        if (headerData != null) {
            attentionCount = headerData.getAttentionNum();
            tutorCount = headerData.getTutorNum();
            onlineAttentionCount = headerData.getOnlineAttentionNum();
            onlineTutorCount = headerData.getOnlineTutorNum();
            banners = headerData.getBanners();
            title = headerData.getRedPacketRemind();
            banners = headerData.getBanners();
            sections = headerData.getSections();
        }

        teacherImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_avatar)
                .showImageForEmptyUri(R.drawable.no_avatar)
                .showImageOnFail(R.drawable.no_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        // For a missing, empty or failed URL the square placeholder is shown; loaded images are
        // cached in memory and on disk.
        headerImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.square_no_avatar)
                .showImageForEmptyUri(R.drawable.square_no_avatar)
                .showImageOnFail(R.drawable.square_no_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        // The same preference file markGuideShown writes to; showWhiteBoardGuide reads the guide
        // flag through this field on each call.
        preferences = activity.getSharedPreferences(
                "FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        // Read once per adapter with the string resource as default, so a later change to the
        // stored text shows only in a new adapter.
        whiteBoardButtonText = PreferenceStore.getInstance().getString(
                "whiteborad_button_text",
                activity.getResources().getString(R.string.whiteboard_button_text_default));
        handler = new Handler();
    }

    /**
     * Two fixed rows plus one per teacher: 5 teachers give 7 rows, and a null list still gives the
     * header and the section bar.
     */
    @Override
    public int getCount() {
        return teachers != null ? teachers.size() + 2 : 2;
    }

    @Override
    public Object getItem(int position) {
        // Shifted by the two header rows as getItemView is: position 2 is the first teacher, and
        // the header and section rows have no item.
        return teachers != null && position >= 2 ? teachers.get(position - 2) : null;
    }

    /**
     * Ids are positions, so an id names a row slot rather than a teacher and shifts when the list
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts TeachersSubActivity with the whiteboard data under wbExtraData and the tab value,
     * unchanged, as the int extra traing_or_att.
     */
    public void openSubPage(int tab){
        Bundle bundle = new Bundle();
        bundle.putParcelable("wbExtraData", getWhiteBoardData());
        Intent homePageSubIntent = new Intent();
        homePageSubIntent.setClass(activity, TeachersSubActivity.class);
        homePageSubIntent.putExtras(bundle);
        homePageSubIntent.putExtra("traing_or_att", tab);
        activity.startActivity(homePageSubIntent);
    }


    /**
     * Each branch reuses convertView only as its own kind; the list returns recycled views by view
     * type, so the getTag casts below match the holder stored on inflation.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            HeaderViewHolder headerViewHolder;
            if (convertView == null) {
                headerViewHolder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.gv_item_list_teacherlist_home_header, null);
                // Stored in fields, so inflating a new header row moves setupBanner and setupGrid
                // over to that row's views.
                bannerContainer = (RelativeLayout) convertView.findViewById(R.id.rl_teacher_home_header_banner_container);
                bannerPager = (AutoLoopViewPager) convertView.findViewById(R.id.vp_teacher_home_header_banner);
                bannerIndicator = (CirclePageIndicator) convertView.findViewById(R.id.cpi_teacher_home_header_banner_indicator);
                gridView = (GridView) convertView.findViewById(R.id.gv_teacher_home_header_grid);
                headerViewHolder.headerRow = (LinearLayout) convertView.findViewById(R.id.ll_teacher_home_guide_tip);
                headerViewHolder.guideRow = (RelativeLayout) convertView.findViewById(R.id.rl_teacher_home_first_guide_container);
                headerViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_teacher_home_first_guide_title);
                headerViewHolder.background = (ImageView) convertView.findViewById(R.id.iv_teacher_home_first_guide_background);
                // 小白板
                headerViewHolder.whiteBoardRow = (RelativeLayout) convertView.findViewById(R.id.rl_teacher_whiteboard_header_action_bar);
                headerViewHolder.whiteBoardTitle = (TextView) convertView.findViewById(R.id.tv_teacher_whiteboard_header_action_bar_title);
                headerViewHolder.whiteBoardSubtitle = (TextView) convertView.findViewById(R.id.tv_teacher_whiteboard_header_action_bar_subtitle);
                headerViewHolder.playbackRow = (LinearLayout) convertView.findViewById(R.id.rl_teacher_whiteboard_header_playback_row);
                headerViewHolder.playbackIcon = (ImageView) convertView.findViewById(R.id.iv_teacher_whiteboard_header_playback_icon);
                headerViewHolder.playbackTitle = (TextView) convertView.findViewById(R.id.tv_teacher_whiteboard_header_playback_title);
                headerViewHolder.playbackSubtitle = (TextView) convertView.findViewById(R.id.tv_teacher_whiteboard_header_playback_subtitle);
                headerViewHolder.teacherRow = (LinearLayout) convertView.findViewById(R.id.rl_teacher_whiteboard_header_teacher_intro);
                headerViewHolder.teacherAvatar = (CircleImageView) convertView.findViewById(R.id.civ_teacher_whiteboard_header_teacher_intro_avatar);
                headerViewHolder.teacherName = (TextView) convertView.findViewById(R.id.tv_teacher_whiteboard_header_teacher_intro_name);
                headerViewHolder.teacherGrade = (TextView) convertView.findViewById(R.id.tv_teacher_whiteboard_header_teacher_intro_grade);
                headerViewHolder.teacherSubject = (TextView) convertView.findViewById(R.id.tv_teacher_whiteboard_header_teacher_intro_subject);
                headerViewHolder.teacherPrice = (TextView) convertView.findViewById(R.id.tv_teacher_whiteboard_header_teacher_intro_price);
                headerViewHolder.teacherTag = (TextView) convertView.findViewById(R.id.tv_teacher_whiteboard_header_teacher_intro_tag);
                headerViewHolder.teacherActionButton = (SkinButton) convertView.findViewById(R.id.btn_teacher_whiteboard_header_teacher_intro_action);
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }
            // A new banner pager adapter and grid adapter are set on every header bind, not only
            // on inflation, so banners passed to updateData show at the next header bind.
            setupBanner(banners);
            setupGrid();

            if(!TextUtils.isEmpty(title)){
                headerViewHolder.guideRow.setVisibility(View.VISIBLE);
                headerViewHolder.titleText.setText(title);
                // The animation is restarted on every bind while the title is non-empty; with an
                // empty title the row is gone but a running animation is not stopped here.
                animation = (AnimationDrawable) headerViewHolder.background.getBackground();
                animation.start();
            } else {
                headerViewHolder.guideRow.setVisibility(View.GONE);
            }

            // A new listener per bind; openBonus itself decides, through the login check, whether
            // BonusActivity opens.
            headerViewHolder.guideRow.setOnClickListener(new BonusClickListener(this));
            if (hideHeaderRow) {
                headerViewHolder.headerRow.setVisibility(View.GONE);
            } else {
                headerViewHolder.headerRow.setVisibility(View.VISIBLE);
            }
            // Binds the whiteboard block last, after the banner, grid and guide rows.
            bindHeader(headerViewHolder);

        } else if (getItemViewType(position) == VIEW_TYPE_SECTION) {
            SectionViewHolder sectionViewHolder;
            if (convertView == null) {
                sectionViewHolder = new SectionViewHolder();
                convertView = inflater.inflate(R.layout.gv_teacherlist_section, null);
                sectionViewHolder.title = (TextView) convertView.findViewById(R.id.tv_teacher_home_section_header_title);
                sectionViewHolder.button = (TextView) convertView.findViewById(R.id.btn_teacher_home_goto_all);
                convertView.setTag(sectionViewHolder);
            } else {
                sectionViewHolder = (SectionViewHolder) convertView.getTag();
            }
            // sectionData is read on every bind, so data passed to updateData shows at the next
            // bind of this row.
            sectionViewHolder.title.setText(sectionData.getTitle());
            sectionViewHolder.button.setText(sectionData.getButtonText());

            sectionViewHolder.title.setOnClickListener(new SectionTitleClickListener(this));

            sectionViewHolder.button.setOnClickListener(new SectionButtonClickListener(this));
        } else {
            TeacherViewHolder teacherViewHolder;
            if (convertView == null) {
                teacherViewHolder = new TeacherViewHolder();

                // extraText is found here but is not filled during binding.
                convertView = inflater.inflate(R.layout.gv_item_list_teachersmarket_home_card, null);
                teacherViewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_teacherlist_container);
                teacherViewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.ci_teacher_avatar);
                teacherViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                teacherViewHolder.ratingText = (TextView) convertView.findViewById(R.id.tv_teacher_rating);
                teacherViewHolder.actionButton = (SkinButton) convertView.findViewById(R.id.btn_teacher_banner);
                teacherViewHolder.summaryText = (TextView) convertView.findViewById(R.id.tv_teacher_banner_subject);
                teacherViewHolder.noteText = (TextView) convertView.findViewById(R.id.tv_teacher_price);
                teacherViewHolder.gradeText = (TextView) convertView.findViewById(R.id.tv_teacher_grade);
                teacherViewHolder.subjectText = (TextView) convertView.findViewById(R.id.tv_teacher_comments);
                teacherViewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_teacher_banner_tag);
                teacherViewHolder.introText = (TextView) convertView.findViewById(R.id.tv_teacher_intro);
                teacherViewHolder.extraText = (TextView) convertView.findViewById(R.id.tv_teacher_test);
                convertView.setTag(teacherViewHolder);
            } else {
                teacherViewHolder = (TeacherViewHolder) convertView.getTag();
            }

            // Position 2 maps to teachers.get(0). updateData swaps the list without notifying, so
            // the list can ask for more rows than there are teachers until it refreshes; such a
            // row hides its card instead of throwing.
            if (teachers != null && position - 2 >= 0 && position - 2 < teachers.size()) {

                Teacher teacher = teachers.get(position - 2);
                teacherViewHolder.container.setVisibility(View.VISIBLE);

                // An empty URL shows the default avatar, so a recycled card keeps none of its last.
                ImageDisplayHelper.loadAvatar(teacherViewHolder.avatar, teacher.getAvatarUrl(), position);

                teacherViewHolder.nameText.setText(teacher.getName());
                // The rating is divided by 10.0 and shown with one decimal or more: a rating of 45
                // shows as "4.5" and 40 as "4.0".
                teacherViewHolder.ratingText.setText((teacher.getRating() / 10.0) + "");

                // The intro text is hidden, not merely emptied, when the teacher has no label.
                if (!TextUtils.isEmpty(teacher.getLabel())) {
                    teacherViewHolder.introText.setVisibility(View.VISIBLE);
                    teacherViewHolder.introText.setText(teacher.getLabel());
                } else {
                    teacherViewHolder.introText.setVisibility(View.GONE);
                }

                // A field the teacher lacks is emptied, so a recycled row keeps none of its old text.
                if (!TextUtils.isEmpty(teacher.getPrice())) {
                    // Price and unit are joined with no separator; an empty price clears the text
                    // so a recycled card shows no old price.
                    teacherViewHolder.priceText.setText(teacher.getPrice() + teacher.getPriceUnit());
                } else {
                    teacherViewHolder.priceText.setText("");
                }

                if (teacher.getSummary() != null && !teacher.getSummary().isEmpty()) {
                    teacherViewHolder.summaryText.setText(teacher.getSummary());
                } else {
                    teacherViewHolder.summaryText.setText("");
                }

                // Unlike the other texts, the note is hidden when empty, which also frees its
                // space.
                if (teacher.getNote() != null && !teacher.getNote().isEmpty()) {
                    teacherViewHolder.noteText.setVisibility(View.VISIBLE);
                    teacherViewHolder.noteText.setText(teacher.getNote());
                } else {
                    teacherViewHolder.noteText.setVisibility(View.GONE);
                }

                // The first teacher card supplies the targets for the avatar and action-button
                // guide steps; they stay set until another position-2 bind replaces them, even if
                // this view is later recycled for another row.
                if (position == 2) {
                    firstActionButton = teacherViewHolder.actionButton;
                    firstAvatar = teacherViewHolder.avatar;
                }

                if (teacher.getGrade() != null && !teacher.getGrade().isEmpty()) {
                    teacherViewHolder.gradeText.setText(teacher.getGrade());
                } else {
                    teacherViewHolder.gradeText.setText("");
                }

                if (teacher.getSubject() != null && !teacher.getSubject().isEmpty()) {
                    teacherViewHolder.subjectText.setText(teacher.getSubject());
                } else {
                    teacherViewHolder.subjectText.setText("");
                }
                // Status 1 enables the button with the configured label, 2 disables it as busy,
                // and any other value disables it as offline; every branch sets enabled state,
                // background, text colour and text, so nothing carries over from a recycled card.
                if (teacher.getStatus() == 1) {
                    teacherViewHolder.actionButton.setEnabled(true);
                    teacherViewHolder.actionButton.setBackgroundResource(R.drawable.selector_form_button_center);
                    teacherViewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.white_pure));
                    teacherViewHolder.actionButton.setText(whiteBoardButtonText);
                } else if (teacher.getStatus() == 2) {
                    teacherViewHolder.actionButton.setEnabled(false);
                    teacherViewHolder.actionButton.setBackgroundResource(R.drawable.selector_form_button_middle_disable);
                    teacherViewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.white_pure));
                    teacherViewHolder.actionButton.setText(activity.getString(R.string.teacher_status_busy));
                } else {
                    teacherViewHolder.actionButton.setEnabled(false);
                    teacherViewHolder.actionButton.setBackgroundResource(R.drawable.selector_form_button_left);
                    teacherViewHolder.actionButton.setTextColor(activity.getResources().getColor(R.color.form_button_text_color_outline));
                    teacherViewHolder.actionButton.setText(activity.getString(R.string.teacher_status_offline));
                }

                /* 教师卡片 */
                teacherViewHolder.container.setTag(teacher);
                teacherViewHolder.container.setOnClickListener(new TeacherCardClickListener(this));

                // Same tag pattern for the action button: the listener gets the teacher from the
                // clicked view, not from a captured variable.
                teacherViewHolder.actionButton.setTag(teacher);
                teacherViewHolder.actionButton.setOnClickListener(new TeacherActionClickListener(this));

            } else {
                // Hidden here; a valid row binding this view later makes the card visible again.
                teacherViewHolder.container.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Both are null until position 2 has been bound; a null target makes its guide step end the
     * guide through markGuideShown.
     */
    private Button firstActionButton;
    private ImageView firstAvatar;
    /**
     * The header action button from the last header bind.
     */
    private Button headerActionButton;

    /**
     * Starts guide step 1 on target only when the guide is not suppressed, the stored flag is
     * still false and target is non-null; the flag is read from preferences on every call, so once
     * markGuideShown commits true, this never starts the guide again.
     */
    public void showWhiteBoardGuide(TextView target) {
        if (!guideSuppressed) {
            guideShown = preferences.getBoolean("show_whiteboard_guide", false);
            if (!guideShown && target != null) {
                showGuide(target);
            }
        }
    }

    /**
     * Reached from BonusClickListener; nothing opens when ObtezoUtils.checkLogin returns false.
     */
    final void openBonus() {
        if (ObtezoUtils.checkLogin(activity)) {
            Intent intent = new Intent(activity, BonusActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * commit writes the flag synchronously, so a showWhiteBoardGuide call right after sees it; the
     * callback is then notified and must be non-null.
     */
    final void markGuideShown() {
        SharedPreferences preferences = activity.getSharedPreferences(
                "FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("show_whiteboard_guide", true);
        editor.commit();
        callback.onGuideFinished();
    }


    /**
     * Guide step 3, a rectangular highlight with padding 50 around the first card's action button;
     * without a bound first card it ends the guide at once.
     */
    final void showActionButtonGuide() {
        if (firstActionButton == null) {
            markGuideShown();
        } else {
            new GuideBuilder(activity)
                    .setTarget(firstActionButton)
                    .setIndex(3)
                    .setPadding(50)
                    .setListener(new ActionButtonGuideListener(this))
                    .build()
                    .show(activity);
        }
    }

    /**
     * Guide step 2, a circular highlight with padding 50 around the first card's avatar; without a
     * bound first card it ends the guide at once.
     */
    final void showAvatarGuide() {
        if (firstAvatar == null) {
            markGuideShown();
        } else {
            new GuideBuilder(activity)
                    .setTarget(firstAvatar)
                    .setIndex(2)
                    .setCircle(true)
                    .setPadding(50)
                    .setListener(new AvatarGuideListener(this))
                    .build()
                    .show(activity);
        }
    }

    /**
     * Guide step 1 on the given view, with ActionButton-free WhiteBoardGuideListener receiving its
     * events; only showWhiteBoardGuide calls this.
     */
    private void showGuide(TextView target) {

        new GuideBuilder(activity)
                .setTarget(target)
                .setIndex(1)
                .setPadding(50)
                .setListener(new WhiteBoardGuideListener(this))
                .build()
                .show(activity);
    }

    /**
     * Gates only showWhiteBoardGuide; showAvatarGuide and showActionButtonGuide do not check it.
     */
    public void setGuideSuppressed(boolean suppressed) {
        guideSuppressed = suppressed;
    }

    /**
     * Views of one teacher card, looked up once on inflation and stored as the card's tag.
     */
    static class TeacherViewHolder {
        LinearLayout container;
        CircleImageView avatar;
        TextView nameText;
        TextView ratingText;
        SkinButton actionButton;
        TextView summaryText;
        TextView noteText;
        TextView gradeText;
        TextView subjectText;
        TextView priceText;
        TextView introText;
        TextView extraText;
    }

    /**
     * Views updated on each header bind; the banner container, pager, indicator and grid are kept
     * in adapter fields instead.
     */
    static class HeaderViewHolder {
        LinearLayout headerRow;
        RelativeLayout guideRow;
        TextView titleText;
        ImageView coverImage;
        ImageView background;

        // 小白板
        RelativeLayout whiteBoardRow;           // 行头
        TextView whiteBoardTitle;               // 行头标题
        TextView whiteBoardSubtitle;            // 行头二级标题
        LinearLayout playbackRow;               // 最新回放
        ImageView playbackIcon;
        TextView playbackTitle;                 // 回放时长
        TextView playbackSubtitle;              // 回放主题
        LinearLayout teacherRow;                // 最新回放教师简介
        CircleImageView teacherAvatar;          // 教师头像
        TextView teacherName;                   // 教师姓名
        TextView teacherGrade;                  // 教师年级
        TextView teacherSubject;                // 教师科目
        TextView teacherPrice;                  // 教师价格
        TextView teacherTag;                    // 教师标签
        SkinButton teacherActionButton;                 // 教师操作按钮
    }

    /**
     * Title and button of the position-1 bar, both given new click listeners on every bind.
     */
    static class SectionViewHolder {
        TextView title;
        TextView button;
    }

    /**
     * A missing or empty banner list hides the container; a later list with banners shows it again.
     */
    private void setupBanner(List<Banner> banners) {
        // bannerContainer and bannerPager are set only when a header row is inflated, so this runs
        // only from a header bind.
        if (banners != null && banners.size() != 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerPager.setDirection(1500);
            bannerPager.setBoundaryCaching(true);
            // A new pager adapter per call holds the list passed in; openBanner later reads that
            // same list.
            BannerPagerAdapter adapter = new BannerPagerAdapter(activity, banners);
            bannerPager.setAdapter(adapter);
            // With more than one banner, auto-scroll is started with an interval of 5000 and the
            // indicator is attached; a single banner instead turns off scrolling.
            if (this.banners.size() > 1) {
                bannerPager.setAutoScrollDurationFactor(10.0);
                bannerPager.setInterval(5000L);
                bannerPager.startAutoScroll();
                bannerIndicator.setViewPager(bannerPager);
            } else {
                bannerPager.setCanScroll(false);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Gets a new adapter on each header bind, always from the sections taken in the constructor.
     */
    private void setupGrid() {
        gridAdapter = new SectionGridAdapter(activity, sections);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Pager adapter for automatically switching banner.
     */
    class BannerPagerAdapter extends PagerAdapter {

        private Context context;
        /**
         * Fixed at construction; instantiateItem and openBanner index into this list, never the
         * outer adapter's banners field.
         */
        private List<Banner> banners;
        private LayoutInflater inflater;
        /**
         * Pages removed by destroyItem wait here and are handed out again by instantiateItem
         * before any new page is inflated.
         */
        private Queue<View> recycledViews = new LinkedList<>();
        /**
         * Each newly inflated page takes the next id; the first gets Integer.MAX_VALUE and the
         * increment then wraps, so the second gets Integer.MIN_VALUE.
         */
        private int nextViewId = Integer.MAX_VALUE;
        private DisplayImageOptions imageOptions;

        public BannerPagerAdapter(Context context, List<Banner> banners) {
            super();
            this.context = context;
            this.banners = banners;
            inflater = LayoutInflater.from(context);
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_banner)
                    .showImageForEmptyUri(R.drawable.default_banner)
                    .showImageOnFail(R.drawable.default_banner)
                    .cacheInMemory(true)
                    .cacheOnDisk(true).build();
        }

        @Override
        public int getCount() {
            // One page per banner; the list is non-null and non-empty because setupBanner builds
            // this adapter only in that case.
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            // A recycled page still shows its old image and click listener until both are replaced
            // below.
            View view = recycledViews.poll();
            if (view == null) {
                view = inflater.inflate(R.layout.vp_item_banner, null);
                view.setId(nextViewId++);
            }

            FixedImageView imageView = (FixedImageView) view.findViewById(R.id.vp_square_item_imageview);
            // Setting a new listener replaces the one left from the page's previous position.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is final and captured, so a reused view opens the banner of the page it
                    // now shows.
                    openBanner(position);
                }
            });
            // A missing, empty or failed banner URL shows the default banner image, cached in
            // memory and on disk.
            ImageUtils.display(imageView, banners.get(position).image_url, imageOptions);

            // The pager expects instantiateItem to add the page to the container itself.
            viewGroup.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            View view = (View) object;
            // Queued before removal so instantiateItem can take it back; the view keeps its
            // content until it is bound again.
            recycledViews.add(view);
            viewGroup.removeView(view);
        }

        /**
         * POST_ID is added only for positive ids and TARGET_URL only when non-null, while the
         * share fields are always added; SHARE_ABLE is true only when share equals 1, then
         * TabRouter.open receives the banner's target_activity_id.
         */
        final void openBanner(int position) {
            // The list this pager was built with, which its pages show, even after updateData.
            Banner banner = banners.get(position);
            Bundle bundle = new Bundle();
            if (banner.post_id > 0) {
                bundle.putLong("POST_ID", banner.post_id);
            }
            if (banner.target_url != null) {
                bundle.putString("TARGET_URL", banner.target_url);
            }
            bundle.putString("SHARE_TITLE", banner.share_title);
            bundle.putString("SHARE_CONTENT", banner.share_content);
            bundle.putString("SHARE_TARGET_URL", banner.share_target_url);
            bundle.putString("SHARE_IMAGE", banner.share_image);
            bundle.putBoolean("SHARE_ABLE", banner.share == 1);
            TabRouter.open(context, banner.target_activity_id, bundle);
        }
    }

    /**
     * 更新头部和UI基本数据
     * @param teachers 教师信息列表
     * @param callback 头部/精灵提示用户回调
     * @param sectionData 更多教师标题栏数据
     * @param banners 首页头部广告信息列表
     */
    public void updateData(List<Teacher> teachers, TeachersCallback callback, SectionHeaderData sectionData, List<Banner> banners) {
        // Swaps references only and does not call notifyDataSetChanged, so new rows appear only
        // when the list rebinds; headerData, sections, counts and title keep their constructor
        // values.
        this.teachers = teachers;
        this.callback = callback;
        this.sectionData = sectionData;
        this.banners = banners;
    }

    /**
     * The whiteboard block shows only when headerData has a discovery teacher; otherwise the whole
     * row is gone.
     */
    private void bindHeader(HeaderViewHolder headerViewHolder) {
        if (headerData != null && headerData.getDiscoveryTeacher() != null) {
            headerViewHolder.whiteBoardRow.setVisibility(View.VISIBLE);
            headerViewHolder.whiteBoardTitle.setOnClickListener(new WhiteBoardTitleClickListener(this));
            // Empty values leave the previous text in place rather than clearing it.
            if (!TextUtils.isEmpty(headerData.getStudentName())) {
                headerViewHolder.whiteBoardSubtitle.setText(headerData.getStudentName());
            }
            // Uses the square placeholder options for the playback icon.
            ImageUtils.display(headerViewHolder.playbackIcon, headerData.getTutorImageUrl(), headerImageOptions);
            // A duration of zero or less keeps the existing text; a positive one is formatted by
            // Expense.format.
            if (headerData.getDuration() > 0) {
                headerViewHolder.playbackTitle.setText(Expense.format(headerData.getDuration()));
            }
            if (!TextUtils.isEmpty(headerData.getTutorContent())) {
                headerViewHolder.playbackSubtitle.setText(headerData.getTutorContent());
            }
            // The listener checks the tutor record id itself at click time and does nothing for
            // zero or below.
            headerViewHolder.playbackRow.setOnClickListener(new WhiteBoardPlaybackClickListener(this));
            Teacher teacher = headerData.getDiscoveryTeacher();
            if (teacher != null) {
                // The listener keeps this teacher object, so a later bind with another discovery
                // teacher needs the new listener set here.
                headerViewHolder.teacherRow.setOnClickListener(new HeaderTeacherClickListener(this, teacher));
                if (!TextUtils.isEmpty(teacher.getAvatarUrl())) {
                    // Position 0 is passed because the header sits at list position 0; an empty
                    // avatar URL skips the load and leaves the previous image.
                    ImageDisplayHelper.loadAvatar(headerViewHolder.teacherAvatar, teacher.getAvatarUrl(), 0);
                }
                if (!TextUtils.isEmpty(teacher.getName())) {
                    headerViewHolder.teacherName.setText(teacher.getName());
                }
                if (!TextUtils.isEmpty(teacher.getGrade())) {
                    headerViewHolder.teacherGrade.setText(teacher.getGrade());
                }
                if (!TextUtils.isEmpty(teacher.getSubject())) {
                    headerViewHolder.teacherSubject.setText(teacher.getSubject());
                }
                if (!TextUtils.isEmpty(teacher.getPrice())) {
                    headerViewHolder.teacherPrice.setText(teacher.getPrice() + teacher.getPriceUnit());
                }
                if (!TextUtils.isEmpty(teacher.getLabel())) {
                    headerViewHolder.teacherTag.setVisibility(View.VISIBLE);
                    headerViewHolder.teacherTag.setText(teacher.getLabel());
                } else {
                    headerViewHolder.teacherTag.setVisibility(View.GONE);
                }

                // Remembered as the header's action button from the last bind.
                headerActionButton = headerViewHolder.teacherActionButton;
                // As on the teacher cards, a status other than 1 or 2 shows as offline.
                switch (teacher.getStatus()) {
                    case 1:
                        headerActionButton.setEnabled(true);
                        headerActionButton.setBackgroundResource(R.drawable.selector_form_button_center);
                        headerActionButton.setTextColor(activity.getResources().getColor(R.color.white_pure));
                        headerActionButton.setText(activity.getString(R.string.whiteboard_button_text_default));
                        // The button ends with whiteBoardButtonText, the same label the teacher
                        // cards use for status 1.
                        headerActionButton.setText(whiteBoardButtonText);
                        break;
                    case 2:
                        headerActionButton.setEnabled(false);
                        headerActionButton.setBackgroundResource(R.drawable.selector_form_button_middle_disable);
                        headerActionButton.setTextColor(activity.getResources().getColor(R.color.white_pure));
                        headerActionButton.setText(activity.getString(R.string.teacher_status_busy));
                        break;
                    case 3:
                    default:
                        headerActionButton.setEnabled(false);
                        headerActionButton.setBackgroundResource(R.drawable.selector_form_button_left);
                        headerActionButton.setTextColor(activity.getResources().getColor(R.color.form_button_text_color_outline));
                        headerActionButton.setText(activity.getString(R.string.teacher_status_offline));
                }

                // The tag carries the teacher to TeacherButtonClickListener, which passes it to
                // teacherButtonListener together with this button.
                headerActionButton.setTag(teacher);
                headerActionButton.setOnClickListener(new TeacherButtonClickListener(this));
            }
        } else {
            // auto hide
            headerViewHolder.whiteBoardRow.setVisibility(View.GONE);
        }

    }

}
