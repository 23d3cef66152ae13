/*
 * Requests a profile by user id in onCreate and fills the detail views from the reply.
 * getProfileUserId and isOwnProfile are the hooks a subclass overrides to show another user: the
 * id decides the request URL, and isOwnProfile decides whether phone and QQ are visible. The
 * activity is its own response and error listener.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GetRequest;
import unnamed.ImageDisplayHelper;
import unnamed.NetworkManager;
import unnamed.RequestCallbacks;
import unnamed.ToastUtil;

/**
 * A user's profile from the server: avatar, name, grade, gender, and for the user's own profile
 * the phone number and QQ.
 */
public class PersonalityDetailActivity extends BackActionBarActivity
        implements RequestCallbacks.ResponseListener<String>, RequestCallbacks.ErrorListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personality_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("详细资料");
        // getProfileUserId is called here during super.onCreate, before a subclass's own onCreate
        // body runs, so an override can depend only on the intent.
        NetworkManager.getInstance().add(new GetRequest.Builder()
                .url(ObtezoUtils.BASE_URL + "/user/profile/?user_id=" + getProfileUserId())
                .responseListener(this).errorListener(this).build());
    }

    /** Whose profile this is: the logged-in user's. */
    protected int getProfileUserId() {
        return UserInfo.getInstance().getUserId();
    }

    protected boolean isOwnProfile() {
        return true;
    }

    @Override
    public void onResponse(String response) {
        try {
            // The user object is element 1 of the reply array; a malformed reply or a shorter
            // array throws and lands in the catch.
            JSONObject user = new JSONArray(response).getJSONObject(1);
            // Missing keys read as "", so a reply without "grade" shows the bare label; certify 1
            // draws the RENZHENG badge, any other value none.
            ImageDisplayHelper.loadAvatar((VView) findViewById(R.id.detail_avatar), user.optString("icon_url"),
                    user.optInt("certify") == 1 ? VView.V.RENZHENG : VView.V.NONE);
            ((TextView) findViewById(R.id.detail_name)).setText(user.optString("user_name"));
            ((TextView) findViewById(R.id.detail_grade)).setText("年级：" + user.optString("grade"));
            ((TextView) findViewById(R.id.detail_gender)).setText("性别：" + user.optString("gender"));
            ((TextView) findViewById(R.id.detail_phone)).setText("手机号：" + user.optString("telephone"));
            ((TextView) findViewById(R.id.detail_qq)).setText("QQ：" + user.optString("qq"));
            // Phone and QQ are always filled but hidden unless this is the user's own profile.
            int own = isOwnProfile() ? View.VISIBLE : View.GONE;
            findViewById(R.id.detail_phone).setVisibility(own);
            findViewById(R.id.detail_qq).setVisibility(own);
        } catch (Exception e) {
            ToastUtil.show("获取资料失败");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network error only shows a toast; no retry is made.
        ToastUtil.show(getString(R.string.TcpConnectionFailed));
    }
}
