/*
 * Bridges JavaScript in a WebView to the activity that hosts it. Methods marked
 * @JavascriptInterface are called on a WebView thread, not the UI thread, so most of them wrap
 * their work in a small Runnable posted with runOnUiThread. Those Runnables read this object's
 * activity and webView fields and answer the page through handleCallBack or a javascript: URL.
 * doLogin, getCurrentGrade, share, stopRecord, playMp3 and pauseMp3 instead run directly on the
 * calling thread. Post loading goes through LoadPostTask: a progress dialog, a background fetch,
 * then the detail screen or an error toast.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The interface for Javascript which is embedded into WebView
 */
public class WebViewJsInterface extends WebJsBridgeBase {

    /**
     * The host activity, read directly by every Runnable. Many actions only do something when it
     * is a BaseBrowserActivity.
     */
    BackActionBarActivity activity;

    public WebViewJsInterface(BackActionBarActivity activity, WebView webView) {
        // The WebView goes to the base class; Runnables such as the ad-support check reach it as
        // webView.
        super(webView);
        this.activity = activity;
    }

    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(new OpenRegisterRunnable(this));
    }

    @JavascriptInterface
    public void joinQQGroup(String key) {
        activity.runOnUiThread(new JoinQqGroupRunnable(this, key));
    }
    
    @JavascriptInterface
    public void doLogin(String username, String password){
        //读取的字符串未被使用
        LeshangxueApplication.getInstance().getResources().getString(2131165310);
        // Everything here runs on the calling WebView thread, in this order: login with the given
        // credentials, the success hook, a data sync, then a config refresh.
        LeshangxueApplication.getInstance().login(username, password, "aishangxue");
        LeshangxueApplication.getInstance().onLoginSuccess();
        DataSyncManager.getInstance().sync();
        AppConfig.refresh();
    }

    @JavascriptInterface
    public void doLogout() {
        activity.runOnUiThread(new DoLogoutRunnable(this));
    }

    @JavascriptInterface
    public void showToast(final String content) {
        activity.runOnUiThread(new ShowToastRunnable(this, content));
    }

    @JavascriptInterface
    public void gotoActivity(final int index) {
        activity.runOnUiThread(new GotoActivityRunnable(this, index));
    }

    @JavascriptInterface
    public void openImage(final String photoUrl, final String thumbUrl) {
        activity.runOnUiThread(new OpenImageRunnable(this, photoUrl, thumbUrl));
    }

    @JavascriptInterface
    public String getCurrentGrade() {
        String currentGrade = GradeMapper.getGradeName(UserInfo.getInstance().getGrade());
        // This value returns straight to JavaScript; a grade with no name maps to "", so the page
        // never receives null.
        return currentGrade == null ? "" : currentGrade;
    }

    @JavascriptInterface
    public void openPost(final String id) {
        activity.runOnUiThread(new OpenPostRunnable(this, id));
    }

    @JavascriptInterface
    public void openTeacherDetail(final String id) {
        activity.runOnUiThread(new OpenTeacherDetailRunnable(this, id));
    }

    @JavascriptInterface
    public void getNetworkType(String jsonArgs) {
        activity.runOnUiThread(new GetNetworkTypeRunnable(this, jsonArgs));
    }

    @JavascriptInterface
    public void finishActivity() {
        activity.runOnUiThread(new FinishActivityRunnable(this));
    }

    @JavascriptInterface
    public void getUserData(String jsonArgs){
        activity.runOnUiThread(new GetUserDataRunnable(this, jsonArgs));
    }

    @JavascriptInterface
    public void getLoginState(String jsonArgs){
        activity.runOnUiThread(new GetLoginStateRunnable(this, jsonArgs));
    }

    @JavascriptInterface
    public void getUserAgent(String jsonArgs){
        activity.runOnUiThread(new GetUserAgentRunnable(this, jsonArgs));
    }

    //跳转到某个用户页
    @JavascriptInterface
    public void gotoOtherUserPage(int userId){
        activity.runOnUiThread(new GotoOtherUserPageRunnable(this, userId));
    }

    //跳转到某个用户页
    @JavascriptInterface
    public void gotoOtherUserPageWithJSON(String user){
        activity.runOnUiThread(new GotoOtherUserPageJsonRunnable(this, user));
    }

    //获取一般颜色
    @JavascriptInterface
    public void getGeneralColor(String jsonArgs){
        activity.runOnUiThread(new GetGeneralColorRunnable(this, jsonArgs));
    }

    @JavascriptInterface
    public void getPost(String jsonArgs){
        // The String form expects the post id as decimal text, such as "42"; the long overload
        // below takes a number.
        activity.runOnUiThread(new GetPostStringIdRunnable(this, jsonArgs));
    }

    @JavascriptInterface
    public void getPost(long postId){
        activity.runOnUiThread(new GetPostRunnable(this, postId));
    }


    /*===========================================*
        接口函数
    *===========================================*/
    @JavascriptInterface
    public void share(){
        // Runs on the calling thread rather than being posted; hosts that are not a
        // BaseBrowserActivity ignore it.
        if (activity instanceof BaseBrowserActivity) {
            BaseBrowserActivity baseBrowserActivity = (BaseBrowserActivity) activity;
            baseBrowserActivity.buildShareBundle();
        }
    }

    @JavascriptInterface
    public void setShareData(String jsonArgs){
        activity.runOnUiThread(new SetShareDataRunnable(this, jsonArgs));
    }

    /*================================================*
        支付
    *================================================*/
    @JavascriptInterface
    public void doPay(int payType, int amount, String url, String attachJson){
        // doPay, doNewPay and recharge differ only in which fields they carry, and each passes
        // them untouched to the browser activity.
        activity.runOnUiThread(new DoPayRunnable(this, payType, amount, url, attachJson));
    }

    @JavascriptInterface
    public void doNewPay(int feeCode, int payType, int amount, String url, String attachJson){
        activity.runOnUiThread(new DoNewPayRunnable(this, feeCode, payType, amount, url, attachJson));
    }

    @JavascriptInterface
    public void recharge(int feeCode, int payType, int amount, int giftPercent, String url, int rechargePageType, String attachJson) {
        activity.runOnUiThread(
                new RechargeRunnable(
                        this, feeCode, payType, amount,
                        giftPercent, url, rechargePageType, attachJson));
    }

    /*================================================*
        广告
    *================================================*/
    @JavascriptInterface
    public void duoMengAD() {
        activity.runOnUiThread(new DuoMengAdRunnable(this));
    }

    @JavascriptInterface
    public void startRecord(final String jsonArgs){
        activity.runOnUiThread(new StartRecordRunnable(this, jsonArgs));
    }

    @JavascriptInterface
    public void stopRecord(){
        // Called directly on the bridge thread, unlike startRecord, which is posted to the UI
        // thread.
        if(activity instanceof BaseBrowserActivity){
            BaseBrowserActivity baseBrowserActivity = (BaseBrowserActivity)activity;
            baseBrowserActivity.stopRecording();
        }
    }

    @JavascriptInterface
    public void playMp3(String id, int length){
        // The id and length go to playAudio as given, with no check here.
        if(activity instanceof BaseBrowserActivity){
            BaseBrowserActivity baseBrowserActivity = (BaseBrowserActivity)activity;
            //播放录音文件
            baseBrowserActivity.playAudio(id, length);
        }
    }

    @JavascriptInterface
    public void pauseMp3(){
        if(activity instanceof BaseBrowserActivity){
            BaseBrowserActivity baseBrowserActivity = (BaseBrowserActivity)activity;
            baseBrowserActivity.pauseAudio();
        }
    }

    @JavascriptInterface
    public void gotoTeacherDetail(int teacherId) {
        activity.runOnUiThread(new GotoTeacherDetailRunnable(this, teacherId));
    }

    @JavascriptInterface
    public void setRightText(String position, String content) {
        activity.runOnUiThread(new SetRightTextRunnable(this, position, content));
    }

    @JavascriptInterface
    public void checkSupportDuoMeng() {
        // The answer comes back by loading a javascript: URL, not through handleCallBack.
        activity.runOnUiThread(new CheckSupportDuoMengRunnable(this));
    }

    @JavascriptInterface
    public void setRightIcon(String position, String iconUrl) {
        activity.runOnUiThread(new SetRightIconRunnable(this, position, iconUrl));
    }

    // 根据帖子id，加载数据，跳转到详情页面
    public class LoadPostTask extends AsyncTask<Long, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch starts; handleResult dismisses this dialog.
            activity.showProgressDialog("加载中..");
        }

        @Override
        protected String doInBackground(Long... params) {
            // Runs off the UI thread, so only the network fetch happens here and all UI work waits
            // for onPostExecute.
            return loadPostJson(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);

        }

        protected String loadPostJson(Long... params) {
            // Only the first id is read; calling execute with no argument would throw
            // ArrayIndexOutOfBoundsException here.
            long postId = params[0];
            // handleResult treats a null return as a failed fetch.
            return AccountApi.getInstance().getPost(postId);
        }

        protected void handleResult(String result){
            // The dialog is dismissed first, so it closes on every outcome, including a null
            // result and bad JSON.
            activity.dismissProgress();
            if (result == null){
                ToastUtil.show("拉取数据出现问题咯");
            } else {
                try {
                    // The reply is read as an array: a status string at index 0 that
                    // ResponseChecker turns into a code, and the post object at index 1, read only
                    // when that code is 0. Any other code shows the error toast.
                    JSONArray jsonArray = new JSONArray(result);
                    int resultNo = ResponseChecker.getStatus(jsonArray.getString(0));
                    if (resultNo == 0) {
                        Post post = new Post(jsonArray.getJSONObject(1));
                        Intent intent = new Intent(activity, QuestionDiscusBoardActivity.class)
                                .putExtra("POST", post);
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.show("拉取数据出现问题咯");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("拉取数据出现问题咯");
                }
                // Reached only for a non-null result, after the toast or navigation; the base
                // AsyncTask onPostExecute does nothing.
                super.onPostExecute(result);
            }
        }

    }
}
