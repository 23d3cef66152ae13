/*
 * Keeps the user's profile in one shared instance. load fills it from the
 * "FIRST_PREFERENCES_2_0_0" preferences, update overlays fields from server replies, and
 * setCashBalance pushes the shown balance to registered listeners. checkInstallId gives the
 * install a lasting id. A parcel carries only the id, name and avatar, and the copy it yields is a
 * separate object, not the shared one.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.view.VView;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.PreferenceStore;

/**
 * The logged-in user, one per app, kept in the preferences; Parcelable so screens can hand it on.
 */
public class UserInfo implements Parcelable {

    /**
     * Created along with the class; getInstance always returns this one object, while CREATOR
     * builds others.
     */
    private static final UserInfo instance = new UserInfo();

    /**
     * Every string starts as "", so getters return "" rather than null before load runs.
     */
    public String userID = "";
    public String iconURL = "";
    private String name = "";
    private String installId = "";
    private String pushId = "";
    private String telephone = "";
    private String qq = "";
    private String grade = "";
    private String gender = "";
    private String secretId = "";
    private int certify;
    private int fcloverLevel;
    private int accountBalance;
    private String cashBalance = "";

    public static UserInfo getInstance() {
        return instance;
    }

    /**
     * Missing keys read as "" or 0. pushId and cashBalance are not read from here and keep their
     * current values.
     */
    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        userID = prefs.getString("USER_ID", "");
        name = prefs.getString("USER_NAME", "");
        iconURL = prefs.getString("USER_ICON", "");
        installId = prefs.getString("INSTALL_ID", "");
        telephone = prefs.getString("TELEPHONE", "");
        qq = prefs.getString("QQ", "");
        grade = prefs.getString("GRADE", "");
        gender = prefs.getString("GENDER", "");
        secretId = prefs.getString("SECRET_ID", "");
        certify = prefs.getInt("CERTIFY", 0);
        fcloverLevel = prefs.getInt("FCLOVER_LEVEL", 0);
        accountBalance = prefs.getInt("ACCOUNT_BALANCE", 0);
    }

    /** The profile parts of a server reply (user, stats): name, avatar, level, badge, balance. */
    public void update(JSONObject json) {
        // Each opt call falls back to the current value, so keys absent from a reply leave their
        // fields unchanged: a reply holding only "account_balance" changes just the balance.
        name = json.optString("user_name", name);
        iconURL = json.optString("icon_url", iconURL);
        certify = json.optInt("certify", certify);
        fcloverLevel = json.optInt("fclover_level", fcloverLevel);
        accountBalance = json.optInt("account_balance", accountBalance);
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getQQ() {
        return qq;
    }

    public String getGrade() {
        return grade;
    }

    public String getGender() {
        return gender;
    }

    public String getSecretId() {
        return secretId;
    }

    /** The badge: certified users (certify 1) get RENZHENG. */
    public VView.V getCertify() {
        return certify == 1 ? VView.V.RENZHENG : VView.V.NONE;
    }

    public int getFcloverLevel() {
        return fcloverLevel;
    }

    public int getAccountBalance() {
        return accountBalance;
    }

    /**
     * An empty or non-numeric userID, as before login, gives 0 rather than an exception.
     */
    public int getUserId() {
        try {
            return Integer.parseInt(userID);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The push channel's id of this device, sent when answers are fetched; empty without push. */
    public String getPushId() {
        return pushId;
    }

    public String getInstallId() {
        return installId;
    }

    /** Gives this install its id (INSTALL_ID) the first time, and keeps it. */
    public void checkInstallId(Context context) {
        // Runs only while no id is held; once one is set, later calls keep it.
        if (installId.isEmpty()) {
            installId = UUID.randomUUID().toString();
            PreferenceStore.getInstance().putString("INSTALL_ID", installId).apply();
        }
    }

    /** The wallet balance as shown, in yuan. */
    public String getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
        // Listeners run at once on the calling thread, in the order they were added.
        for (OnCashBalanceChangeListener listener : cashBalanceListeners) {
            listener.onCashBalanceChanged(cashBalance);
        }
    }

    /** Hears each balance stored with setCashBalance. */
    public interface OnCashBalanceChangeListener {
        void onCashBalanceChanged(String cashBalance);
    }

    /**
     * A copy-on-write list lets a listener add another listener during the loop in setCashBalance
     * without a ConcurrentModificationException.
     */
    private final transient List<OnCashBalanceChangeListener> cashBalanceListeners =
            new CopyOnWriteArrayList<OnCashBalanceChangeListener>();

    public void addOnCashBalanceChangeListener(OnCashBalanceChangeListener listener) {
        cashBalanceListeners.add(listener);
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
        // Only these three fields travel, and createFromParcel must read them in this order. Every
        // other field on the copy keeps its initial "" or 0.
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
