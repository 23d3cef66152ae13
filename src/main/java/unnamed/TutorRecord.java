/*
 * Holds one tutoring session as TutorRecordParser fills it. Start time and duration arrive already
 * formatted as display text, and the other values are copied from the JSON as is.
 */
package unnamed;

public class TutorRecord {
    private int tutorRecordId;
    /**
     * Holds text produced by the parser's "yyyy.MM.dd  HH:mm" pattern, not a raw epoch value, so
     * it cannot be compared or sorted as a time.
     */
    private String startTime;
    /**
     * Display text built from a count of seconds, in the minute-and-second form traced in the
     * parser.
     */
    private String durationText;
    /**
     * Kept as an int flag copied from has_student_comment, not as a boolean. It stays 0 when the
     * key is absent.
     */
    private int hasStudentComment;
    private String imageUrl;
    private String grade;
    private String subject;
    private String teacherComment;
    private int userId;
    private String userName;
    private String photoUrl;
    /**
     * Also an int flag, copied from show_playback and left at 0 when that key is missing.
     */
    private int showPlayback;

    public int getShowPlayback() {
        return showPlayback;
    }

    public void setShowPlayback(int showPlayback) {
        this.showPlayback = showPlayback;
    }

    public int getTutorRecordId() {
        return tutorRecordId;
    }

    public void setTutorRecordId(int tutorRecordId) {
        this.tutorRecordId = tutorRecordId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public int getHasStudentComment() {
        return hasStudentComment;
    }

    public void setHasStudentComment(int hasStudentComment) {
        this.hasStudentComment = hasStudentComment;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(String teacherComment) {
        this.teacherComment = teacherComment;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
