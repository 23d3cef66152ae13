package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A user of the square: the author of a post or reply, a friend or a fan. Two users are equal when
 * their ids are, so a user read back from a Parcel still matches the one handed in.
 */
public class User implements Parcelable {

    private int userId;
    private String userName = "";
    private boolean audioSupported;

    public User() {
    }

    public User(JSONObject json) {
        initFromFriendsListJson(json);
    }

    /** Reads a user object of the server's replies: {"user_id", "user_name"}. */
    public void initFromFriendsListJson(JSONObject json) {
        // optInt and optString give 0 and "" for a missing key, so an empty object yields user 0
        // with an empty name.
        userId = json.optInt("user_id");
        userName = json.optString("user_name");
        // Only exactly 1 counts as supported; a missing key or any other number is false.
        audioSupported = json.optInt("audio_supported") == 1;
    }

    public int getUserId() {
        return userId;
    }

    /** Whether the user's app takes voice replies. */
    public boolean isAudioSupported() {
        return audioSupported;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so name and audio flag may differ between equal users. hashCode
        // returns the id to agree with this.
        return o instanceof User && ((User) o).userId == userId;
    }

    @Override
    public int hashCode() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Teacher reads this part back through User.CREATOR before its own fields. A field added
        // here must also be read in createFromParcel, or every Teacher field after it shifts.
        dest.writeInt(userId);
        dest.writeString(userName);
        // The boolean travels as 1 or 0, matching the == 1 test on read.
        dest.writeInt(audioSupported ? 1 : 0);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            User user = new User();
            user.userId = source.readInt();
            user.userName = source.readString();
            user.audioSupported = source.readInt() == 1;
            return user;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
