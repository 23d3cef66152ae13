/*
 * Loads the composition's URL in a WebView and keeps the title bar's collect label in step with
 * the server. The same status request serves two purposes, decided by the callback:
 * CollectStateCallback only displays the state, while CollectToggleCallback, used after a
 * logged-in tap, leads on to `requestCollect`. The collect response listener is given the
 * requested value so `setFavorite` can show the confirmed state.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.CollectStateCallback;
import unnamed.CollectStatusErrorListener;
import unnamed.CollectStatusResponseListener;
import unnamed.CollectToggleCallback;
import unnamed.CompositionApi;
import unnamed.FavoriteErrorListener;
import unnamed.FavoriteResponseListener;

/**
 * A composition's page (extras "composition_id" and "composition_url") with the collect control
 * at the right of the title bar: it shows the server's collect status, and a tap asks the status
 * again and sends the opposite.
 */
public class ChineseCompositionDetailActivity extends BackActionBarActivity {

    /**
     * Taken from the Intent in onCreate; every status and collect request sends it.
     */
    private String compositionId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chinese_composition_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("作文详情");
        compositionId = getIntent().getStringExtra("composition_id");
        ((WebView) findViewById(R.id.composition_web)).loadUrl(getIntent().getStringExtra("composition_url"));
        requestCollectStatus(new CollectStateCallback(this));
    }

    @Override
    public void onActionBarRightItemClick() {
        // Nothing is sent when `checkLogin` returns false.
        if (checkLogin()) {
            requestCollectStatus(new CollectToggleCallback(this));
        }
    }

    /**
     * The same callback is handed to both the success and the error listener, so whichever answer
     * comes back reaches that one callback.
     */
    private void requestCollectStatus(CollectCallback callback) {
        CompositionApi.getInstance().requestCollectStatus(compositionId,
                new CollectStatusResponseListener(this, callback), new CollectStatusErrorListener(this, callback));
    }

    private void sendCollect(boolean collect) {
        // The requested value goes to the response listener, which can then report the new state
        // through `setFavorite`.
        CompositionApi.getInstance().collect(compositionId, collect,
                new FavoriteResponseListener(this, collect), new FavoriteErrorListener(this));
    }

    private void updateCollectView(boolean collected) {
        // The label reads 已收藏 when collected and 收藏 otherwise.
        setActionBarRightText(collected ? "已收藏" : "收藏");
    }

    public static void showCollectState(ChineseCompositionDetailActivity activity, boolean collected) {
        activity.updateCollectView(collected);
    }

    /** Sends a collect (true) or uncollect (false) request. */
    public static void requestCollect(ChineseCompositionDetailActivity activity, boolean collect) {
        activity.sendCollect(collect);
    }

    /** Applies the state the server confirmed. */
    public static void setFavorite(ChineseCompositionDetailActivity activity, boolean collected) {
        activity.updateCollectView(collected);
    }

    /**
     * Receives the collect state that a status request produced; each caller passes its own
     * handling.
     */
    public interface CollectCallback {
        void onResult(boolean collected);
    }
}
