/*
 * Built either from a server JSON object or from a Parcel, and both paths fill the same fourteen
 * fields. writeToParcel writes those fields in the order createFromParcel reads them. The solve
 * status is wrapped in a PostStatus object, which is replaced rather than changed when the status
 * is set. The reply count can be updated in place after the post is shown.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A question posted on the square, or a reply in a post's discussion, as the server sends it:
 * {"post_id", "post_type" (1 = pinned to the top), "content", "user", "replys_count", "solve_status"}.
 */
public class Post implements Parcelable {

    private long postId;
    private int postType;
    private String content;
    private User user;
    private int replysCount;
    private PostStatus postStatus;
    public String grade;
    public String subject;
    private boolean spam;
    private String sharedUrl;
    private String clientImageName;
    private String photoUrl;
    private long searchResultQuestionId;
    private int inMyNoteBook;

    public Post(JSONObject json) {
        postId = json.optLong("post_id");
        postType = json.optInt("post_type");
        content = json.optString("content");
        JSONObject userJson = json.optJSONObject("user");
        // A missing user, or one that is not a JSON object, still yields a User. So getUser is
        // never null for a post parsed from JSON, and the list adapters call getUserName on it
        // without a check.
        user = userJson == null ? new User() : new User(userJson);
        replysCount = json.optInt("replys_count");
        // A missing solve_status becomes 0, which PostStatus does not count as answered.
        postStatus = new PostStatus(json.optInt("solve_status"));
        // These text fields fall back to null when absent, while content falls back to an empty
        // string.
        grade = json.optString("grade", null);
        subject = json.optString("subject", null);
        // Only is_spam equal to 1 marks spam; any other value, or none, does not.
        spam = json.optInt("is_spam") == 1;
        sharedUrl = json.optString("shared_url", null);
        clientImageName = json.optString("client_image_name", null);
        photoUrl = json.optString("photo_url", null);
        searchResultQuestionId = json.optLong("search_result_question_id");
        inMyNoteBook = json.optInt("in_my_note_book");
    }

    /**
     * Used only by the Parcel creator, which sets every field itself.
     */
    private Post() {
    }

    public long getPostId() {
        return postId;
    }

    public int getPostType() {
        return postType;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public int getReplysCount() {
        return replysCount;
    }

    public void setReplysCount(int replysCount) {
        this.replysCount = replysCount;
    }

    public PostStatus getPostStatus() {
        return postStatus;
    }

    /**
     * Swaps in a new PostStatus, since PostStatus has no setter.
     */
    public void setResolveStatus(int resolveStatus) {
        postStatus = new PostStatus(resolveStatus);
    }

    public String getGrade() { return grade; }
    public String getSubject() { return subject; }
    public boolean isSpam() { return spam; }
    public String getSharedUrl() { return sharedUrl; }
    public String getClientImageName() { return clientImageName; }
    public String getPhotoUrl() { return photoUrl; }
    public long getSearchResultQuestionId() { return searchResultQuestionId; }
    public int getInMyNoteBook() { return inMyNoteBook; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(postId);
        dest.writeInt(postType);
        dest.writeString(content);
        // The user goes in as a nested Parcelable, which records its class name. That is why it is
        // read back with User's class loader.
        dest.writeParcelable(user, flags);
        dest.writeInt(replysCount);
        // Only the number inside PostStatus is written; the reader wraps it again.
        dest.writeInt(postStatus.getSolveStatus());
        dest.writeString(grade);
        dest.writeString(subject);
        // The boolean is written as 1 or 0 to match the reader's comparison with 1.
        dest.writeInt(spam ? 1 : 0);
        dest.writeString(sharedUrl);
        dest.writeString(clientImageName);
        dest.writeString(photoUrl);
        dest.writeLong(searchResultQuestionId);
        dest.writeInt(inMyNoteBook);
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            // Each read below must match writeToParcel field for field, in the same order and with
            // the same type (long, int or string).
            Post post = new Post();
            post.postId = source.readLong();
            post.postType = source.readInt();
            post.content = source.readString();
            post.user = source.readParcelable(User.class.getClassLoader());
            post.replysCount = source.readInt();
            post.postStatus = new PostStatus(source.readInt());
            post.grade = source.readString();
            post.subject = source.readString();
            post.spam = source.readInt() == 1;
            post.sharedUrl = source.readString();
            post.clientImageName = source.readString();
            post.photoUrl = source.readString();
            post.searchResultQuestionId = source.readLong();
            post.inMyNoteBook = source.readInt();
            return post;
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
