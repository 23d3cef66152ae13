package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as posts and answers carry them.
 */
public class User implements Parcelable {

    private int userId;
    private boolean audioSupported;

    public int getUserId() { return userId; }
    public boolean isAudioSupported() { return audioSupported; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(audioSupported ? 1 : 0);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            User user = new User();
            user.userId = in.readInt();
            user.audioSupported = in.readInt() == 1;
            return user;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
