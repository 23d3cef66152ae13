/*
 * Reads a tutoring history response into TutorRecord objects, keeping status, msg and the
 * resulting list in fields that callers read after parseTutorRecords. The response is a JSON array
 * whose first element is a status object and whose later elements are arrays of record objects.
 * Each of those record objects is handed to parseTutorRecord, which also turns the raw start time
 * and duration into display text.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorRecordParser {
    int status;
    String msg;
    List<TutorRecord> records;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<TutorRecord> getRecords() {
        return records;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecords(List<TutorRecord> records) {
        this.records = records;
    }


    /**
     * Returns null for a null object. Otherwise it returns a record with every present key copied,
     * and with start_time and duration converted to text.
     */
    public TutorRecord parseTutorRecord(JSONObject json){
        TutorRecord record=null;
        if (json!=null){
            record=new TutorRecord();
            if (json.has("tutor_record_id")){
                record.setTutorRecordId(json.optInt("tutor_record_id"));
            }
            if (json.has("start_time")){
                long  time=json.optLong("start_time");
                // start_time is in seconds and is multiplied by 1000 for Date; the product is
                // computed as a long. Formatting uses the device's default time zone and locale.
                Date date=new Date(time*1000);
                DateFormat format=new SimpleDateFormat("yyyy.MM.dd  HH:mm");
                String formattedDate=format.format(date);
                record.setStartTime(formattedDate);
            }
            if (json.has("duration")){
                int duration=json.optInt("duration");
                StringBuilder sb=new StringBuilder();
                // Splits the total into whole minutes and leftover seconds. For example, 125 gives
                // 2 and 5, so the text is 2, the minute label, 5 and the second label. 120 stops
                // after the minute label, and 45 gives 0 minutes followed by 45 seconds.
                int minute=duration/60;
                int second=duration%60;
                sb.append(minute);
                sb.append("分");
                if (second!=0){
                    sb.append(second);
                    sb.append("秒");
                }
               record.setDurationText(sb.toString());
            }
            if (json.has("has_student_comment")){
                record.setHasStudentComment(json.optInt("has_student_comment"));
            }
            if (json.has("image_url")){
               record.setImageUrl(json.optString("image_url"));
            }
            if (json.has("grade")){
                record.setGrade(json.optString("grade"));
            }
            if (json.has("subject")){
                record.setSubject(json.optString("subject"));
            }
            if (json.has("teacher_comment")){
               record.setTeacherComment(json.optString("teacher_comment"));
            }
            if (json.has("user_id")){
              record.setUserId(json.optInt("user_id"));
            }
            if (json.has("user_name")){
                record.setUserName(json.optString("user_name"));
            }
            if (json.has("photo_url")){
                record.setPhotoUrl(json.optString("photo_url"));
            }
            if (json.has("show_playback")){
                record.setShowPlayback(json.optInt("show_playback"));
            }
        }
        return  record;
    }
    /**
     * A null response does nothing. Text that is not a JSON array keeps the earlier status, msg
     * and records.
     */
    public void parseTutorRecords(String response){

        if (response!=null){
            try {
                JSONArray array=new JSONArray(response);
                if (array!=null&&array.length()>0){
                    JSONObject statusObject=array.optJSONObject(0);
                    if (statusObject!=null){
                        if (statusObject.has("status")){
                            status=statusObject.optInt("status");
                            }
                        if (statusObject.has("msg")){
                            msg=statusObject.optString("msg");
                            }
                        }
                    // records is re-created for every non-empty inner array, so with several of
                    // them only the last one's records survive. Empty or non-array elements leave
                    // the list untouched.
                    for (int i=1;i<array.length();i++){
                       JSONArray jsonArray=array.optJSONArray(i);
                        if (jsonArray!=null&&jsonArray.length()>0){
                            records=new ArrayList<>();
                            for (int j=0;j<jsonArray.length();j++){
                                // A non-object entry throws, which ends the parse with records
                                // holding only the entries read before it.
                                JSONObject object=jsonArray.getJSONObject(j);
                                records.add(parseTutorRecord(object));
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
