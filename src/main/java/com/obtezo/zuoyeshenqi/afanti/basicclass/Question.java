/*
 * A photographed question is built from its local facts: the image path, the time, the user, the
 * install id and a first answer status. Search results are filled in later through setters as they
 * arrive. The answer status lives in a nested mutable holder that getAnswerStatus hands out
 * directly, so a caller who changes questionStatus on it changes the question. writeToParcel and
 * the creator move all seventeen values in one fixed order.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photographed question and what its search found: the local image, the upload's url, the
 * search result id and status, and the answer's html with its extras.
 */
public class Question implements Parcelable {

    /** The search's status: 1 answered, 0 or below not (yet) answered. */
    public static class AnswerStatus {
        public int questionStatus;
    }

    private String imagePath;
    private long time;
    private int userId;
    private String installId;
    private int state;
    /**
     * Final: one holder is made per question and only its questionStatus changes, so a reference
     * taken from getAnswerStatus stays current after setQuestionStatus.
     */
    private final AnswerStatus answerStatus = new AnswerStatus();
    private long searchResultQuestionId;
    private String imageUrl;
    private String sharedUrl;
    private String grade;
    private String subject;
    private int photoGuideFlag;
    private int inMyNoteBook;
    private boolean spam;
    private String resultData;
    private String resultExtra;
    private String resultInfo;

    /**
     * Fields the constructor does not take start at 0, false or null until their setters run.
     */
    public Question(String imagePath, long time, int userId, String installId, int questionStatus) {
        this.imagePath = imagePath;
        this.time = time;
        this.userId = userId;
        this.installId = installId;
        this.answerStatus.questionStatus = questionStatus;
    }

    public String getImagePath() { return imagePath; }
    public long getTime() { return time; }
    public int getUserId() { return userId; }
    public String getInstallId() { return installId; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public AnswerStatus getAnswerStatus() { return answerStatus; }
    /**
     * Same as assigning getAnswerStatus().questionStatus.
     */
    public void setQuestionStatus(int status) { answerStatus.questionStatus = status; }
    public long getSearchResultQuestionId() { return searchResultQuestionId; }
    public void setSearchResultQuestionId(long id) { this.searchResultQuestionId = id; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getSharedUrl() { return sharedUrl; }
    /** The question as a request for help sends it: the address of its uploaded photo. */
    public String getQuestionText() { return imageUrl; }
    public void setSharedUrl(String sharedUrl) { this.sharedUrl = sharedUrl; }
    public String getGrade() { return grade; }
    public void setGrade(String grade) { this.grade = grade; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public int getPhotoGuideFlag() { return photoGuideFlag; }
    public void setPhotoGuideFlag(int flag) { this.photoGuideFlag = flag; }
    public int getInMyNoteBook() { return inMyNoteBook; }
    public void setInMyNoteBook(int inMyNoteBook) { this.inMyNoteBook = inMyNoteBook; }
    public boolean isSpam() { return spam; }
    public void setSpam(boolean spam) { this.spam = spam; }
    public String getResultData() { return resultData; }
    public void setResultData(String resultData) { this.resultData = resultData; }
    public String getResultExtra() { return resultExtra; }
    public void setResultExtra(String resultExtra) { this.resultExtra = resultExtra; }
    public String getResultInfo() { return resultInfo; }
    public void setResultInfo(String resultInfo) { this.resultInfo = resultInfo; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first four writes match the constructor's first four arguments, which the creator
        // reads first.
        dest.writeString(imagePath);
        dest.writeLong(time);
        dest.writeInt(userId);
        dest.writeString(installId);
        dest.writeInt(state);
        // The answer status travels as its single int, not as an object.
        dest.writeInt(answerStatus.questionStatus);
        dest.writeLong(searchResultQuestionId);
        dest.writeString(imageUrl);
        dest.writeString(sharedUrl);
        dest.writeString(grade);
        dest.writeString(subject);
        dest.writeInt(photoGuideFlag);
        dest.writeInt(inMyNoteBook);
        // The boolean is written as 1 or 0, since the reader compares with 1.
        dest.writeInt(spam ? 1 : 0);
        dest.writeString(resultData);
        dest.writeString(resultExtra);
        dest.writeString(resultInfo);
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads match the first four
            // writes. The 0 passed for the status is only a placeholder. It is overwritten two
            // reads later by the value written just after state.
            Question q = new Question(in.readString(), in.readLong(), in.readInt(), in.readString(), 0);
            q.state = in.readInt();
            q.answerStatus.questionStatus = in.readInt();
            q.searchResultQuestionId = in.readLong();
            q.imageUrl = in.readString();
            q.sharedUrl = in.readString();
            q.grade = in.readString();
            q.subject = in.readString();
            q.photoGuideFlag = in.readInt();
            q.inMyNoteBook = in.readInt();
            q.spam = in.readInt() == 1;
            q.resultData = in.readString();
            q.resultExtra = in.readString();
            q.resultInfo = in.readString();
            // The returned question has every field restored, including the ones with no
            // constructor argument, because each is assigned directly here.
            return q;
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
