/*
 * Parsed once from the server's JSON and read-only after that. The JSON constructor fills all six
 * fields with opt reads. The Parcel constructor and writeToParcel carry the same six fields in the
 * same order, so an item can be handed between screens.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A good of the mall as its page describes it: its price in study coins (virtual money), its
 * price in yuan (real money), and its kind: 1 a thing sent by post, 2 and 3 delivered without an
 * address (a top-up, a card).
 */
public class MallItem implements Parcelable {

    private int goodsId;
    private String title;
    private String imageUrl;
    private int type;
    private int virtualMoney;
    private int realMoney;

    public MallItem(JSONObject json) {
        // opt reads never throw: a missing number becomes 0 and a missing title becomes an empty
        // string.
        goodsId = json.optInt("goods_id");
        title = json.optString("title");
        // A JSON null or a missing image_url gives a real null rather than the text "null", so
        // callers can test for "no image" with a plain null check.
        imageUrl = json.isNull("image_url") ? null : json.optString("image_url", null);
        type = json.optInt("type");
        virtualMoney = json.optInt("virtual_money");
        realMoney = json.optInt("real_money");
    }

    /**
     * Reads must follow writeToParcel's order exactly, or fields shift into each other. Adding a
     * field means adding it to both places at the same position.
     */
    private MallItem(Parcel in) {
        goodsId = in.readInt();
        title = in.readString();
        imageUrl = in.readString();
        type = in.readInt();
        virtualMoney = in.readInt();
        realMoney = in.readInt();
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public int getVirtualMoney() {
        return virtualMoney;
    }

    public int getRealMoney() {
        return realMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsId);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeInt(type);
        dest.writeInt(virtualMoney);
        dest.writeInt(realMoney);
    }

    /**
     * The platform uses this to rebuild items, and arrays of items, from a Parcel.
     */
    public static final Creator<MallItem> CREATOR = new Creator<MallItem>() {
        @Override
        public MallItem createFromParcel(Parcel source) {
            return new MallItem(source);
        }

        @Override
        public MallItem[] newArray(int size) {
            return new MallItem[size];
        }
    };
}
