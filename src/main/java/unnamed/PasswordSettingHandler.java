/*
 * Runs on the handler's looper and turns three message codes into UI outcomes for the password
 * screen. Codes 464776 and 29047 come from SubmitThread and read the resultCode it stored, while
 * 29048 comes from the request listeners and reads the stored response. A zero result leads to
 * loginAccount or straight to login success. A successful JSON response saves the login, refreshes
 * user-related state and leaves the screen, and the failure paths re-enable the submit button that
 * the submit click disabled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;

public class PasswordSettingHandler extends Handler {
    private final PasswordSettingActivity activity;

    public PasswordSettingHandler(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case 464776:
                            // Sent after a login attempt in mode 2, 3 or 5. In mode 5 a zero
                            // result is final: the phone number is saved and success is reported
                            // without a second login, while the other modes call loginAccount.
                            if (activity.resultCode == 0) {
                                if (activity.getMode() == 5) {
                                    UserInfo.getInstance().setTelephone(activity.phoneNumber);
                                    activity.onLoginSuccess();
                                    break;
                                }
                                activity.loginAccount();
                                break;
                            }
                            // A non-zero result hides progress and re-enables the button so the
                            // user can retry.
                            activity.dismissProgress();
                            activity.getSubmitButton().setEnabled(true);
                            ToastUtil.show("设置失败,请检测网络");
                            break;
                        // Sent after registration in mode 1; a zero result continues with
                        // loginAccount, anything else takes the same failure path as above.
                        case 29047:
                            if (activity.resultCode == 0) {
                                activity.loginAccount();
                                break;
                            }
                                activity.dismissProgress();
                                activity.getSubmitButton().setEnabled(true);
                                ToastUtil.show("设置失败,请检查网络");
                         break;
                        case 29048:
                            activity.dismissProgress();
                            try {
                                // The response must be a JSON array whose first element carries
                                // the status; any parse or lookup failure drops to the catch
                                // below.
                                JSONArray jsonArray = new JSONArray(activity.response);
                                String jsonString = jsonArray.getString(0);
                                int errorCode = ResponseChecker.getStatus(jsonString);
                                if (errorCode == 0) {
                                    if (null != activity.response && activity.response.length() > 0) {
                                        if (activity.getMode() == 1) {

                                            // The toast depends on mode: 1 is registration, 2 or 3
                                            // is a password change, 4 is login, and mode 5 gets no
                                            // toast.
                                            ToastUtil.show(activity.getResources().getString(R.string.success_register));
                                        } else if (activity.getMode() == 2 || activity.getMode() == 3) {
                                            ToastUtil.show(activity.getResources().getString(R.string.success_change_password));
                                        } else if (activity.getMode() == 4) {
                                            ToastUtil.show(activity.getResources().getString(R.string.success_login));
                                        }
                                        // In modes 1, 2, 3 and 5 the encoded password saved here
                                        // is the one SubmitThread stored on the activity.
                                        LeshangxueApplication.getInstance().saveLogin(activity.response, activity.encodedPassword, "aishangxue");
                                        LeshangxueApplication.getInstance().initUserData();
                                        MainPageLauncher.launch(activity);

                                        // A first login means the user's video_storage collection
                                        // has no records yet.
                                        boolean isLoginFirstTime = !CollectionDb.getInstance(activity.getApplicationContext(), "video_storage", UserInfo.getInstance().userID).hasRecords();
                                        PreferenceStore.getInstance().putBoolean("is_first_log_pull", isLoginFirstTime).commit();
                                        // A pending per-user message flag marks the message task
                                        // incomplete, then the flag is reset to false so it is
                                        // acted on only once.
                                        boolean isReceiveNotification = PreferenceStore.getInstance().getBoolean(UserInfo.getInstance().userID + "_receive_message", false);
                                        if (isReceiveNotification) {
                                            LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MESSAGE").setComplete(false);
                                        }
                                        PreferenceStore.getInstance().putBoolean(UserInfo.getInstance().userID + "_receive_message", false).commit();
                                        DataSyncManager.getInstance().sync();
                                        AppConfig.refresh();
                                        EventCenter.getInstance().post(new LoginSuccessEvent());
                                        DuoMengAdHelper.init(activity);
                                        // Mode 1 ends in register success; every other mode ends
                                        // in login success.
                                        if(activity.getMode() == 1){
                                            activity.onRegisterSuccess();
                                        }else {
                                            activity.onLoginSuccess();
                                        }
                                        break;
                                    }
                                    // A zero status with an empty response only re-enables the
                                    // button.
                                    activity.getSubmitButton().setEnabled(true);

                                } else {
                                    // A non-zero status shows the server's own message.
                                    ToastUtil.show(ResponseChecker.getMessage(jsonString));
                                    activity.getSubmitButton().setEnabled(true);
                                }
                            } catch (Exception e) {
                                AppLogger.error("PasswordSettingActivity", "Error " + e);
                                activity.getSubmitButton().setEnabled(true);
                            }
                    }

    }
}
