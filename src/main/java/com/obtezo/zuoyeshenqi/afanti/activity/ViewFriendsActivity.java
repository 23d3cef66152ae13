/*
 * Shows a user's friends in two swipeable tabs, follows at position 0 and fans at position 1, and
 * each tab is a fresh ViewFriendsFragment in the matching mode. The user comes from the USER extra
 * and is exposed through getTargetUser. When it is null the titles keep the plain "好友".
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.fragment.ViewFriendsFragment;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

import unnamed.FriendsPageChangeListener;

public class ViewFriendsActivity extends BackActionBarActivity {
	
	PagerSlidingTabStrip tabStrip;
	
	private ViewPager viewPager;
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarAsBack("好友");
		
		// When the screen is opened from a notification it starts on the fans tab.
		boolean fromMsg = getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false);
		user = getIntent().getParcelableExtra("USER");

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		
		viewPager.setAdapter(new FriendsPagerAdapter(getSupportFragmentManager()));
		tabStrip.setOnPageChangeListener(new FriendsPageChangeListener(this));
		tabStrip.setViewPager(viewPager);
		
		// From a notification the fans tab is shown under the user's fans title; otherwise the
		// follows tab under the follows title.
		if (fromMsg) {
			if (user != null) { 
				setActionBarAsBack(user.getUserName() + "的粉丝");
			}
			viewPager.setCurrentItem(1);
		} else if (user != null) { 
			setActionBarAsBack(user.getUserName() + "的关注");
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_view_friends;
	}
	
	public User getTargetUser() {
		return user;
	}

	class FriendsPagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * Indexed by position, so it must stay in step with getCount's 2 and the modes in getItem.
		 */
		String titles[] = {
			"关注", 
			"粉丝"
		};

		public FriendsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// A position other than 0 or 1 gets a fragment with no mode set.
			ViewFriendsFragment fragment = new ViewFriendsFragment();
			if (position == 0) {
				fragment.setMode(ViewFriendsFragment.Mode.LIKE);
			} else if (position == 1) {
				fragment.setMode(ViewFriendsFragment.Mode.FUNS); 
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
