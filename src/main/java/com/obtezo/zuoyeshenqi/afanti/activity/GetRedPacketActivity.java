/*
 * Shows a red packet's title and text from the launching Intent. When the user taps the open area,
 * it fetches that packet's bonus list over the network and shows it. While a request runs an icon
 * spins, and the icon's visibility also serves as the in-flight flag, so startLoading sends at
 * most one request at a time and both response listeners hide the icon again. A successful load
 * goes to showBonuses, which fills the ListView and replaces the tap handler so that later taps no
 * longer reload.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;
import com.obtezo.zuoyeshenqi.afanti.pojo.GetRedPackets;
import com.obtezo.zuoyeshenqi.afanti.pojo.RedPacketPojo;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.List;

import unnamed.BonusListAdapter;
import unnamed.GetRequest;
import unnamed.JsonUtil;
import unnamed.LoadClickListener;
import unnamed.NetworkManager;
import unnamed.ParseResult;
import unnamed.RequestCallbacks;
import unnamed.ResponseChecker;
import unnamed.ShowBonusClickListener;
import unnamed.ToastUtil;

/**
 * 获取红包的页面
 */
public class GetRedPacketActivity extends BackActionBarActivity {
    /**
     * Read from the Intent in readIntentData. requestRedPackets reads its id, so it has to be set
     * before any load starts.
     */
    private RedPacketPojo redPacket;
    private TextView titleView;
    private TextView contentView;
    private RelativeLayout clickArea;
    private TextView actionText;
    private ImageView loadingIcon;
    private ListView listView;
    /**
     * Created on the first showBonuses call and reused after that.
     */
    private BonusListAdapter adapter;
    private RotateAnimation rotateAnimation;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_get_red_packet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // Views are looked up first because readIntentData writes the packet text into them.
        initViews();
        //解析数据
        readIntentData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.red_packet_title);
        contentView = (TextView) findViewById(R.id.red_packet_content);
        listView = (ListView) findViewById(R.id.red_packets_list);
        clickArea = (RelativeLayout) findViewById(R.id.open_red_packet_area);
        actionText = (TextView) findViewById(R.id.red_packet_click_text);
        loadingIcon = (ImageView) findViewById(R.id.red_packet_loading_state);
        loadingIcon.setVisibility(View.INVISIBLE);
        // One full turn around the icon's own centre (pivot 0.5, 0.5 relative to itself), taking
        // 500 ms per turn and repeating at constant speed until clearAnimation stops it.
        rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        clickArea.setOnClickListener(new LoadClickListener(this));
    }

    /**
     * Static entry point that forwards to the private startLoading, so code outside the class can
     * start a load.
     */
    public static void triggerLoad(GetRedPacketActivity activity) {
        activity.startLoading();
    }

    private void startLoading() {
        // A visible icon means a request is already in flight, so a second tap during a load skips
        // this block and sends nothing.
        if (loadingIcon.getVisibility() != View.VISIBLE) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(rotateAnimation);
            requestRedPackets();
        }
    }

    private void readIntentData() {
        redPacket = (RedPacketPojo) getIntent().getSerializableExtra("red_packet_activity");
        if (redPacket != null) {
            titleView.setText(redPacket.title);
            contentView.setText(redPacket.content);
        }
    }

    public void onClickClose(View v) {
        finish();
    }

    private void requestRedPackets() {
        // For a packet id of 42 the request goes to BASE_URL followed by
        // /white_board/42/red_packets/.
        String url = ObtezoUtils.BASE_URL + "/white_board/" + redPacket.id + "/red_packets/";
        GetRequest redPacketRequest = new GetRequest.Builder()
                .url(url).get()
                .responseListener(new RedPacketResponseListener())
                .errorListener(new VolleyErrorListener())
                .build();
        NetworkManager.getInstance().add(redPacketRequest);
    }

    public void showBonuses(List<Bonus> bonuses, String instruction) {
        // The first call creates the adapter. Later calls only replace its data, so the list keeps
        // the same adapter.
        if (adapter == null) {
            adapter = new BonusListAdapter(this, bonuses);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(bonuses);
        }
        listView.setVisibility(View.VISIBLE);
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.INVISIBLE);
        // An empty or null instruction clears the text, so the packet content set from the Intent
        // is not left beside the list.
        if (TextUtils.isEmpty(instruction)) {
            contentView.setText("");
        } else {
            contentView.setText(instruction);
        }
        actionText.setText(getString(R.string.whiteboard_bonus_message));
        // From here on, a tap on the area goes to the bonus listener instead of starting another
        // load.
        clickArea.setOnClickListener(new ShowBonusClickListener(this));
    }

    class RedPacketResponseListener implements RequestCallbacks.ResponseListener<String> {
        @Override
        public void onResponse(String response) {
            // Any answer ends the load, so the tap area can start another. A null parse result is
            // reported as a network problem. Code 0 means success. Any other code shows the server
            // message and closes the page.
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
            ParseResult result = ResponseChecker.parse(response);
            if (result == null) {
                ToastUtil.show("请检查网络!");
            } else if (result.getCode() == 0) {
                String data = ResponseChecker.getData(response);
                // If the code is 0 but there is no data, nothing is shown. The spinner is already
                // hidden, so another tap retries the load.
                if (!TextUtils.isEmpty(data)) {
                    GetRedPackets pack = JsonUtil.fromJson(data, GetRedPackets.class);
                    if (pack == null) {
                        ToastUtil.show("获取数据错误!");
                    } else {
                        showBonuses(pack.items, pack.instruction);
                    }
                }
            } else {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
                ToastUtil.show(result.getMessage());
                finish();
            }
        }
    }

    class VolleyErrorListener implements RequestCallbacks.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failure only stops the spinner and shows no message. The load listener stays in
            // place, so the next tap retries.
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
    }

}
