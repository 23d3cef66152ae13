/*
 * Checks a typed phone number and routes it into login or registration. A click validates the
 * number locally, disables the button and asks the server whether the number is registered. A
 * registered number goes straight to the password screen. A new one first triggers an SMS code
 * request and then the code screen. Each path re-enables the button when it ends, whether by
 * moving on, by a server message or by a failure. The phone field carries the number from the
 * click through both network callbacks.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import org.json.JSONArray;

import unnamed.GetRequest;
import unnamed.HttpRequest;
import unnamed.NetworkManager;
import unnamed.PreferenceStore;
import unnamed.RequestCallbacks;
import unnamed.ResponseChecker;
import unnamed.ToastUtil;

/**
 * Login and registration by phone number: a registered number goes on to the password
 * (PasswordSettingActivity, mode 4); a new one gets an SMS code and goes on to
 * VerificationActivity (mode 1). Closes with RESULT_OK once the user is logged in.
 */
public class RegisterActivity extends BackActionBarActivity {

    private EditText phoneEdit;
    private View nextButton;
    /**
     * The number as it was when the button was last clicked, so both callbacks and the next
     * screens use that value even if the user edits the field meanwhile.
     */
    private String phone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("登录/注册");
        phoneEdit = (EditText) findViewById(R.id.register_phone_edit);
        nextButton = findViewById(R.id.register_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhone();
            }
        });
    }

    private void checkPhone() {
        // Surrounding spaces are trimmed before validation, so " 13800000000 " is checked and sent
        // as "13800000000".
        phone = phoneEdit.getText().toString().trim();
        if (!ObtezoUtils.isValidPhoneNum(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        // Disabled until the request chain ends, so repeated clicks cannot start parallel checks.
        // Every exit (openPassword, the send_code reply, onFailed) re-enables it.
        nextButton.setEnabled(false);
        NetworkManager.getInstance().add(new GetRequest.Builder()
                .url(ObtezoUtils.BASE_URL + "/user/check_phone/?phone=" + phone)
                .responseListener(new RequestCallbacks.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply is a JSON array whose element 1 holds the "registered"
                            // flag. A malformed reply, a missing element or a missing key throws
                            // and lands in onFailed.
                            if (new JSONArray(response).getJSONObject(1).getBoolean("registered")) {
                                openPassword();
                            } else {
                                sendCode();
                            }
                        } catch (Exception e) {
                            onFailed();
                        }
                    }
                }).errorListener(new NetworkErrorListener()).build());
    }

    /**
     * The button is enabled here because this path makes no further request. The mode extra and
     * the request code both carry 4, and the extra's key is shared with VerificationActivity.
     */
    private void openPassword() {
        nextButton.setEnabled(true);
        Intent intent = new Intent(this, PasswordSettingActivity.class);
        intent.putExtra("TEL_NUM", phone);
        intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 4);
        startActivityForResult(intent, 4);
    }

    /** A new number: the server sends its SMS code, then the code is asked for. */
    private void sendCode() {
        // The button stays disabled from the check_phone click until this reply arrives.
        NetworkManager.getInstance().add(new HttpRequest.Builder()
                .setUrl(ObtezoUtils.BASE_URL + "/user/send_code/")
                .addParam("phone", phone).addParam("mode", 1).addParam("type", 0)
                .addParam("install_id", PreferenceStore.getInstance().getString("INSTALL_ID", ""))
                .setListener(new RequestCallbacks.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        nextButton.setEnabled(true);
                        // A nonzero status means the server refused, and its own message is shown.
                        // The button is already enabled, so the user can retry.
                        if (ResponseChecker.getStatus(response) != 0) {
                            ToastUtil.show(ResponseChecker.getMessage(response));
                            return;
                        }
                        Intent intent = new Intent(RegisterActivity.this, VerificationActivity.class);
                        intent.putExtra("PHONE_NUM", phone);
                        try {
                            // The code id sits in element 1 of the reply. If it cannot be read, no
                            // screen opens.
                            intent.putExtra("VERIFICATION_CODE_ID",
                                    new JSONArray(response).getJSONObject(1).getLong("verification_code_id"));
                        } catch (Exception e) {
                            onFailed();
                            return;
                        }
                        intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 1);
                        startActivityForResult(intent, 1);
                    }
                }).setErrorListener(new NetworkErrorListener()).build());
    }

    /**
     * The common failure path for network errors and unreadable replies. It restores the button
     * and shows the connection-failed string.
     */
    private void onFailed() {
        nextButton.setEnabled(true);
        ToastUtil.show(getString(R.string.TcpConnectionFailed));
    }

    private class NetworkErrorListener implements RequestCallbacks.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            onFailed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child that finishes with RESULT_OK closes this screen with RESULT_OK, whatever the
        // request code. A cancelled child leaves the user here to try again.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
