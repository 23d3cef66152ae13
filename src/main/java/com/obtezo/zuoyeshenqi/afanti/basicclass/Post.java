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

    public Post(JSONObject json) {
        postId = json.optLong("post_id");
        postType = json.optInt("post_type");
        content = json.optString("content");
        JSONObject userJson = json.optJSONObject("user");
        user = userJson == null ? new User() : new User(userJson);
        replysCount = json.optInt("replys_count");
        postStatus = new PostStatus(json.optInt("solve_status"));
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(postId);
        dest.writeInt(postType);
        dest.writeString(content);
        dest.writeParcelable(user, flags);
        dest.writeInt(replysCount);
        dest.writeInt(postStatus.getSolveStatus());
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            Post post = new Post();
            post.postId = source.readLong();
            post.postType = source.readInt();
            post.content = source.readString();
            post.user = source.readParcelable(User.class.getClassLoader());
            post.replysCount = source.readInt();
            post.postStatus = new PostStatus(source.readInt());
            return post;
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
