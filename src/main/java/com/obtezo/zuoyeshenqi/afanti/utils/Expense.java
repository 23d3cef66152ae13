package com.obtezo.zuoyeshenqi.afanti.utils;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One spending record: a tutoring class (type 1) or another spending, its amount in fen (a refund
 * is negative) and time in seconds.
 */
public class Expense implements Parcelable {
    private int id;
    private int type;
    private String title;
    private int amount;
    private long time;

    public Expense(JSONObject json) {
        id = json.optInt("id");
        type = json.optInt("type");
        title = json.optString("title");
        // Negative for a refund.
        amount = json.optInt("amount");
        // Seconds, not milliseconds.
        time = json.optLong("time");
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must go into
     * both at the same place.
     */
    private Expense(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        title = in.readString();
        amount = in.readInt();
        time = in.readLong();
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeInt(amount);
        dest.writeLong(time);
    }

    /** A length in seconds as minutes and seconds ("12:05"), as the teachers tab shows a playback's. */
    public static String format(int seconds) {
        // Minutes are not capped at 59: 725 gives "12:05" and 3725 gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static final Creator<Expense> CREATOR = new Creator<Expense>() {
        @Override
        public Expense createFromParcel(Parcel source) {
            return new Expense(source);
        }

        @Override
        public Expense[] newArray(int size) {
            return new Expense[size];
        }
    };
}
