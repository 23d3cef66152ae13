package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.InviteContactsClickListener;

/**
 * Inviting friends to the app: by SMS to contacts chosen from the address book.
 */
public class InviteFriendActivity extends BackActionBarActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("邀请好友");
        // Picking the contacts is this screen's only action; everything else is the back bar.
        findViewById(R.id.invite_contacts).setOnClickListener(new InviteContactsClickListener(this));
    }
}
