package unnamed;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The app's calls to its own server that block until the reply comes. Its calls are added with
 * the screens that use them.
 */
public class AccountApi {

    private static AccountApi instance;

    private final ExecutorService workers = Executors.newCachedThreadPool();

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
                "avatar", Base64.encodeToString(jpeg, Base64.NO_WRAP));
    }

    /**
     * Asks the server for an order to pay: amount in fen, channel, kind and description. The reply
     * is [status, order]; null when the server can't be reached.
     */
    public String submitOrder(PayOrder order) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().userID);
        params.put("amount", String.valueOf(order.getAmount()));
        params.put("pay_type", String.valueOf(order.getPayType()));
        if (order.getChannel() != null) {
            params.put("channel", order.getChannel().getStringValue());
        }
        if (order.getDescription() != null) {
            params.put("description", order.getDescription());
        }
        return send(Request.Method.POST, ObtezoUtils.API_HOST + "/pay_interface/consume_records/", params);
    }

    /** The user's wallet: {status, msg, data:{user_account:{remain_balance...}}}; null on an error. */
    public String getWalletInfo() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().userID);
        return send(Request.Method.GET, ObtezoUtils.API_HOST + "/pay_interface/wallet/", params);
    }

    /** What asking a teacher costs this user: {status, msg, data: pay, consume, coupon, whiteboard_package}. */
    public String getSeekTeacherInfo() {
        return postForm("/white_board/seek_teacher_info/", "user_id", UserInfo.getInstance().userID);
    }

    /**
     * Asks a teacher about a question of grade and subject, paid from the package (usePackage 1) or
     * the balance less the coupon couponId (0: none); the reply is {status, msg, data}.
     */
    public String seekTeacher(String question, String grade, String subject, int usePackage, int couponId) {
        return postForm("/white_board/seek_teacher/", "user_id", UserInfo.getInstance().userID, "question", question,
                "grade", grade, "subject", subject, "use_package", String.valueOf(usePackage),
                "coupon_id", String.valueOf(couponId));
    }

    /** The user's tutoring records after pageToken (empty: the newest); the reply is [status, [record...]]. */
    public String getTutorRecords(String pageToken) {
        return postForm("/white_board/tutor_records/", "user_id", UserInfo.getInstance().userID,
                "page_token", pageToken == null ? "" : pageToken);
    }

    /**
     * A page of the user's coupons: type 0 usable, 1 expired; cursor the last coupon's expire_time
     * (0 for the first page). The reply is [status, {items}]; null on an error.
     */
    public String getRedPackets(int type, long cursor) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().userID);
        params.put("type", String.valueOf(type));
        params.put("cursor", String.valueOf(cursor));
        return send(Request.Method.GET, ObtezoUtils.API_HOST + "/pay_interface/red_packets/", params);
    }

    /**
     * A page of the user's paid top-ups older than createTimeCursor (seconds; 0 for the newest).
     * The reply is [status, {remain_balance}, [record...]]; null on an error.
     */
    public String getChargeRecords(long createTimeCursor) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().userID);
        params.put("cursor", String.valueOf(createTimeCursor));
        return send(Request.Method.GET, ObtezoUtils.API_HOST + "/pay_interface/charge_records/", params);
    }

    /**
     * A page of the user's spending older than the last class (type 1) and other records loaded
     * (0, 0 for the newest). The reply is [status, {remain_balance, member_user}, [expense...]].
     */
    public String getExpenseHistory(int lastClassExpenseId, int lastCommonExpenseId) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().userID);
        params.put("last_class_id", String.valueOf(lastClassExpenseId));
        params.put("last_common_id", String.valueOf(lastCommonExpenseId));
        return send(Request.Method.GET, ObtezoUtils.API_HOST + "/pay_interface/expenses/", params);
    }

    /** Page pageIndex (from 0) of the user's bought tutoring packages: [status, {label, records}]. */
    public String getPackageRecords(int pageIndex) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().userID);
        params.put("page", String.valueOf(pageIndex));
        return send(Request.Method.GET, ObtezoUtils.API_HOST + "/white_board/package_records/", params);
    }

    /**
     * The bill of the user's tutoring session trainingId: [status, {teacher, duration, amount,
     * status, remain_balance, items}].
     */
    public String getBill(int trainingId) {
        return billCall(Request.Method.GET, "/white_board/bill/", "training_id", trainingId);
    }

    /** Pays the session's bill from the balance: [status, {remain_balance}]. */
    public String confirmBill(int trainingId) {
        return billCall(Request.Method.POST, "/white_board/bill/confirm/", "training_id", trainingId);
    }

    /** The details of one item of a bill: [status, {title, detail}]. */
    public String queryBillItem(int itemId) {
        return billCall(Request.Method.GET, "/white_board/bill/item/", "item_id", itemId);
    }

    /** Asks the refund of a paid bill item: [status, {remain_balance}]. */
    public String refundBillItem(int itemId) {
        return billCall(Request.Method.POST, "/white_board/bill/refund/", "item_id", itemId);
    }

    private String billCall(int method, String path, String key, int id) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().userID);
        params.put(key, String.valueOf(id));
        return send(method, ObtezoUtils.API_HOST + path, params);
    }

    /** Sends the request through the app's queue and waits for the reply body; null on an error. */
    private String send(int method, String url, Map<String, String> params) {
        RequestFuture<String> future = RequestFuture.newFuture();
        ApiRequest request = new ApiRequest(method, url, params, future, future);
        future.setRequest(request);
        NetworkManager.getInstance().add(request);
        try {
            return future.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            AppLogger.error("AccountApi", url + ": " + e);
            return null;
        }
    }

    /** Runs the task on a worker thread, for the blocking calls below. */
    public void execute(Runnable task) {
        workers.execute(task);
    }

    /** A page of the square's posts of board type (100 all, 103 solved, else that board) older than lastPostId (0: newest); the reply is [status, [post...]]. */
    public String getPosts(int type, long lastPostId) {
        return postForm("/post/get_posts/", "type", String.valueOf(type), "last_post_id", String.valueOf(lastPostId));
    }

    /** A page of the posts a user asked (mode 1) or answered (mode 2), older than lastPostId; the reply is [status, [post...]]. */
    public String getUserPosts(int userId, int mode, long lastPostId) {
        return postForm("/post/get_user_posts/", "user_id", String.valueOf(userId), "mode", String.valueOf(mode),
                "last_post_id", String.valueOf(lastPostId));
    }

    /** One post; the reply is [status, post]. */
    public String getPost(long postId) {
        return postForm("/post/get_post/", "post_id", String.valueOf(postId));
    }

    /**
     * A page of a post's replies in the order they were made: the ones just before beforeId when it
     * is above 0, else the ones after afterId; the reply is [status, [reply...]].
     */
    public String getReplies(long postId, long afterId, long beforeId) {
        return postForm("/post/get_replies/", "post_id", String.valueOf(postId), "after_id", String.valueOf(afterId),
                "before_id", String.valueOf(beforeId));
    }

    /** Replies to a post as the current user; the reply is [status, {"reply_id"}]. */
    public String addReply(long postId, String content) {
        return postForm("/post/add_reply/", "post_id", String.valueOf(postId), "user_id", UserInfo.getInstance().userID,
                "content", content);
    }

    /** Posts a question on a board, with its photo (JPEG bytes, may be null) and the friends asked to help (ids joined by ','); the reply is [status, post]. */
    public String addPost(int board, String content, byte[] image, String helperIds) {
        return postForm("/post/add_post/", "user_id", UserInfo.getInstance().userID, "board", String.valueOf(board),
                "content", content, "helpers", helperIds,
                "image", image == null ? "" : Base64.encodeToString(image, Base64.NO_WRAP));
    }

    /**
     * A page of the users whom accountId follows (relationship 1) or who follow accountId (2), after
     * lastUserId; the reply is [status, [user...]].
     */
    public String getFriendList(int relationship, int accountId, int lastUserId, long postId) {
        return postForm("/user/get_friend_list/", "relationship", String.valueOf(relationship),
                "account_id", String.valueOf(accountId), "last_user_id", String.valueOf(lastUserId),
                "post_id", String.valueOf(postId));
    }

    /** A teacher's profile as the current user sees it; the reply is [status, teacher]. */
    public String getTeacherInfo(int teacherId) {
        return postForm("/white_board/teacher_info/", "teacher_id", String.valueOf(teacherId),
                "user_id", UserInfo.getInstance().userID, "install_id", UserInfo.getInstance().getInstallId());
    }

    /** The current user follows (follow 1) or stops following (0) the teacher; the reply is [status, {"relation_type"}]. */
    public String followTeacher(int teacherId, int follow) {
        return postForm("/white_board/follow_teacher/", "teacher_id", String.valueOf(teacherId),
                "user_id", UserInfo.getInstance().userID, "install_id", UserInfo.getInstance().getInstallId(),
                "follow", String.valueOf(follow));
    }

    /**
     * A page of a teacher's comments, newest first, of mode 0 all, 1 good, 2 middle, 3 bad, older than
     * lastCommentTime (0: the newest); the reply is [status, {all_num, high_num, mid_num, low_num}, [comment...]].
     */
    public String fetchTeacherComments(int teacherId, int mode, long lastCommentTime) {
        return postForm("/white_board/teacher_comments/", "teacher_id", String.valueOf(teacherId),
                "mode", String.valueOf(mode), "last_comment_time", String.valueOf(lastCommentTime));
    }

    /** The teachers who tutored the user (type 0) or whom the user follows (1); the reply is {meta, data:{teacher_list}}. */
    public String getMyTeachers(int type) {
        return postForm("/white_board/teachers/mine/", "type", String.valueOf(type),
                "user_id", UserInfo.getInstance().userID, "install_id", UserInfo.getInstance().getInstallId());
    }

    /** The student's rating (stars) and comment of the teacher after a session (lessonId); the reply is {status, msg}. */
    public String submitEvaluation(int teacherUserId, int star, String comment, int lessonId, int anonymous, String sessionKey) {
        return postForm("/white_board/evaluate/", "teacher_id", String.valueOf(teacherUserId), "star", String.valueOf(star),
                "comment", comment, "lesson_id", String.valueOf(lessonId), "anonymous", String.valueOf(anonymous),
                "user_id", UserInfo.getInstance().userID, "session_key", sessionKey);
    }

    /**
     * A page of the user's quality-course orders: type 1 those still to come, 2 the past ones, from
     * pageToken ("" the first page); the reply is {status, msg, data:{lesson_order_list, page_token, left_time}}.
     */
    public String getLessonOrders(int type, String pageToken) {
        return postForm("/lesson/lesson_orders/", "type", String.valueOf(type), "page_token", pageToken,
                "user_id", UserInfo.getInstance().userID);
    }

    /** A page of a simple post's answers: mode 1 from the start, 2 after firstId; the reply is [status, [answer...]]. */
    public String loadPostAnswers(long postId, int mode, long firstId) {
        return postForm("/post/get_post_answers/", "post_id", String.valueOf(postId), "mode", String.valueOf(mode),
                "first_id", String.valueOf(firstId));
    }

    /** A page of a post's answers beyond the loaded ends firstId..lastId: mode 1 from the start, 2 the next. */
    public String loadAnswers(String pushId, long postId, int mode, long firstId, long lastId) {
        return postForm("/post/get_answers/", "push_id", pushId, "post_id", String.valueOf(postId),
                "mode", String.valueOf(mode), "first_id", String.valueOf(firstId), "last_id", String.valueOf(lastId));
    }

    /** Adds (action 0) or removes (1) the question or post in the user's notebook; the reply is [status, note]. */
    public String updateCollection(Question question, Post post, Collection collection, int action) {
        return postForm("/note/update_collection/", "user_id", UserInfo.getInstance().userID, "action", String.valueOf(action),
                "question_id", String.valueOf(question == null ? 0 : question.getSearchResultQuestionId()),
                "post_id", String.valueOf(post == null ? 0 : post.getPostId()),
                "note_id", String.valueOf(collection == null ? 0 : collection.getCollectionId()));
    }

    /** Posts a photographed question (JPEG bytes), for correction or not, as the current user; the reply is [status, post]. */
    public String submitQuestion(String content, byte[] image, boolean correction) {
        return postForm("/post/submit_question/", "user_id", UserInfo.getInstance().userID, "content", content,
                "correction", correction ? "1" : "0", "image", Base64.encodeToString(image, Base64.NO_WRAP));
    }

    /** Orders a good of the mall for its study coins, with where it goes; the reply is [status, order]. */
    public String submitGoodsOrder(String userId, String goodsId, String telephone, String qq, String userName,
                                   String address, String note) {
        return postForm("/mall/submit_order/", "user_id", userId, "goods_id", goodsId, "telephone", telephone,
                "qq", qq, "user_name", userName, "address", address, "note", note);
    }

    /** The lottery's latest winners; the reply is [status, "[winner...]"] (the list as a string). */
    public String fetchLotteryList() {
        return postForm("/mall/lottery_list/");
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
