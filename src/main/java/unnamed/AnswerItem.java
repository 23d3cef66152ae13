package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import org.json.JSONObject;

/**
 * One answer to a posted question.
 */
public class AnswerItem {

    private final long id;
    private final User user;
    private int resolveStatus;

    public AnswerItem(JSONObject json) {
        id = json.optLong("id");
        user = new User();
        resolveStatus = json.optInt("resolve_status");
    }

    public long getId() { return id; }
    public User getUser() { return user; }
    public void setResolveStatus(int resolveStatus) { this.resolveStatus = resolveStatus; }
}
