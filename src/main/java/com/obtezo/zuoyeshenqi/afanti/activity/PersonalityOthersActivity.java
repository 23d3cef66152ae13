package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

/**
 * Another user's page (extra "USER"): the profile the server shows of them, without their
 * phone number and QQ, and the way to their posts.
 */
public class PersonalityOthersActivity extends PersonalityDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already asked for the profile of the USER extra through the override
        // below.
        super.onCreate(savedInstanceState);
        setActionBarAsBack("TA的主页");
        View posts = findViewById(R.id.detail_posts);
        posts.setVisibility(View.VISIBLE);
        posts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same User object is passed on, so the posts screen sees whom this page
                // shows.
                startActivity(new Intent(PersonalityOthersActivity.this, ViewPostsOfACertainUserActivity.class)
                        .putExtra("USER", (User) getIntent().getParcelableExtra("USER")));
            }
        });
    }

    @Override
    protected int getProfileUserId() {
        // The USER extra is required: it is read while super.onCreate runs, and without it this
        // throws.
        return ((User) getIntent().getParcelableExtra("USER")).getUserId();
    }

    @Override
    protected boolean isOwnProfile() {
        return false;
    }
}
