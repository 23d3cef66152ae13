/*
 * Runs the password screen for each account mode. onCreate reads the phone number, the mode and
 * the SMS code from the intent, sets the title and tip for the mode, and wires listener classes
 * that work through the public fields and getters here. loginAccount sends the phone and the
 * encoded password through the shared request queue with listeners built on this activity, while
 * registerAccount runs SubmitThread instead; both show a progress dialog first. onLoginSuccess and
 * onRegisterSuccess both close the screen with RESULT_OK.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.FinishClickListener;
import unnamed.HttpRequest;
import unnamed.KeyboardLayoutListener;
import unnamed.NetworkManager;
import unnamed.PasswordErrorListener;
import unnamed.PasswordResponseListener;
import unnamed.PasswordSettingHandler;
import unnamed.PasswordSubmitClickListener;
import unnamed.PasswordTextWatcher;
import unnamed.PasswordVisibilityListener;
import unnamed.ScrollToRunnable;
import unnamed.ShowKeyboardRunnable;
import unnamed.SubmitThread;
import unnamed.VerificationClickListener;

/**
 * The password step of the account flow, by mode (extra com.leshangxue.login.REGISTER_OR_FORGOTPASS):
 * 1 set the password of a new account, 2 and 3 set a new password with the SMS code, 4 log in
 * with the password, 5 bind the phone. Returns RESULT_OK once logged in.
 */
public class PasswordSettingActivity extends BackActionBarActivity {

    /**
     * response and resultCode are public so the helper classes can share them; this class never
     * writes either.
     */
    public String response;
    public int resultCode;
    public String phoneNumber;
    /**
     * Set by loginAccount, so it is null until a login has been sent.
     */
    public String encodedPassword;
    public EditText passwordInput;
    public ScrollView scrollView;

    /**
     * Built with this activity, so the handler can call back into it.
     */
    private final PasswordSettingHandler handler = new PasswordSettingHandler(this);
    /**
     * Read from the intent in onCreate; a missing extra gives 4, the login mode.
     */
    private int mode;
    private String password;
    /**
     * Null when the intent carries no "VERIFICATION_CODE".
     */
    private String smsCode;
    private View submitButton;
    private View nextButton;
    private TextView tipText;
    /**
     * Holds -1 until setKeyboardHeight stores a value.
     */
    private int keyboardHeight = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_password_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden; the screen draws its own title and close icon, and
        // setStatusBarHoldView is given the fake status bar view.
        hideActionBar();
        phoneNumber = getIntent().getStringExtra("TEL_NUM");
        mode = getIntent().getIntExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 4);
        smsCode = getIntent().getStringExtra("VERIFICATION_CODE");

        scrollView = (ScrollView) findViewById(R.id.password_scrollview);
        passwordInput = (EditText) findViewById(R.id.password_edit);
        submitButton = findViewById(R.id.password_submit);
        nextButton = findViewById(R.id.password_next);
        tipText = (TextView) findViewById(R.id.password_tip_text);
        TextView titleText = (TextView) findViewById(R.id.password_title_text);
        TextView forgotText = (TextView) findViewById(R.id.password_forgot_text);
        setStatusBarHoldView(findViewById(R.id.fake_status_bar));

        // Mode 4 shows the phone number in the tip and the forgot-password link; every other mode
        // shows the length rule and hides the link.
        if (mode == 4) {
            titleText.setText("登录");
            ((TextView) submitButton).setText("登录");
            tipText.setText(phoneNumber);
            forgotText.setVisibility(View.VISIBLE);
        } else {
            // Mode 1 and mode 5 have their own titles; any other value, such as 2, 3 or an
            // unexpected 7, gets the new-password title.
            titleText.setText(mode == 1 ? "设置密码" : mode == 5 ? "绑定手机号" : "设置新密码");
            tipText.setText("密码至少6位");
            forgotText.setVisibility(View.GONE);
        }
        // Both buttons start disabled; PasswordTextWatcher is given the activity, whose getters
        // expose both.
        submitButton.setEnabled(false);
        nextButton.setEnabled(false);

        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        ((CompoundButton) findViewById(R.id.password_visible_toggle))
                .setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        // Submit and next get separate instances of the same listener class.
        submitButton.setOnClickListener(new PasswordSubmitClickListener(this));
        nextButton.setOnClickListener(new PasswordSubmitClickListener(this));
        findViewById(R.id.password_close_icon).setOnClickListener(new FinishClickListener(this));
        forgotText.setOnClickListener(new VerificationClickListener(this));
        // A global-layout listener on the scroll view fires on every layout pass, including when
        // the keyboard opens or closes.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        passwordInput.requestFocus();
        // requestFocus alone does not raise the soft keyboard, so it is asked for 500 ms later.
        passwordInput.postDelayed(new ShowKeyboardRunnable(this), 500);
    }

    public PasswordSettingHandler getHandler() {
        return handler;
    }

    public int getMode() {
        return mode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    /** No invite code is asked for on this screen. */
    public String getInviteCode() {
        // Always the empty string.
        return "";
    }

    public View getSubmitButton() {
        return submitButton;
    }

    public View getNextButton() {
        return nextButton;
    }

    public TextView getTipText() {
        return tipText;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public void scrollDelayed(long delay, int scrollY) {
        // The scroll runs after the delay, through ScrollToRunnable with the target Y.
        scrollView.postDelayed(new ScrollToRunnable(this, scrollY), delay);
    }

    /** Logs in with the phone number and the password; the reply comes to the handler as 29048. */
    public void loginAccount() {
        showProgressDialog("登录中...");
        // setPassword must have stored the password first; the encoded form is also kept in
        // encodedPassword.
        encodedPassword = ObtezoUtils.encodePassword(password);
        NetworkManager.getInstance().add(new HttpRequest.Builder()
                .setUrl(ObtezoUtils.BASE_URL + "/user/login/")
                .addParam("phone", phoneNumber)
                .addParam("password", encodedPassword)
                .setListener(new PasswordResponseListener(this))
                .setErrorListener(new PasswordErrorListener(this))
                .build());
    }

    /** Registers, or sets the new password, on a worker thread (SubmitThread). */
    public void registerAccount(View view) {
        showProgressDialog("提交中...");
        // The progress dialog is shown before the thread starts, and the thread gets the activity
        // to call back into.
        new SubmitThread(this).start();
    }

    public void onLoginSuccess() {
        // RESULT_OK reaches the screen that started this one for a result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onRegisterSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
