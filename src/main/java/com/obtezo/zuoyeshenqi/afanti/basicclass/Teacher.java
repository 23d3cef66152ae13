/*
 * Holds one teacher's display data on top of the User id and name. It is filled through setters
 * and read back through getters whose names differ from the fields. getSummary joins two brief
 * parts and getRating scales the star value to an integer. It is Parcelable: writeToParcel writes
 * the User part first and then every Teacher field, and CREATOR reads them back in that same order
 * into a new Teacher.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A teacher of the teachers tab, as the mix list and the discovery block give it. It is a User, so
 * it can be handed to screens that take one (extra "USER"), and it travels as a Parcel.
 * <p>
 * The read-side names stand for the parsed fields: the avatar is photo_url, the name user_name,
 * the status wb_status (1 free, 2 busy, else offline), the rating the star times ten, the label
 * the level, the summary the brief's parts 3 and 5 and the note the comment tag.
 */
public class Teacher extends User {

    /**
     * String fields start as empty strings, so their getters return "" rather than null until a
     * setter runs; a setter can still store null.
     */
    private String photoUrl = "";
    private String grade = "";
    private String subject = "";
    private String briefPart3 = "";
    private String briefPart5 = "";
    private String commentTag = "";
    private String level = "";
    private int levelType;
    private int tutorNum;
    /**
     * Raw star value as parsed; getRating turns it into tenths.
     */
    private double star;
    private String price = "";
    private int wbStatus;
    private String priceUnit = "";
    private String originalPrice = "";
    private String originalPriceUnit = "";
    private int relationType;
    private int supplementCount;

    public Teacher() {
    }

    /**
     * Same value as getUserName, taken from the User part.
     */
    public String getName() {
        return getUserName();
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAvatarUrl() {
        return photoUrl;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setBriefPart3(String briefPart3) {
        this.briefPart3 = briefPart3;
    }

    public void setBriefPart5(String briefPart5) {
        this.briefPart5 = briefPart5;
    }

    /** The brief's parts 3 and 5, e.g. "教龄8年 北京师范大学". */
    public String getSummary() {
        // A null or empty part 5 gives part 3 alone with no trailing space, so "A" and "" give
        // "A"; otherwise the two parts are joined by exactly one space.
        if (briefPart5 == null || briefPart5.isEmpty()) {
            return briefPart3;
        }
        return briefPart3 + " " + briefPart5;
    }

    public void setCommentTag(String commentTag) {
        this.commentTag = commentTag;
    }

    public String getNote() {
        return commentTag;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLabel() {
        return level;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setTutorNum(int tutorNum) {
        this.tutorNum = tutorNum;
    }

    public int getTutorNum() {
        return tutorNum;
    }

    public void setStar(double star) {
        this.star = star;
    }

    /** The star rating times ten: 4.7 stars give 47. */
    public int getRating() {
        // Math.round rounds halves up, so 4.25 stars give 42.5 and then 43; a star never set gives
        // 0.
        return (int) Math.round(star * 10);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setWbStatus(int wbStatus) {
        this.wbStatus = wbStatus;
    }

    public int getStatus() {
        return wbStatus;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOriginalPriceUnit(String originalPriceUnit) {
        this.originalPriceUnit = originalPriceUnit;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public int getRelationType() {
        return relationType;
    }

    /** Extra sessions the teacher gave this student, from the class-selection dialog. */
    public void setSupplementCount(int supplementCount) {
        this.supplementCount = supplementCount;
    }

    public int getSupplementCount() {
        return supplementCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The User fields go first; CREATOR relies on this by reading them with User.CREATOR
        // before any Teacher field.
        super.writeToParcel(dest, flags);
        // Each write here must match the read at the same position in createFromParcel; adding,
        // removing or reordering a field on one side only shifts every later read.
        dest.writeString(photoUrl);
        dest.writeString(grade);
        dest.writeString(subject);
        dest.writeString(briefPart3);
        dest.writeString(briefPart5);
        dest.writeString(commentTag);
        dest.writeString(level);
        dest.writeInt(levelType);
        dest.writeInt(tutorNum);
        dest.writeDouble(star);
        dest.writeString(price);
        dest.writeInt(wbStatus);
        dest.writeString(priceUnit);
        dest.writeString(originalPrice);
        dest.writeString(originalPriceUnit);
        dest.writeInt(relationType);
        dest.writeInt(supplementCount);
    }

    public static final Parcelable.Creator<Teacher> CREATOR = new Parcelable.Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel source) {
            // Consumes the User part of the parcel, leaving the read position at photoUrl; its id
            // and name are then copied onto the new Teacher.
            User user = User.CREATOR.createFromParcel(source);
            Teacher teacher = new Teacher();
            teacher.setUserId(user.getUserId());
            teacher.setUserName(user.getUserName());
            // Fields are assigned directly, in the exact order writeToParcel wrote them.
            teacher.photoUrl = source.readString();
            teacher.grade = source.readString();
            teacher.subject = source.readString();
            teacher.briefPart3 = source.readString();
            teacher.briefPart5 = source.readString();
            teacher.commentTag = source.readString();
            teacher.level = source.readString();
            teacher.levelType = source.readInt();
            teacher.tutorNum = source.readInt();
            teacher.star = source.readDouble();
            teacher.price = source.readString();
            teacher.wbStatus = source.readInt();
            teacher.priceUnit = source.readString();
            teacher.originalPrice = source.readString();
            teacher.originalPriceUnit = source.readString();
            teacher.relationType = source.readInt();
            teacher.supplementCount = source.readInt();
            return teacher;
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
}
