package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's calls to its own server that block until the reply comes. Its calls are added with
 * the screens that use them.
 */
public class AccountApi {

    private static AccountApi instance;

    private AccountApi() {
    }

    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /** Asks the server to send a code to phone by SMS (type 0) or voice (1); mode as VerificationActivity's. */
    public String sendVerificationCode(String phone, int mode, int type, String installId) {
        return postForm("/user/send_code/", "phone", phone, "mode", String.valueOf(mode),
                "type", String.valueOf(type), "install_id", installId);
    }

    /** Checks a code the user typed against the one the server sent under codeId. */
    public String verifyCode(String phone, String codeId, String code) {
        return postForm("/user/verify_code/", "phone", phone, "verification_code_id", codeId,
                "verification_code", code);
    }

    /** Registers a verified phone number with its encoded password; the reply's status, 0 when done. */
    public int register(String phone, String encodedPassword, String nickname, String inviteCode,
                        String qq, String installId) {
        return ResponseChecker.getStatus(postForm("/user/register/", "phone", phone,
                "password", encodedPassword, "user_name", nickname, "invite_code", inviteCode, "qq", qq,
                "install_id", installId));
    }

    /**
     * Sets a new password with an SMS code (login type 1: forgotten or reset password) or binds the
     * phone to the current user (type 2); the reply's status, 0 when done.
     */
    public int login(String phone, String encodedPassword, String smsCode, String inviteCode,
                     String installId, String loginType) {
        return ResponseChecker.getStatus(postForm("/user/login_by_code/", "phone", phone,
                "password", encodedPassword, "verification_code", smsCode, "invite_code", inviteCode,
                "install_id", installId, "login_type", loginType, "user_id", UserInfo.getInstance().userID));
    }

    /** Logs in with a phone number and an encoded password; the reply is [status, user]. */
    public String loginByPassword(String phone, String encodedPassword) {
        return postForm("/user/login/", "phone", phone, "password", encodedPassword);
    }

    /** Sends a new avatar (JPEG bytes); the reply is [status, {"icon_url"}]. */
    public String uploadAvatar(String userId, byte[] jpeg) {
        return postForm("/user/upload_avatar/", "user_id", userId,
                "avatar", android.util.Base64.encodeToString(jpeg, android.util.Base64.NO_WRAP));
    }

    /** POSTs the form (name, value, ...) to the server; the reply's text, or null when it can't be had. */
    private String postForm(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(ObtezoUtils.BASE_URL + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            AppLogger.error("AccountApi", path + ": " + e);
            return null;
        }
    }
}
