package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.app.Activity;

import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import unnamed.AccountApi;

/**
 * One page of a user's posts: the questions the user asked, or the ones the user answered; or the
 * official account's posts. The user is the screen's target user, else the current user.
 */
public class ViewPostsOfACertainUserFragment extends QuestionSquareFragment {

    /**
     * ANSWERED sends 2 and ASKED 1 to getUserPosts.
     */
    public enum Mode {
        ASKED, ANSWERED
    }

    /** Told when a post's solve status changes. */
    public interface OnPostStatusChangeListener {
        void onPostStatusChanged(Post post);
    }

    private Mode mode = Mode.ASKED;
    /**
     * Must be set before the fragment attaches, since onAttach picks the user from it.
     */
    private boolean officialPost;
    private int userId;

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOfficialPost(boolean officialPost) {
        this.officialPost = officialPost;
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach comes before the view and the first load, so userId is set by the time
        // requestPage runs.
        super.onAttach(activity);
        // Works only inside ViewPostsOfACertainUserActivity.
        ViewPostsOfACertainUserActivity screen = (ViewPostsOfACertainUserActivity) activity;
        // The official account wins over the target user, which wins over the current user.
        if (officialPost) {
            userId = screen.getOfficialUserId();
        } else if (screen.getTargetUser() != null) {
            userId = screen.getTargetUser().getUserId();
        } else {
            userId = UserInfo.getInstance().getUserId();
        }
        // The screen reports solve-status changes, which replace the matching rows.
        screen.addPostStatusListener(new StatusListener());
    }

    @Override
    protected boolean showsBoards() {
        // Never shows board entries or holds the status bar, whatever type the arguments give.
        return false;
    }

    @Override
    protected String requestPage(long lastPostId) {
        return AccountApi.getInstance().getUserPosts(userId, mode == Mode.ANSWERED ? 2 : 1, lastPostId);
    }

    class StatusListener implements OnPostStatusChangeListener {
        @Override
        public void onPostStatusChanged(Post post) {
            updatePost(post);
        }
    }
}
