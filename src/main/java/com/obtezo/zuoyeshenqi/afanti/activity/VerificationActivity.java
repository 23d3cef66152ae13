/*
 * Runs the phone-verification step that several account flows share, and the integer mode from the
 * intent selects the flow. onCreate binds the views, reads the phone number, code id and mode,
 * wires the listeners and starts a 30-second resend lockout; mode 2 also requests a code at once.
 * While the screen is resumed, a content observer watches the SMS store and fills the input from
 * the newest matching unread message. verifyCode locks the inputs and hands off to a background
 * task; handleVerifyResult unlocks them and opens password setting when the status is 0, and that
 * screen's result closes this one. Helper classes outside this file reach private state only
 * through the static accessors at the bottom.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.AppLogger;
import unnamed.BackgroundExecutor;
import unnamed.ActionBarBackClickListener;
import unnamed.CodeTextWatcher;
import unnamed.DelayedDispatchRunnable;
import unnamed.FocusRunnable;
import unnamed.LayoutChangeListener;
import unnamed.PreferenceStore;
import unnamed.ResendClickListener;
import unnamed.ResponseChecker;
import unnamed.SendCodeThread;
import unnamed.SubmitClickListener;
import unnamed.ToastUtil;
import unnamed.VerifyRunnable;
import unnamed.VerificationHandler;
import unnamed.VoiceDialogCancelListener;
import unnamed.VoiceDialogConfirmListener;
import unnamed.VoiceDialogDismissListener;

public class VerificationActivity extends BackActionBarActivity {
    private static final String TAG = "VerificationActivity";
	/**
	 * Type passed to SendCodeThread; only mode 2 uses it from here, through sendCode on open.
	 */
	private static final int SEND_TYPE_SMS = 0;
    @SuppressWarnings("unused")
	private static final int SEND_TYPE_VOICE = 1;
	/**
	 * Lockout length in seconds; startCountdown multiplies by 1000, so the timer runs 30000 ms
	 * with 1000 ms ticks.
	 */
	private static final long COUNTDOWN_SECONDS = 30l;
	private static final int MSG_SEND_SUCCESS = 17;
	private static final int MSG_VERIFY_SUCCESS = 18;
	private static final int MSG_DELAYED_DISPATCH = 19;


	/**
	 * Flow mode from the intent, defaulting to 1: modes 1, 2, 3 and 5 each set a title, only 2
	 * sends a code on open, and the value is forwarded to the password screen and used as its
	 * request code.
	 */
	private int registerOrForgotMode = 1;
    
    private Handler handler = new VerificationHandler(this);
    private String phoneNum;
	/**
	 * Holds the intent's long id as a string, so a missing extra gives "0"; a successful send
	 * response replaces it with the server's verification_code_id.
	 */
	private String verificationCodeId;
	/**
	 * Set by verifyCode from the trimmed input and forwarded to PasswordSettingActivity.
	 */
	private String verificationCode;
	private ScrollView scrollView;
	private EditText codeEdit;
	private TextView resendText;
	private RelativeLayout submitLayout;
	/**
	 * Created anew in each onResume and unregistered in onPause, so SMS changes are only watched
	 * while the screen is in front.
	 */
	private SmsContentObserver smsObserver;

	@SuppressWarnings("deprecation")
	@Override
	public void onResume(){
		super.onResume();
		smsObserver=new SmsContentObserver(new Handler());
		ContentResolver resolver=getContentResolver();
		// notifyForDescendants is true, so changes under any sms sub-URI, such as the inbox, reach
		// onChange; the Handler built here makes onChange run on the main thread, where it touches
		// views.
		resolver.registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
	}

	@SuppressLint("Override")
	@Override
	protected void onPause() {
		super.onPause();
		ContentResolver resolver = getContentResolver();
		resolver.unregisterContentObserver(smsObserver);
	}

	private TextView tipText;
	private ImageView loadingIcon;
	private RotateAnimation rotateAnimation;
	private ImageView closeIcon;
	private ResendCountDownTimer timer;

	/**
	 * Stays -1 until a helper sets it through setFullHeight.
	 */
	private int fullHeight = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// bindViews must come first, because readIntentExtras writes titleText and, in mode 2,
		// sendCode writes resendText and tipText.
		super.onCreate(savedInstanceState);
		hideActionBar();
		bindViews();
		readIntentExtras();
		bindListeners();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_verification2;
	}

	private void bindViews() {
		scrollView = (ScrollView) findViewById(R.id.verification_scrollview);
		titleText = (TextView) findViewById(R.id.verification_title_text);
		codeEdit = (EditText) findViewById(R.id.verification_code_edit);
		resendText = (TextView) findViewById(R.id.resend_verification_code_text);
		submitLayout = (RelativeLayout) findViewById(R.id.verification_submit_layout);
		submitText = (TextView) findViewById(R.id.verification_submit_text);
		tipText = (TextView) findViewById(R.id.verification_tip_text);
		resendLayout = (LinearLayout) findViewById(R.id.verification_resend_layout);
		loadingIcon = (ImageView) findViewById(R.id.verification_loading);
		closeIcon = (ImageView) findViewById(R.id.verification_close_icon);
		// Submit starts disabled; enableInputs turns it on, and helpers can reach it through
		// getSubmitLayout.
		submitLayout.setEnabled(false);
		setStatusBarHoldView(findViewById(R.id.fake_status_bar));
	}

	private void readIntentExtras() {
		phoneNum = getIntent().getStringExtra("PHONE_NUM");
		verificationCodeId = String
				.valueOf(getIntent().getLongExtra("VERIFICATION_CODE_ID", 0));
		registerOrForgotMode = getIntent().getIntExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS",
				1);
		if (registerOrForgotMode == 1) {
			titleText.setText("注册");
		} else if (registerOrForgotMode == 3) {
			titleText.setText("重置密码");
		} else if (registerOrForgotMode == 2) {
			titleText.setText("找回密码");
			// Only this mode requests a code on open, and sendCode also starts the countdown.
			sendCode(SEND_TYPE_SMS);
		} else if (registerOrForgotMode == 5){
            titleText.setText("绑定手机号");
        }
		// Spinner for showLoading: one 0–359 degree turn around the icon's centre every 500 ms,
		// repeated without end at constant speed.
		rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(500);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
	}
	private TextView titleText;
	private TextView submitText;
	private LinearLayout resendLayout;

	private void bindListeners() {
		tipText.setOnClickListener(new VoiceVerifyClickListener());
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
		resendLayout.setOnClickListener(new ResendClickListener(this));
		closeIcon.setOnClickListener(new ActionBarBackClickListener(this));
        codeEdit.requestFocus();
        codeEdit.postDelayed(new FocusRunnable(this), 500);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
		submitLayout.setOnClickListener(new SubmitClickListener(this));
		// Starts the lockout or restarts it. In mode 2 sendCode has already started one, and
		// startCountdown cancels that timer first, so only one timer runs.
		startCountdown(VerificationActivity.COUNTDOWN_SECONDS);
	}

	/**
	 * Restarts the countdown and logs the event before the number is checked, so an invalid number
	 * still locks resending for 30 seconds but sends nothing. The install id is null when the
	 * preference is absent.
	 */
	public void sendCode(final int type) {
		startCountdown(COUNTDOWN_SECONDS);
        AnalyticsTracker.trackEvent(R.string.umeng_event_resend_verification_code, this);
		String installId = PreferenceStore.getInstance().getString("INSTALL_ID", null);
		boolean valid = ObtezoUtils.isValidPhoneNum(phoneNum);
		if (valid) {
			new SendCodeThread(this, installId, type).start();
		}
	}

	/**
	 * Cancelling first keeps two timers from updating the same views. The first label is set here
	 * right away, and the tip and resend row stay disabled until onFinish.
	 */
	private void startCountdown(long seconds){
	    cancelTimer();
		timer = new ResendCountDownTimer(seconds * 1000, 1000);
		timer.start();
		resendText.setText("重新获取" + seconds + "s");
		tipText.setText(Html.fromHtml("短信验证码已发送到<font color='#0099dd'>" + phoneNum
				+ "</font>"));
		tipText.setEnabled(false);
		resendLayout.setEnabled(false);
	}

    /**
     * Drives the lockout labels; onFinish reopens the resend row and turns the tip into the
     * voice-verification link that VoiceVerifyClickListener handles.
     */
    class ResendCountDownTimer extends CountDownTimer {

        long remainingSeconds = 30L;

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
		public void onFinish() {
			tipText.setText(Html.fromHtml("收不到短信，尝试<u><font color='#0099dd'>语音验证</font></u>"));
			tipText.setEnabled(true);
			resendText.setText("重新获取");
			resendLayout.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the time left, so 29400 ms shows "29s".
			resendText.setText("重新获取" + millisUntilFinished / 1000 + "s");
            setRemainingSeconds(millisUntilFinished / 1000);
		}

        private void setRemainingSeconds(long seconds) {
            this.remainingSeconds = seconds;
        }
    }
    /**
     * On any SMS change, reads the newest unread message from an address starting with 10690,
     * takes a six-character code from its body and fills the input.
     */
    class SmsContentObserver extends ContentObserver{
		@SuppressLint("NewApi")
		@Override
		public void onChange(boolean selfchange){
			super.onChange(selfchange);
			// Returns without querying when READ_SMS is not granted, since the provider would
			// refuse the read.
			if(checkCallingOrSelfPermission("android.permission.READ_SMS") != PackageManager.PERMISSION_GRANTED){
			    return;
            }
			// managedQuery ties the cursor to the activity; the selection keeps unread rows
			// (read=0) from matching addresses, ordered by highest _id first.
			cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[]{"_id",
							"address", "read", "body"}, " address LIKE ? and read=?",
                            new String[]{"10690%", "0"}, "_id desc");
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				int codeCol = cursor.getColumnIndex("body");
				String body = cursor.getString(codeCol);
				String code = extractCode(body);
				// Only a body that holds a six-character code changes the input and tip; any other
				// message leaves the screen untouched.
				if(!TextUtils.isEmpty(code)){
					codeEdit.setText(code);
					codeEdit.setSelection(code.length());
					tipText.setText("已帮你自动读写并填入验证码");
					tipText.setEnabled(false);
					// Marks that message as read by its _id from column 0, so later onChange
					// calls, including the one this update may cause, no longer match it; a failed
					// update is ignored.
					ContentValues values = new ContentValues();
					values.put("read", "1");
					try {
						getContentResolver().update(Uri.parse("content://sms/inbox"), values,
								" _id=?", new String[]{"" + cursor.getInt(0)});
					} catch (Throwable ignored) {}
				}
			}
            if(Build.VERSION.SDK_INT < 14 && cursor != null){
            	cursor.close();
        	}
		}
		private Cursor cursor;
		public SmsContentObserver(Handler handler){
			super(handler);
		}
	}

	/**
	 * Attached to the tip text, which is enabled only after the countdown ends. Each click builds
	 * a new dialog, replacing the stored one, and passes this listener to the confirm, cancel and
	 * back-cancel helpers; touching outside does not close it.
	 */
	public class VoiceVerifyClickListener implements View.OnClickListener {
		private AlertDialog dialog;

		VoiceVerifyClickListener() {
		}

        @Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(VerificationActivity.this);
			View rootView = getLayoutInflater().inflate(R.layout.dialog_voice_verify, null);
			builder.setView(rootView);
			dialog = builder.create();
			rootView.findViewById(R.id.dialog_confirm_text).setOnClickListener(
					new VoiceDialogConfirmListener(this));
			rootView.findViewById(R.id.dialog_cancel_text).setOnClickListener(
					new VoiceDialogCancelListener(this));
			dialog.setOnCancelListener(new VoiceDialogDismissListener(this));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

        /**
         * Gives the dialog helpers the activity, through the static getHost below.
         */
        VerificationActivity getHost() {
            return VerificationActivity.this;
        }

        /**
         * Does nothing when no dialog has been shown yet or it is already closed.
         */
        private void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }



    /**
     * Returns the last six-character run of digits or dots in the text, or null if none.
     */
    private String extractCode(String text) {
    	// Dots count as code characters, and a later six-character run overwrites an earlier one.
    	// For example, "code 123456, 5 min" yields "123456", "12.345" yields "12.345", and text
    	// with only "12345" yields null.
    	String code = null;
        Matcher matcher = Pattern.compile("[0-9\\.]+").matcher(text);
        while (matcher.find()) {
            if (matcher.group().length() == 6) {
            	code = matcher.group();
            }
        }
        return code;
    }

    /**
     * Nulls the field after cancelling, so a later call sees no timer.
     */
    private void cancelTimer(){
		if (timer != null){
			timer.cancel();
			timer = null;
		}
	}

    /**
     * Handles the server response to a verification code request.
     */
    public void handleSendResponse(String httpResponse){
        // null means there was no response at all, so the connection-failed message is shown.
        if (httpResponse == null) {
        	ToastUtil.show(getResources().getString(R.string.TcpConnectionFailed));
        } else if (ResponseChecker.getStatus(httpResponse) == 0) {
            // On status 0 the response is a JSON array whose second element is an object string;
            // its verification_code_id replaces the current id. A parse failure shows a toast and
            // is logged.
            try{
                JSONArray statusArray = new JSONArray(httpResponse);
                String secondItem = statusArray.getString(1);
                JSONObject verificationCodeJson = new JSONObject(secondItem);
                verificationCodeId = verificationCodeJson
                        .getString("verification_code_id");
            } catch (Exception e){
                Toast.makeText(VerificationActivity.this, "数据解析错误", Toast.LENGTH_LONG).show();
                AppLogger.error(TAG, "Error: " + e);
            }
		} else {
			// Otherwise the first element holds status and msg. Only status 4 shows the server's
			// msg; other statuses show nothing, and parse errors are logged at debug level.
			try {
                JSONArray statusArray = new JSONArray(httpResponse);
                String firstItem = statusArray.getString(0);
                JSONObject statusJson = new JSONObject(firstItem);
                int statusId = statusJson.getInt("status");
                if (statusId == 4){
                    if(registerOrForgotMode == 1){
                    } else if (registerOrForgotMode == 2) {
                    } else if (registerOrForgotMode == 3) {
                    }
                    ToastUtil.show(statusJson.getString("msg"));
                }
            } catch (Exception e){
                AppLogger.debug(TAG, "Error: " + e);
            }
		}
    }

	private void showLoading() {
		loadingIcon.startAnimation(rotateAnimation);
		loadingIcon.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * Takes the code before the background task starts, so getVerificationCode returns a fixed
	 * value. The inputs stay disabled and the spinner runs until handleVerifyResult.
	 */
	private void verifyCode() {
		verificationCode = codeEdit.getText().toString().trim();
		disableInputs();
		showLoading();
		BackgroundExecutor.execute(new VerifyRunnable(this));
	}

	private void disableInputs(){
		codeEdit.setEnabled(false);
		submitLayout.setEnabled(false);
		submitText.setEnabled(false);
	}

    /**
     * Handles the server response to a code verification request.
     */
    private void handleVerifyResult(Object result){
		// Unlocks the inputs and stops the spinner before branching, so every outcome leaves the
		// screen usable. A null result gets a generic failure toast and a non-zero status a
		// wrong-code toast.
		enableInputs();
		hideLoading();
		if (result == null) {
			ToastUtil.show("验证失败");
		} else{
            String response = result.toString();
            if (ResponseChecker.getStatus(response) == 0){
                openPasswordSetting();
            } else {
                ToastUtil.show("验证码输入错误");
            }
		}
	}


	private void enableInputs(){
		codeEdit.setEnabled(true);
		submitLayout.setEnabled(true);
		submitText.setEnabled(true);
	}

	/**
	 * Forwards phone, mode, code id and code. CLEAR_TOP clears activities above an existing
	 * PasswordSettingActivity in the task, and the mode serves as request code, which
	 * onActivityResult does not check.
	 */
	public void openPasswordSetting() {
		Intent intent = new Intent();
		intent.setClass(VerificationActivity.this, PasswordSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("TEL_NUM", phoneNum);
		intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", registerOrForgotMode);
		intent.putExtra("VERIFICATION_CODE_ID", verificationCodeId);
		intent.putExtra("VERIFICATION_CODE", verificationCode);
        startActivityForResult(intent, registerOrForgotMode);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // This screen closes in both cases. Only RESULT_OK is passed back to the caller; otherwise
        // the caller gets whatever result was set, RESULT_CANCELED by default.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }else{
            finish();
        }
    }

    /**
     * Posting on the scroll view runs the runnable on the main thread after delayMillis; it
     * receives this activity and msgWhat.
     */
    private void postDelayedDispatch(long delayMillis, int msgWhat) {
        scrollView.postDelayed(new DelayedDispatchRunnable(this, msgWhat), delayMillis);
    }


    /** Accessors for the helpers in unnamed, which take this screen. */
    public static Handler getHandler(VerificationActivity activity) {
        return activity.handler;
    }

    public static String getPhoneNum(VerificationActivity activity) {
        return activity.phoneNum;
    }

    public static String getVerificationCodeId(VerificationActivity activity) {
        return activity.verificationCodeId;
    }

    public static String getVerificationCode(VerificationActivity activity) {
        return activity.verificationCode;
    }

    public static int getMode(VerificationActivity activity) {
        return activity.registerOrForgotMode;
    }

    public static RelativeLayout getSubmitLayout(VerificationActivity activity) {
        return activity.submitLayout;
    }

    public static TextView getSubmitText(VerificationActivity activity) {
        return activity.submitText;
    }

    public static EditText getCodeEdit(VerificationActivity activity) {
        return activity.codeEdit;
    }

    public static ScrollView getScrollView(VerificationActivity activity) {
        return activity.scrollView;
    }

    public static int getFullHeight(VerificationActivity activity) {
        return activity.fullHeight;
    }

    public static void setFullHeight(VerificationActivity activity, int height) {
        activity.fullHeight = height;
    }

    public static void callVerifyCode(VerificationActivity activity) {
        activity.verifyCode();
    }

    public static void callHandleVerifyResult(VerificationActivity activity, Object result) {
        activity.handleVerifyResult(result);
    }

    public static void callPostDelayedDispatch(VerificationActivity activity, long delay, int what) {
        activity.postDelayedDispatch(delay, what);
    }

    public static VerificationActivity getHost(VoiceVerifyClickListener listener) {
        return listener.getHost();
    }

    public static void callDismissDialog(VoiceVerifyClickListener listener) {
        listener.dismissDialog();
    }
}
