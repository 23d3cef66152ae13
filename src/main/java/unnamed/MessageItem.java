package unnamed;

import org.json.JSONObject;

/**
 * One message of the message centre: who or what it is from, its text and when it came.
 */
public class MessageItem {

    private final String title;
    private final String content;
    private final String time;

    /**
     * org.json's optString gives an empty string for a missing key, so every field is non-null
     * even when the reply leaves it out.
     */
    public MessageItem(JSONObject json) {
        title = json.optString("title");
        content = json.optString("content");
        time = json.optString("time");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
