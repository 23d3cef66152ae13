/*
 * Shows the user's teachers in a grid under two tabs, tutored and followed, with an empty message
 * for each tab. Choosing a tab passes the fetch to AccountApi's execute and posts the parsed reply
 * back through the activity's handler. The tab field holds the latest choice, so a reply for a tab
 * the user has already left is dropped. Each reply refills the teachers list, the grid gets a new
 * adapter over a copy of it, and grid clicks index that list to open TeacherInfoActivity.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountApi;
import unnamed.HomeDataParser;
import unnamed.TeacherListAdapter;

/**
 * The user's teachers in two tabs (extra "traing_or_att"): 0 the teachers who tutored the user,
 * 1 the teachers the user follows; a teacher opens the teacher's profile.
 */
public class TeachersSubActivity extends BackActionBarActivity {

    /**
     * Created with the activity, so replies posted to it run on the thread that builds the views.
     */
    private final Handler handler = new Handler();
    private final List<Teacher> teachers = new ArrayList<Teacher>();
    /**
     * The index in this array is the tab number that is passed to getMyTeachers and stored in tab.
     */
    private TextView[] tabs;
    private GridView grid;
    private TextView emptyView;
    private int tab;

    @Override
    protected int getLayoutResId() {
        return R.layout.teachers_sub_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("我的老师");
        tabs = new TextView[]{(TextView) findViewById(R.id.teachers_sub_tutored), (TextView) findViewById(R.id.teachers_sub_followed)};
        grid = (GridView) findViewById(R.id.teachers_sub_grid);
        emptyView = (TextView) findViewById(R.id.teachers_sub_empty);
        for (int i = 0; i < tabs.length; i++) {
            // Copied to a final local so each anonymous listener keeps its own tab index.
            final int which = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(which);
                }
            });
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A GridView has no header rows, so the position indexes teachers directly.
                startActivity(new Intent(TeachersSubActivity.this, TeacherInfoActivity.class)
                        .putExtra("user_id", teachers.get(position).getUserId()));
            }
        });
        // An extra of 1 opens the followed tab; any other value, or no extra, opens tab 0.
        showTab(getIntent().getIntExtra("traing_or_att", 0) == 1 ? 1 : 0);
    }

    private void showTab(final int which) {
        // Set before the request starts, so the check in the reply compares against the most
        // recent choice.
        tab = which;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == which);
        }
        AccountApi.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String reply = AccountApi.getInstance().getMyTeachers(which);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a reply whose tab is no longer current or that arrives while the
                        // activity is finishing. For example, tapping tab 1 and then tab 0
                        // discards the tab 1 reply if it comes back after that.
                        if (tab == which && !isFinishing()) {
                            showTeachers(new HomeDataParser().parseTeacherList(reply));
                        }
                    }
                });
            }
        });
    }

    private void showTeachers(List<Teacher> found) {
        teachers.clear();
        // A null parse result leaves the list empty, which shows the empty text.
        if (found != null) {
            teachers.addAll(found);
        }
        // The empty text matches the tab: 0 says no teacher has tutored the user, 1 says the user
        // follows no teacher.
        emptyView.setText(tab == 0 ? "还没有老师辅导过你" : "你还没有关注老师");
        emptyView.setVisibility(teachers.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter gets its own copy, so clearing teachers on the next reply does not change
        // the rows on screen before the new adapter is set.
        grid.setAdapter(new TeacherListAdapter(this, new ArrayList<Teacher>(teachers)));
    }
}
