/*
 * Lists one user's posts, either in two tabs (asked and answered) or, when opened from the teacher
 * page or for official posts, as a single page with the tab strip hidden. Both layouts register a
 * receiver for the answer-got broadcast. The receiver passes each post whose solve status is 1 to
 * the listeners added through addPostStatusListener. It is unregistered in onDestroy. The user
 * from the USER extra and the official id are exposed through getters.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.fragment.ViewPostsOfACertainUserFragment;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

import java.util.ArrayList;

import unnamed.PostsTabPageChangeListener;
import unnamed.AppLogger;

public class ViewPostsOfACertainUserActivity extends BackActionBarActivity {

	/**
	 * Action the receiver's filter admits; onReceive checks it again.
	 */
	private static final String ANSWER_GOT_ACTION = "com.obtezo.zuoyeshenqi.afanti.ANSWER_GOT";

	private User user;
	/**
	 * Replaced in onCreate by the FROM extra, which may be null. TextUtils.equals and
	 * "teacher_info".equals both accept null.
	 */
	private String from = "";
	private boolean officialPost = false;
	/**
	 * Stays 0 unless official mode sets the fixed id.
	 */
	private int officialUserId;

	PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	/**
	 * Both branches of onCreate create this list before the adapter is attached;
	 * notifyPostStatusChanged throws if it is still null.
	 */
	private ArrayList<ViewPostsOfACertainUserFragment.OnPostStatusChangeListener> postStatusListeners;
	private AnswerGotReceiver answerReceiver;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarAsBack("TA的动态");

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs2);
		user = getIntent().getParcelableExtra("USER");
		from = getIntent().getStringExtra("FROM");
		officialPost = getIntent().getBooleanExtra("OFFICIAL_POST", false);

		// Official mode uses a fixed user id and keeps its announcement title; the teacher's page
		// gets the statistics title.
		if (TextUtils.equals(from, "teacher_info") || officialPost) {
			if (officialPost) {
				officialUserId = 1184404;
                setActionBarAsBack("官方公告");
			}
			// With a single page the strip is hidden, and the page listener goes directly on the
			// pager instead of through the strip.
			tabStrip.setVisibility(View.GONE);
			postStatusListeners = new ArrayList<ViewPostsOfACertainUserFragment.OnPostStatusChangeListener>();
			viewPager = (ViewPager) findViewById(R.id.viewpager2);
			PostsPagerAdapter adapter = new PostsPagerAdapter(getSupportFragmentManager());
			// With "teacher_info" the adapter reports one page in ANSWERED mode.
			adapter.setFromPage(from);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new PostsTabPageChangeListener(this));
			if (!officialPost) {
				setActionBarAsBack("答疑统计");
			}
			registerAnswerReceiver();
		} else {
			postStatusListeners = new ArrayList<ViewPostsOfACertainUserFragment.OnPostStatusChangeListener>();
			viewPager = (ViewPager) findViewById(R.id.viewpager2);
			viewPager.setAdapter(new PostsPagerAdapter(getSupportFragmentManager()));
			tabStrip.setViewPager(viewPager);
			tabStrip.setOnPageChangeListener(new PostsTabPageChangeListener(this));
			registerAnswerReceiver();
		}

	}

	public User getTargetUser() {
		return this.user;
	}

	public int getOfficialUserId() {
		return this.officialUserId;
	}

	private void registerAnswerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ANSWER_GOT_ACTION);
		answerReceiver = new AnswerGotReceiver();
		registerReceiver(answerReceiver, intentFilter);
	}

	public void addPostStatusListener(ViewPostsOfACertainUserFragment.OnPostStatusChangeListener listener) {
		this.postStatusListeners.add(listener);
	}

	private void notifyPostStatusChanged(Post post) {
		if (this.postStatusListeners == null) {
			throw new IllegalStateException(
					"onPostStatusChangeListeners should be initiallized.");
		}
		// Runs on the main thread, because the receiver is registered without a handler, and calls
		// the listeners in the order they were added.
		for (ViewPostsOfACertainUserFragment.OnPostStatusChangeListener listener : this.postStatusListeners) {
			listener.onPostStatusChanged(post);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (answerReceiver != null) {
			unregisterReceiver(answerReceiver);
			answerReceiver = null;
		}
	}

	class AnswerGotReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ANSWER_GOT_ACTION)) {
				Post post = intent.getParcelableExtra("POST");
				if (post != null) {
					AppLogger.debug("ViewPostsOfACertainUser", "postId is " + post.getPostId());
					// Only solved posts (status 1) reach the listeners; others are just logged.
					if (post.getPostStatus().getSolveStatus() == 1) {
						notifyPostStatusChanged(post);
					}
				}
			}

		}

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_view_posts_of_a_certain_user;
	}

	/**
	 * Page count and mode depend on fromPage and the outer officialPost. teacher_info gives one
	 * ANSWERED page and official gives one page flagged official with no mode; otherwise position
	 * 0 is ASKED and 1 is ANSWERED. teacher_info is checked first, so it wins when both hold.
	 */
	class PostsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Stays empty in the two-tab branch, where setFromPage is not called.
		 */
		private String fromPage = "";
		String titles[] = { "TA求助的题", "TA答的题" };

		@Override
		public CharSequence getPageTitle(int position) {
			return getTitle(position);
		}

		public PostsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setFromPage(String from) {
			fromPage = from;
		}

		@Override
		public Fragment getItem(int position) {
			ViewPostsOfACertainUserFragment fragment = new ViewPostsOfACertainUserFragment();
			if ("teacher_info".equals(fromPage)) {
				fragment.setMode(ViewPostsOfACertainUserFragment.Mode.ANSWERED);
			} else if (officialPost) {
				fragment.setOfficialPost(true);
			} else if (position == 0) {
				fragment.setMode(ViewPostsOfACertainUserFragment.Mode.ASKED);
			} else if (position == 1) {
				fragment.setMode(ViewPostsOfACertainUserFragment.Mode.ANSWERED);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			if ("teacher_info".equals(fromPage) || officialPost) {
				return 1;
			} else {
				return 2;
			}
		}

		public String getTitle(int pos) {
			return titles[pos];
		}
	}

    @Override
    public String getAnalyticsName() {
        // Official mode appends "_OFFICIAL" to the simple class name, so its analytics are kept
        // apart from the normal view.
        return officialPost ? this.getClass().getSimpleName() + "_OFFICIAL" : this.getClass().getSimpleName();
    }

}
