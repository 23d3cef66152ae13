/*
 * Shows a teacher's comments in four tabs with a ViewPager and a tab strip. The adapter builds one
 * TeacherCommentFragment per tab, with the Mode at the same index as the tab. Tab titles come from
 * the titles array, so setTabTitle can replace a title, for example with one carrying a count. It
 * then makes the strip redraw.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeacherCommentFragment;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

/**
 * The students' comments of a teacher (extra "user_id") in four tabs: all, good, middle and bad;
 * each tab's title carries the count the server gives.
 */
public class TeacherCommentActivity extends BackActionBarActivity {

    /**
     * Public so the tab fragments can read it. It is 0 when the intent has no "user_id".
     */
    public int teacherId;

    /**
     * Per instance and mutable. setTabTitle overwrites entries, and getPageTitle reads them. Its
     * length fixes the tab count.
     */
    private final String[] titles = {"全部", "好评", "中评", "差评"};
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    protected int getLayoutResId() {
        return R.layout.teacher_comment_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("学生评价");
        teacherId = getIntent().getIntExtra("user_id", 0);
        viewPager = (ViewPager) findViewById(R.id.teacher_comment_pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.teacher_comment_tabs);
        // A limit of 3 keeps all four pages alive at once, so every tab's fragment exists and can
        // set its title.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(new CommentPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
    }

    /** Shows title on tab idx (0 all, 1 good, 2 middle, 3 bad). */
    public void setTabTitle(int idx, String title) {
        // An unchanged title skips the redraw. idx must lie in 0..3, otherwise the array access
        // throws.
        if (!title.equals(titles[idx])) {
            titles[idx] = title;
            tabStrip.notifyDataSetChanged();
        }
    }

    class CommentPagerAdapter extends FragmentPagerAdapter {

        CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            TeacherCommentFragment fragment = new TeacherCommentFragment();
            // Tab position i maps to Mode.values()[i], so the order of the Mode constants must
            // match the order of titles.
            fragment.setMode(TeacherCommentFragment.Mode.values()[position]);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
