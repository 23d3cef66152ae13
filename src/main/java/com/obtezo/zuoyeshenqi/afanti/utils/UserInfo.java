package com.obtezo.zuoyeshenqi.afanti.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user, one per app, kept in the preferences; Parcelable so screens can hand it on.
 */
public class UserInfo implements Parcelable {

    private static final UserInfo instance = new UserInfo();

    public String userID = "";
    public String iconURL = "";
    private String name = "";
    private String installId = "";
    private String cashBalance = "";

    public static UserInfo getInstance() {
        return instance;
    }

    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        userID = prefs.getString("USER_ID", "");
        name = prefs.getString("USER_NAME", "");
        iconURL = prefs.getString("USER_ICON", "");
        installId = prefs.getString("INSTALL_ID", "");
    }

    public int getUserId() {
        try {
            return Integer.parseInt(userID);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getInstallId() {
        return installId;
    }

    /** The wallet balance as shown, in yuan. */
    public String getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(name);
        dest.writeString(iconURL);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            UserInfo user = new UserInfo();
            user.userID = source.readString();
            user.name = source.readString();
            user.iconURL = source.readString();
            return user;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
