/*
 * Shows the logged-in user's name and avatar from UserInfo and opens the profile, friends and
 * invite screens through listener classes. Changing the avatar is a chain of activity results:
 * requests 10 and 12 bring a picked or shot image, which goes to ProcessUserPhotoActivity under
 * REQUEST_CROP, and the COMPRESSED_PATH that screen returns is uploaded by AvatarUploadTask. Each
 * onResume also runs a new MallStatsReporter with PersonalityCallback.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import unnamed.AvatarDialogDismissListener;
import unnamed.AvatarPickDialogListener;
import unnamed.AvatarUploadTask;
import unnamed.ImageDisplayHelper;
import unnamed.InviteFriendClickListener;
import unnamed.MallStatsReporter;
import unnamed.PersonalityCallback;
import unnamed.PersonalityDetailClickListener;
import unnamed.ViewFriendsClickListener;

/**
 * The user's own page: the avatar (tap to change it: gallery or camera, then the crop screen,
 * then the upload), the name, and the entries to the profile and the user's other pages.
 */
public class PersonalityActivity extends BackActionBarActivity {

    /**
     * Must differ from request codes 10 and 12, which onActivityResult treats as image sources.
     */
    private static final int REQUEST_CROP = 11;

    /**
     * Set to the activity itself in onCreate.
     */
    public Context context;
    /**
     * Source path used when request 12 returns; setImagePath stores it.
     */
    private String imagePath;
    private VView avatarView;
    private TextView nameText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personality;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setActionBarAsBack("我的主页");
        avatarView = (VView) findViewById(R.id.personality_avatar);
        nameText = (TextView) findViewById(R.id.personality_name);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarDialog();
            }
        });
        findViewById(R.id.personality_detail_layout).setOnClickListener(new PersonalityDetailClickListener(this));
        findViewById(R.id.personality_friends_layout).setOnClickListener(new ViewFriendsClickListener(this));
        findViewById(R.id.personality_invite_layout).setOnClickListener(new InviteFriendClickListener(this));
        // Fills the name and avatar once at creation; refreshView is public so it can be called
        // again.
        refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new reporter is built on each resume.
        MallStatsReporter reporter = new MallStatsReporter();
        reporter.setCallback(new PersonalityCallback(this));
        reporter.execute();
    }

    private void showAvatarDialog() {
        new AlertDialog.Builder(this).setTitle("更换头像")
                .setItems(new String[]{"从相册选择", "拍照"}, new AvatarPickDialogListener(this))
                .setNegativeButton("取消", new AvatarDialogDismissListener(this))
                .show();
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void refreshView() {
        UserInfo user = UserInfo.getInstance();
        nameText.setText(user.getName());
        // The certify value is passed along with the icon URL to draw the avatar.
        ImageDisplayHelper.loadAvatar(avatarView, user.iconURL, user.getCertify());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result, including a cancelled crop, changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 10 takes its image from the returned Uri, request 12 from imagePath; both go to
        // the crop screen.
        if (requestCode == 10 || requestCode == 12) {
            String path = imagePath;
            if (requestCode == 10) {
                Uri picked = data.getData();
                path = "file".equals(picked.getScheme()) ? picked.getPath() : picked.toString();
            }
            startActivityForResult(new Intent(this, ProcessUserPhotoActivity.class).putExtra("PATH", path), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            // The crop screen's compressed file path is what gets uploaded.
            new AvatarUploadTask(this).execute(data.getStringExtra("COMPRESSED_PATH"));
        }
    }
}
