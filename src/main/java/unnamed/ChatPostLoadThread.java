/*
 * Loads a post on a worker thread and reports back through the chat activity's handler. It sends
 * message 4 with the parsed Post when the status from array element 0 is 0, otherwise empty
 * message 5. The response must be a JSON array whose element 1 holds the post object.
 */
package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatPostLoadThread extends Thread {

    final ChatActivity activity;

    public ChatPostLoadThread(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String jsonString = AccountApi.getInstance().getPost(
                    ChatActivity.getPostId(activity));
            AppLogger.debug("getpost", jsonString);
            JSONArray arr = new JSONArray(jsonString);
            if (ResponseChecker.getStatus(arr.getString(0)) == 0) {
                Post post = new Post(new JSONObject(
                        arr.getString(1)));
                Message msg = new Message();
                msg.what = 4;
                msg.obj = post;
                activity.handler.sendMessage(msg);
            } else {
                activity.handler.sendEmptyMessage(5);
            }
        } catch (Exception e) {
            AppLogger.error("MessageAdapterMyQuestion",
                    "error," + e);
            activity.handler.sendEmptyMessage(5);
        }
    }

}
