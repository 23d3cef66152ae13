package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.obtezo.zuoyeshenqi.afanti.R;

/**
 * The follow button of a teacher's profile: its picture and description say whether the user
 * follows the teacher.
 */
public class FollowImageButton extends ImageButton {

    private boolean followed;

    public FollowImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts unfollowed, so the image and description are set before any caller gives the real
        // state.
        setFollowed(false);
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * The flag, picture and description change together, so the button never shows a state other
     * than isFollowed.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
        setImageResource(followed ? R.drawable.teacher_followed : R.drawable.teacher_follow);
        setContentDescription(followed ? "已关注" : "关注");
    }
}
