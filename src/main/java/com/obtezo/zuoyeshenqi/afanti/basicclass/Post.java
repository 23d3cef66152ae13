package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A posted question, as the question detail screen reads it.
 */
public class Post implements Parcelable {

    public String grade;
    public String subject;
    private long postId;
    private int postType;
    private boolean spam;
    private String sharedUrl;
    private String clientImageName;
    private String photoUrl;
    private long searchResultQuestionId;
    private User user;
    private int resolveStatus;
    private int inMyNoteBook;
    private int replysCount;

    public long getPostId() { return postId; }
    public int getPostType() { return postType; }
    public boolean isSpam() { return spam; }
    public String getShared_url() { return sharedUrl; }
    public String getClientImageName() { return clientImageName; }
    public String getPhotoUrl() { return photoUrl; }
    public long getSearchResultQuestionId() { return searchResultQuestionId; }
    public User getUser() { return user; }
    public String getGrade() { return grade; }
    public String getSubject() { return subject; }
    public void setResolveStatus(int resolveStatus) { this.resolveStatus = resolveStatus; }
    public int getInMyNoteBook() { return inMyNoteBook; }
    public int getReplysCount() { return replysCount; }
    public void setReplysCount(int replysCount) { this.replysCount = replysCount; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(grade);
        dest.writeString(subject);
        dest.writeLong(postId);
        dest.writeInt(postType);
        dest.writeInt(spam ? 1 : 0);
        dest.writeString(sharedUrl);
        dest.writeString(clientImageName);
        dest.writeString(photoUrl);
        dest.writeLong(searchResultQuestionId);
        dest.writeParcelable(user, flags);
        dest.writeInt(resolveStatus);
        dest.writeInt(inMyNoteBook);
        dest.writeInt(replysCount);
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            Post post = new Post();
            post.grade = in.readString();
            post.subject = in.readString();
            post.postId = in.readLong();
            post.postType = in.readInt();
            post.spam = in.readInt() == 1;
            post.sharedUrl = in.readString();
            post.clientImageName = in.readString();
            post.photoUrl = in.readString();
            post.searchResultQuestionId = in.readLong();
            post.user = in.readParcelable(User.class.getClassLoader());
            post.resolveStatus = in.readInt();
            post.inMyNoteBook = in.readInt();
            post.replysCount = in.readInt();
            return post;
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
