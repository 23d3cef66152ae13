package com.obtezo.zuoyeshenqi.afanti.whiteboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.JsonUtil;

/**
 * What the server answers for a session about to start: the training, the teacher, the student,
 * the question and where the whiteboard socket listens. The fields carry the answer's JSON names;
 * it travels between screens as that JSON text.
 */
public class WhiteBoardConnectInfo implements Parcelable {

    public static class TrainingInfo {
        public int id;
        public List<String> subjects;
    }

    public static class UserRef {
        public int id;
        public int userId;
        public String name;

        public String getName() {
            return name;
        }
    }

    public static class QuestionInfo {
        public String id;
        public String image_url;
    }

    public static class ButtonInfo {
        public int display;
        public String text;
    }

    public static class Teacher {
        public String avatarUrl;
        public String name;
        public int gender;
        public String title;
        public String titleSuffix;
        public int rating;
        public String highlight;
        public String description;
        public String subject;
        public String price;
        public String priceUnit;
    }

    public static class Group {
        public String name;
    }

    public TrainingInfo trainingInfo;
    public UserRef teacherInfo;
    public UserRef studentInfo;
    public UserRef userInfo;
    public QuestionInfo questionInfo;
    public ButtonInfo buttonInfo;
    public Teacher teacher;
    public Group group;
    public int board_type;
    public String socket_host;
    public int socket_port;
    private transient String json;

    /** The info read from the server's JSON text, or null when it doesn't fit. */
    public static WhiteBoardConnectInfo fromJson(String json) {
        WhiteBoardConnectInfo info = JsonUtil.fromJson(json, WhiteBoardConnectInfo.class);
        if (info != null) {
            info.json = json;
        }
        return info;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public Group getGroup() {
        return group;
    }

    public WhiteBoardSocketModel.WhiteBoardType getBoardType() {
        return WhiteBoardSocketModel.WhiteBoardType.values()[board_type];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Creator<WhiteBoardConnectInfo> CREATOR = new Creator<WhiteBoardConnectInfo>() {
        @Override
        public WhiteBoardConnectInfo createFromParcel(Parcel source) {
            return fromJson(source.readString());
        }

        @Override
        public WhiteBoardConnectInfo[] newArray(int size) {
            return new WhiteBoardConnectInfo[size];
        }
    };
}
