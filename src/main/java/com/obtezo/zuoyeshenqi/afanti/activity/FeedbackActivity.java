/*
 * Checks that feedback was typed, then posts it with the contact and the user id through the
 * shared request queue; the activity is its own response and error listener. The submit button is
 * disabled while the request is in flight and re-enabled by whichever callback runs. Success
 * closes the screen; otherwise the typed text stays for another try.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import unnamed.HttpRequest;
import unnamed.NetworkManager;
import unnamed.RequestCallbacks;
import unnamed.ResponseChecker;
import unnamed.ToastUtil;

/**
 * Sends the user's feedback and contact to the server; intent_what tells where it was opened
 * from (1 the 我的 tab, 2 the whiteboard, 3 the study clock).
 */
public class FeedbackActivity extends BackActionBarActivity
        implements RequestCallbacks.ResponseListener<String>, RequestCallbacks.ErrorListener {

    private EditText contentEdit;
    private EditText contactEdit;
    private View submitButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("意见反馈");
        contentEdit = (EditText) findViewById(R.id.feedback_content_edit);
        contactEdit = (EditText) findViewById(R.id.feedback_contact_edit);
        submitButton = findViewById(R.id.feedback_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so text of only spaces counts as empty and sends nothing.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入反馈内容");
            return;
        }
        // Disabled until onResponse or onErrorResponse runs, so one tap sends one request.
        submitButton.setEnabled(false);
        // The contact may be empty; "type" carries intent_what and is 1 when the extra is missing.
        NetworkManager.getInstance().add(new HttpRequest.Builder()
                .setUrl(ObtezoUtils.BASE_URL + "/feedback/submit/")
                .addParam("user_id", UserInfo.getInstance().userID)
                .addParam("content", content)
                .addParam("contact", contactEdit.getText().toString().trim())
                .addParam("type", getIntent().getIntExtra("intent_what", 1))
                .setListener(this).setErrorListener(this).build());
    }

    @Override
    public void onResponse(String response) {
        submitButton.setEnabled(true);
        // Status 0 thanks the user and closes; any other status shows the server's message and
        // keeps what was typed.
        if (ResponseChecker.getStatus(response) == 0) {
            ToastUtil.show("感谢你的反馈");
            finish();
        } else {
            ToastUtil.show(ResponseChecker.getMessage(response));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network failure re-enables the button and keeps the text, so the user can resend.
        submitButton.setEnabled(true);
        ToastUtil.show(getString(R.string.TcpConnectionFailed));
    }
}
