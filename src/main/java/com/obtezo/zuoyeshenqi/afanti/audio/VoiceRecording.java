package com.obtezo.zuoyeshenqi.afanti.audio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice recording that goes with an image: where it is (a file path or URL) and how long it
 * lasts, in milliseconds.
 */
public class VoiceRecording implements Parcelable {

    private final String path;
    private final int duration;

    public VoiceRecording(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() { return path; }
    public int getDuration() { return duration; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order CREATOR reads them, path then duration; change both sides together.
        dest.writeString(path);
        dest.writeInt(duration);
    }

    public static final Creator<VoiceRecording> CREATOR = new Creator<VoiceRecording>() {
        @Override
        public VoiceRecording createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the path is read before the duration,
            // matching the write order.
            return new VoiceRecording(in.readString(), in.readInt());
        }

        @Override
        public VoiceRecording[] newArray(int size) {
            return new VoiceRecording[size];
        }
    };
}
