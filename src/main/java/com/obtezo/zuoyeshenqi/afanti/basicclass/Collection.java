/*
 * Holds one favourite's fields, filled in through setters. Only the id, the delete status, the
 * question and the post can be read back. The other fields are written but never read within this
 * class.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * A favourite (收藏) of the user, filed under a grade and a subject: a question or post collected
 * into the mistake notebook (错题本), with its server times.
 */
public class Collection {

    private long collectionId;
    private int deleteStatus;
    private long createTime;
    private long updateTime;
    /**
     * The server's own times, kept apart from the local create and update times above.
     */
    private long serverCreateTime;
    private long serverUpdateTime;
    private int status;
    /**
     * The owner, typed as the app's user-info class rather than Post's User.
     */
    private UserInfo user;
    private int source;
    /**
     * A favourite may carry a question, a post, or both. Whichever was never set stays null, so
     * readers of getQuestion and getPost must check for null.
     */
    private Question question;
    private Post post;
    private String grade;
    private String subject;

    public long getCollectionId() { return collectionId; }
    public void setCollectionId(long collectionId) { this.collectionId = collectionId; }
    public int getDeleteStatus() { return deleteStatus; }
    public void setDeleteStatus(int deleteStatus) { this.deleteStatus = deleteStatus; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public void setServerCreateTime(long time) { this.serverCreateTime = time; }
    public void setServerUpdateTime(long time) { this.serverUpdateTime = time; }
    public void setStatus(int status) { this.status = status; }
    public void setUser(UserInfo user) { this.user = user; }
    public void setSource(int source) { this.source = source; }
    public Question getQuestion() { return question; }
    public void setQuestion(Question question) { this.question = question; }
    public Post getPost() { return post; }
    public void setPost(Post post) { this.post = post; }
    public void setGrade(String grade) { this.grade = grade; }
    public void setSubject(String subject) { this.subject = subject; }
}
