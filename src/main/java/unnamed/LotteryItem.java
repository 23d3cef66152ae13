/*
 * One lottery winner read from a JSON object.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One winner of the lottery: who, what and when.
 */
public class LotteryItem {

    private final String userName;
    private final String prize;
    private final String time;

    public LotteryItem(JSONObject json) {
        // optString returns "" for a missing key, so the getters never return null for absent
        // fields.
        userName = json.optString("user_name");
        prize = json.optString("prize");
        time = json.optString("time");
    }

    public String getUserName() {
        return userName;
    }

    public String getPrize() {
        return prize;
    }

    public String getTime() {
        return time;
    }
}
