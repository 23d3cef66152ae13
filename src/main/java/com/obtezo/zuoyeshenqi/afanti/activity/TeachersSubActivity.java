package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CachedRequest;
import unnamed.HomeDataParser;
import unnamed.NetworkManager;
import unnamed.ParseResult;
import unnamed.RequestCallbacks;
import unnamed.ResponseChecker;
import unnamed.ToastUtil;

/**
 * The teachers tab's sub page (smallest working form, from the tab's callers): the teachers the
 * user was tutored by (extra traing_or_att 0) or follows (1), from the server's teachers list; a
 * row opens the teacher's profile. The whiteboard data (wbExtraData) goes on with it.
 */
public class TeachersSubActivity extends BackActionBarActivity {

    private final List<Teacher> teachers = new ArrayList<Teacher>();
    private ListView listView;
    private TextView emptyView;
    private int tab;
    public WhiteBoardExtraData whiteBoardData;

    @Override
    protected int getLayoutResId() {
        return R.layout.teachers_sub_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tab = getIntent().getIntExtra("traing_or_att", 0);
        whiteBoardData = getIntent().getParcelableExtra("wbExtraData");
        setActionBarAsBack(tab == 0 ? "辅导过的老师" : "关注的老师");
        listView = (ListView) findViewById(R.id.teachers_sub_list);
        emptyView = (TextView) findViewById(R.id.teachers_sub_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(TeachersSubActivity.this, TeacherInfoActivity.class)
                        .putExtra("user_id", teachers.get(position).getUserId()));
            }
        });
        load();
    }

    private void load() {
        String url = ObtezoUtils.BASE_URL + "/white_board/teachers/mix_list/?install_id="
                + UserInfo.getInstance().getInstallId() + "&version=" + ObtezoUtils.getVersionName()
                + "&platform=a&terminal_type=2";
        NetworkManager.getInstance().addRequest((Request) new CachedRequest.Builder().setUrl(url).setMethod(0)
                .setListener(new RequestCallbacks.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        show(response);
                    }
                })
                .setErrorListener(new RequestCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show("请检查网络!");
                    }
                }).build());
    }

    private void show(String response) {
        ParseResult result = ResponseChecker.parse(response);
        if (result == null || result.getStatus() != 0) {
            ToastUtil.show(result == null ? "请检查网络!" : result.getMessage());
            return;
        }
        HomeDataParser parser = new HomeDataParser();
        parser.parseHomeData(ResponseChecker.getData(response));
        List<Teacher> list = tab == 0 ? parser.getTutoredTeachers() : parser.getAttentionedTeachers();
        teachers.clear();
        if (list != null) {
            teachers.addAll(list);
        }
        List<String> rows = new ArrayList<String>();
        for (Teacher teacher : teachers) {
            rows.add(teacher.getName() + "  " + teacher.getGrade() + teacher.getSubject());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        emptyView.setVisibility(teachers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
