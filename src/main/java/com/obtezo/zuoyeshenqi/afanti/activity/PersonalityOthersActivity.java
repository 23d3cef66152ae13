package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

/**
 * Another user's page (extra "USER"): the profile the server shows of them, without their
 * phone number and QQ.
 */
public class PersonalityOthersActivity extends PersonalityDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("TA的主页");
    }

    @Override
    protected int getProfileUserId() {
        return ((User) getIntent().getParcelableExtra("USER")).getUserId();
    }

    @Override
    protected boolean isOwnProfile() {
        return false;
    }
}
