package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import org.json.JSONObject;

/**
 * One answer to a posted question: who gave it, what it says, and whether it solved the question.
 */
public class AnswerItem {

    private final long id;
    private final User user;
    private final String content;
    private int resolveStatus;

    public AnswerItem(JSONObject json) {
        id = json.optLong("id");
        JSONObject userJson = json.optJSONObject("user");
        // A missing user object yields an empty User, so getUser never returns null.
        user = userJson == null ? new User() : new User(userJson);
        content = json.optString("content");
        // Missing fields read as 0 or as empty text, never null.
        resolveStatus = json.optInt("resolve_status");
    }

    public long getId() { return id; }
    public User getUser() { return user; }
    public String getContent() { return content; }
    public int getResolveStatus() { return resolveStatus; }
    /**
     * Only the resolve status can change after parsing.
     */
    public void setResolveStatus(int resolveStatus) { this.resolveStatus = resolveStatus; }
}
