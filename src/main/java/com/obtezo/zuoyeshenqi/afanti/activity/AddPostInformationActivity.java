/*
 * Collects the text and helper list for a post and sends them through a PostSender, whose
 * PostResultListener is built with this activity to receive the reply. The photo path and board
 * arrive as intent extras that are read once in onCreate. The helpers are chosen in
 * SeekHelpActivity, which is given the current list as SELECTED_USERS; it returns the new list as
 * USERS to onActivityResult. Pressing the right action-bar item joins the helper ids with commas
 * and passes everything to sender.send.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import java.util.ArrayList;

import unnamed.PostResultListener;
import unnamed.PostSender;

/**
 * The last step of posting a question: its text, and the friends asked to help ("求助好友"); "发送"
 * sends the post with its photo ("IMAGE_PATH") on the board "CURRENT_TYPE", and the sent post
 * comes back as "POST".
 */
public class AddPostInformationActivity extends BackActionBarActivity {

    /**
     * Lets onActivityResult tell the helper picker's reply apart from any other result.
     */
    private static final int REQUEST_SEEK_HELP = 1;

    private EditText contentInput;
    private TextView helpersView;
    private String imagePath;
    private int board;
    /**
     * Starts empty, so a send with no helpers passes an empty id string; the picker's reply
     * replaces the list rather than merging into it.
     */
    private ArrayList<User> helpers = new ArrayList<User>();
    private PostSender sender;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_post_information;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("发布问题");
        setActionBarRightText("发送");
        imagePath = getIntent().getStringExtra("IMAGE_PATH");
        // 100 is used when the caller sets no CURRENT_TYPE.
        board = getIntent().getIntExtra("CURRENT_TYPE", 100);
        contentInput = (EditText) findViewById(R.id.post_content_input);
        helpersView = (TextView) findViewById(R.id.post_helpers);
        findViewById(R.id.post_seek_help).setOnClickListener(new SeekHelpClickListener());
        sender = new PostSender(this, new PostResultListener(this));
    }

    @Override
    public void onActionBarRightItemClick() {
        StringBuilder ids = new StringBuilder();
        for (User user : helpers) {
            // A comma goes before every id except the first, so ids 7 and 9 give "7,9" and no
            // helpers give "".
            ids.append(ids.length() == 0 ? "" : ",").append(user.getUserId());
        }
        sender.send(board, contentInput.getText().toString(), imagePath, ids.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEEK_HELP && resultCode == Activity.RESULT_OK && data != null) {
            // The returned list replaces the old one and becomes what the next send and the next
            // picker launch use.
            helpers = data.getParcelableArrayListExtra("USERS");
            // Builds "求助：" followed by each name and a space; trim drops the last space, so names
            // A and B show as "求助：A B".
            StringBuilder names = new StringBuilder("求助：");
            for (User user : helpers) {
                names.append(user.getUserName()).append(' ');
            }
            helpersView.setText(names.toString().trim());
        }
    }

    class SeekHelpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AddPostInformationActivity.this, SeekHelpActivity.class);
            // The current helpers go along, so the picker starts from what was chosen before.
            intent.putParcelableArrayListExtra("SELECTED_USERS", helpers);
            startActivityForResult(intent, REQUEST_SEEK_HELP);
        }
    }
}
