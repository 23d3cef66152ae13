/*
 * Fetches the recorded drawing messages of one tutoring session and replays them on three board
 * views: one for lines, one for text and one for images. onResponse schedules every message on the
 * handler with its own delay, and handleMessage draws each message when it falls due. Replay order
 * therefore follows each message's time and not its position in the array. onDestroy removes every
 * pending message, so nothing queued runs after the screen is gone.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardImageView;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardTextView;
import com.obtezo.zuoyeshenqi.afanti.view.WhiteBoardView;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.GetRequest;
import unnamed.JsonUtil;
import unnamed.NetworkManager;
import unnamed.RequestCallbacks;
import unnamed.ResponseChecker;
import unnamed.ToastUtil;

/**
 * Replays a past whiteboard session (extra tutor_record_id): the server's record of its drawing is
 * drawn again, each line, text and image at its time from the start.
 */
public class WhiteBoardPlaybackActivity extends BackActionBarActivity implements Handler.Callback,
        RequestCallbacks.ResponseListener<String>, RequestCallbacks.ErrorListener {

    private WhiteBoardView lineBoard;
    private WhiteBoardTextView textBoard;
    private WhiteBoardImageView imageBoard;
    /**
     * Uses this activity as its callback, so every scheduled message arrives in handleMessage on
     * the thread that created the activity.
     */
    private final Handler handler = new Handler(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_white_board_playback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("辅导回放");
        lineBoard = (WhiteBoardView) findViewById(R.id.playback_line_board);
        textBoard = (WhiteBoardTextView) findViewById(R.id.playback_text_board);
        imageBoard = (WhiteBoardImageView) findViewById(R.id.playback_image_board);
        // Playback only: touches must not add strokes to the line board.
        lineBoard.setTouchDrawEnable(false);
        showProgressDialog("正在加载");
        // If the extra is missing, the request is sent with tutor_record_id=0.
        NetworkManager.getInstance().add(new GetRequest.Builder()
                .url(ObtezoUtils.BASE_URL + "/white_board/playback/?tutor_record_id=" + getIntent().getIntExtra("tutor_record_id", 0))
                .responseListener(this).errorListener(this).build());
    }

    @Override
    public void onResponse(String response) {
        // Dismissed before the status check, so success and failure both close the dialog.
        dismissProgress();
        // A non-zero status shows the server's message and nothing is scheduled.
        if (ResponseChecker.getStatus(response) != 0) {
            ToastUtil.show(ResponseChecker.getMessage(response));
            return;
        }
        try {
            JSONArray messages = new JSONObject(ResponseChecker.getData(response)).getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // t is the delay in milliseconds from the moment the reply arrives. For example,
                // t=1500 is drawn 1.5 seconds later. Messages with equal t run in array order.
                handler.sendMessageDelayed(handler.obtainMessage(0, message.getString("message")), message.getLong("t"));
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop, but messages already scheduled still play.
            ToastUtil.show("回放数据有误");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        ToastUtil.show("网络连接失败，请稍后再试");
    }

    /** One drawing message of the session, in the form the whiteboard socket carries it. */
    @Override
    public boolean handleMessage(Message msg) {
        // A message that fails to parse is logged and skipped, and the rest of the replay carries
        // on.
        try {
            JSONObject message = new JSONObject((String) msg.obj);
            String type = message.getString("type");
            // A type other than line, txt, image or operation 1 is ignored.
            if (type.equals("line")) {
                lineBoard.drawLine(JsonUtil.fromJson(message.getString("line"), WhiteBoardSocketData.WBMessageLineDetail.class));
            } else if (type.equals("txt")) {
                textBoard.drawText(JsonUtil.fromJson(message.getString("txt"), WhiteBoardSocketData.WBMessageTextDetail.class));
            } else if (type.equals("image")) {
                final WhiteBoardSocketData.WBMessageImageDetail image = JsonUtil.fromJson(message.getString("image"), WhiteBoardSocketData.WBMessageImageDetail.class);
                // The image arrives asynchronously, so it can appear after messages that were
                // scheduled later.
                ImageLoader.getInstance().loadImage(image.url, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        imageBoard.drawImage(image, loadedImage);
                    }
                });
            } else if (type.equals("operation") && message.getInt("operation") == 1) {
                // Clears lines and text; images already drawn stay on their board.
                lineBoard.clear();
                textBoard.clear();
            }
        } catch (JSONException e) {
            AppLogger.error("Playback", "message skipped: " + e);
        }
        // Returning true tells the handler the message has been consumed.
        return true;
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so no drawing is dispatched
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
