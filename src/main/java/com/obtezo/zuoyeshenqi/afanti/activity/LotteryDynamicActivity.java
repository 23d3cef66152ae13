/*
 * Shows a ranked list of lottery entries loaded from the server. onCreate shows a progress dialog
 * and hands a ListLoadTask to AccountApi's executor. The task fetches a JSON string and posts it,
 * tagged MSG_LOAD_LIST, to the handler built from this activity. handleLoadResult expects that
 * message: it closes the dialog, rejects a null or non-zero-status result with a toast, then turns
 * the inner JSON array into LotteryItem rows shown through LotteryListAdapter.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.LotteryItem;
import unnamed.LotteryListAdapter;
import unnamed.LotteryMessageHandler;
import unnamed.ResponseChecker;
import unnamed.ToastUtil;

@Deprecated
public class LotteryDynamicActivity extends BackActionBarActivity {

    /**
     * ListLoadTask posts its result here; the handler is created with this activity so it can
     * reach it.
     */
    private Handler handler = new LotteryMessageHandler(this);

    private ArrayList<LotteryItem> lotteryItems;
    private ListView listView;

    private final static int  MSG_LOAD_LIST = 1, MSG_RETRY = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarAsBack("TOP10排行榜");
        // Must be assigned before the load starts, because handleLoadResult sets the adapter on
        // this view.
        listView = (ListView) findViewById(R.id.lv_lottery);

        loadLotteryList();

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottery_dynamic;
    }

    private void loadLotteryList() {
        showProgressDialog("加载中..");
        AccountApi.getInstance().execute(new ListLoadTask());
    }

    /**
     * msg.obj must be a String or null; any other type makes this cast throw ClassCastException.
     */
    public void handleLoadResult(Message msg) {
        dismissProgress();
        String result = (String) msg.obj;
        // Both failure paths show the same toast and leave the list as it was.
        if (result == null) {
            ToastUtil.show("获取失败..");
            return;
        } else {
            int code = ResponseChecker.getStatus(result);
            if (code != 0) {
                ToastUtil.show("获取失败..");
                return;
            }
        }
        try {
            JSONArray array = new JSONArray(result);
            AppLogger.info("My_Record ***** :", result);
            // The outer array's element at index 1 is itself JSON text and is parsed again, e.g.
            // [x, "[{..},{..}]"] yields two items.
            String listJson = array.getString(1);
            JSONArray jsonArray = new JSONArray(listJson);
            int size = jsonArray.length();
            // A fresh list per load, so a second load replaces the old rows rather than appending.
            lotteryItems = new ArrayList<LotteryItem>();
            for (int i = 0; i < size; i++) {
                JSONObject json = new JSONObject(jsonArray.getString(i));
                LotteryItem item = new LotteryItem(json);
                lotteryItems.add(item);
            }
            LotteryListAdapter adapter = new LotteryListAdapter(lotteryItems, this);
            listView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handleEmptyResult(Message message) {


    }

    public class ListLoadTask implements Runnable {

        @Override
        public void run() {
            // The fetched string may be null; it is passed on unchanged, and handleLoadResult
            // treats null as a failure.
            String listJson = AccountApi.getInstance().fetchLotteryList();
            Message message = Message.obtain();
            message.obj = listJson;
            message.what = MSG_LOAD_LIST;
            handler.sendMessage(message);
        }
    }


}
