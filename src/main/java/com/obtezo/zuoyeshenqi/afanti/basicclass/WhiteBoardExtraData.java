package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a tutoring request started from (a searched question, a post, a video), carried through
 * payment and back to the teachers tab as extra "wbExtraData".
 */
public class WhiteBoardExtraData implements Parcelable {

    private long questionId;
    private long postId;
    private int type;
    private String videoPath;

    public WhiteBoardExtraData(long questionId, long postId, int type, String videoPath) {
        this.questionId = questionId;
        this.postId = postId;
        this.type = type;
        this.videoPath = videoPath;
    }

    public long getQuestionId() {
        return questionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(questionId);
        dest.writeLong(postId);
        dest.writeInt(type);
        dest.writeString(videoPath);
    }

    public static final Creator<WhiteBoardExtraData> CREATOR = new Creator<WhiteBoardExtraData>() {
        @Override
        public WhiteBoardExtraData createFromParcel(Parcel source) {
            return new WhiteBoardExtraData(source.readLong(), source.readLong(), source.readInt(), source.readString());
        }

        @Override
        public WhiteBoardExtraData[] newArray(int size) {
            return new WhiteBoardExtraData[size];
        }
    };
}
