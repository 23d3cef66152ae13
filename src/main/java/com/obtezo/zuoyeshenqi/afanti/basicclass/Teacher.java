package com.obtezo.zuoyeshenqi.afanti.basicclass;

/**
 * A teacher of the whiteboard tutoring: a user with a grade and subject, a level, a rating, a price
 * and an online state. It goes to the user screens as a User (extra "USER").
 */
public class Teacher extends User {

    private String photoUrl;
    private String grade;
    private String subject;
    private String level;
    private String commentTag;
    private double star;
    private int tutorNum;
    private String price;
    private String priceUnit;
    private int wbStatus;
    private int relationType;

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAvatarUrl() {
        return photoUrl;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLabel() {
        return level;
    }

    public void setCommentTag(String commentTag) {
        this.commentTag = commentTag;
    }

    public String getNote() {
        return commentTag;
    }

    public void setStar(double star) {
        this.star = star;
    }

    /** The rating in tenths of a star (4.7 stars: 47). */
    public int getRating() {
        return (int) Math.round(star * 10);
    }

    public void setTutorNum(int tutorNum) {
        this.tutorNum = tutorNum;
    }

    public int getTutorNum() {
        return tutorNum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setWbStatus(int wbStatus) {
        this.wbStatus = wbStatus;
    }

    /** 1 free, 2 busy, other values offline. */
    public int getStatus() {
        return wbStatus;
    }

    /** 1 when the user follows the teacher. */
    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public int getRelationType() {
        return relationType;
    }
}
