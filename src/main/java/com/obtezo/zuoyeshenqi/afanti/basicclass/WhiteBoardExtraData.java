/*
 * Carries the origin of a tutoring request: a question id, a post id, a type code and a video
 * path, plus grade and subject set afterward. It is Parcelable. The four constructor values are
 * written first and read back through the four-argument constructor, and grade and subject follow.
 */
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
    private String grade;
    private String subject;

    /**
     * Grade and subject are not set here and stay null until their setters run.
     */
    public WhiteBoardExtraData(long questionId, long postId, int type, String videoPath) {
        this.questionId = questionId;
        this.postId = postId;
        this.type = type;
        this.videoPath = videoPath;
    }

    /**
     * Leaves the ids and type at 0 and every string null.
     */
    public WhiteBoardExtraData() {
    }

    public void setQuestionId(long questionId) { this.questionId = questionId; }
    public void setPostId(long postId) { this.postId = postId; }
    public void setType(int type) { this.type = type; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public void setGrade(String grade) { this.grade = grade; }
    public void setSubject(String subject) { this.subject = subject; }

    /** The subject chosen with the question, which preselects the teachers tab's subject filter. */
    public String getSubject() {
        return subject;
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
        dest.writeString(grade);
        dest.writeString(subject);
    }

    public static final Creator<WhiteBoardExtraData> CREATOR = new Creator<WhiteBoardExtraData>() {
        @Override
        public WhiteBoardExtraData createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so these reads take questionId, postId, type
            // and videoPath in the order writeToParcel wrote them.
            WhiteBoardExtraData data = new WhiteBoardExtraData(source.readLong(), source.readLong(), source.readInt(), source.readString());
            // Grade and subject were written last, so these two reads must stay after the
            // constructor's four.
            data.grade = source.readString();
            data.subject = source.readString();
            return data;
        }

        @Override
        public WhiteBoardExtraData[] newArray(int size) {
            return new WhiteBoardExtraData[size];
        }
    };
}
