package com.obtezo.zuoyeshenqi.afanti.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * How a section tile of the teachers tab is animated: the frames' image addresses and their
 * duration in milliseconds.
 */
public class AnimationData {
    public String[] images = new String[0];
    public int duration;

    public static AnimationData parseAnimationData(JSONObject object) {
        AnimationData data = new AnimationData();
        JSONArray array = object.optJSONArray("images");
        // Without an images array the frames stay an empty array, never null.
        if (array != null) {
            data.images = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                data.images[i] = array.optString(i);
            }
        }
        // A missing duration gives 0.
        data.duration = object.optInt("duration");
        return data;
    }
}
