/*
 * Holds one order for display and carries it between screens as a Parcelable. It is filled from
 * the server's JSON, through setters, or from a parcel. writeToParcel and CREATOR must keep the
 * same field order, and formatTime turns its seconds into date text.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One order as the result page shows it: number, amount in fen, time in seconds, how it was paid,
 * and the page's type (1 top-up, 2 done with a title and note, 3 failed, maybe to retry).
 */
public class Indent implements Parcelable {

    /**
     * Set only by setRedirectUrl and by the parcel; the JSON constructor leaves it null.
     */
    public String redirectUrl;
    private String orderNo;
    private int amount;
    private int createTime;
    private String payType;
    private String title;
    private String note;
    private int type;
    private int retryFlag;
    private String description;

    public Indent() {
    }

    /** A charge record as the server lists it. */
    public Indent(JSONObject json) {
        // optString and optInt give "" and 0 for missing keys, so no field read here is ever null.
        // retryFlag, redirectUrl and description are not read and stay 0 or null.
        orderNo = json.optString("order_no");
        amount = json.optInt("amount");
        createTime = json.optInt("create_time");
        payType = json.optString("pay_type");
        title = json.optString("title");
        note = json.optString("note");
        type = json.optInt("type");
    }

    /**
     * Converts seconds to milliseconds in long arithmetic, so 1500000000 becomes 1500000000000
     * without int overflow. The text uses the device's default time zone; Locale.CHINA sets only
     * the locale.
     */
    public static String formatTime(long createTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(createTime * 1000));
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRetryFlag() {
        return retryFlag;
    }

    public void setRetryFlag(int retryFlag) {
        this.retryFlag = retryFlag;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * There is no setter, so a value arrives only through a parcel.
     */
    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in createFromParcel. Moving, adding or dropping a
        // field on one side only shifts every later value.
        dest.writeString(orderNo);
        dest.writeInt(amount);
        dest.writeInt(createTime);
        dest.writeString(payType);
        dest.writeString(title);
        dest.writeString(note);
        dest.writeInt(type);
        dest.writeInt(retryFlag);
        dest.writeString(redirectUrl);
        dest.writeString(description);
    }

    public static final Creator<Indent> CREATOR = new Creator<Indent>() {
        @Override
        public Indent createFromParcel(Parcel source) {
            // Fields are assigned directly, so payType, which has no getter, and description,
            // which has no setter, are restored too.
            Indent indent = new Indent();
            indent.orderNo = source.readString();
            indent.amount = source.readInt();
            indent.createTime = source.readInt();
            indent.payType = source.readString();
            indent.title = source.readString();
            indent.note = source.readString();
            indent.type = source.readInt();
            indent.retryFlag = source.readInt();
            indent.redirectUrl = source.readString();
            indent.description = source.readString();
            return indent;
        }

        @Override
        public Indent[] newArray(int size) {
            return new Indent[size];
        }
    };
}
