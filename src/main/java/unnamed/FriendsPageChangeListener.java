/*
 * Renames the friends screen's back-style action bar whenever the pager lands on a tab: page 0
 * gets the target user's name plus 的关注, any other page the name plus 的粉丝.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;

/**
 * Titles the friends screen after the tab shown: the user's follows or fans.
 */
public class FriendsPageChangeListener implements ViewPager.OnPageChangeListener {
    final ViewFriendsActivity activity;

    public FriendsPageChangeListener(ViewFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // With no target user loaded yet, the title is left as it is.
        if (activity.getTargetUser() != null) {
            activity.setActionBarAsBack(activity.getTargetUser().getUserName() + (position == 0 ? "的关注" : "的粉丝"));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
