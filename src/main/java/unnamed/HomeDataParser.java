/*
 * Turns JSON responses from the home screen and teacher endpoints into Teacher, Banner and Section
 * objects, and keeps the results in its own fields for callers to read back through the getters
 * after a parse call. parseHomeData fills the counters, the red packet notice, banners, sections,
 * the discovery card and three teacher lists. parseTeacherResponse and parseTeacherList instead
 * return their result and record only status and msg. All three use parseTeacher for teacher
 * objects, and status persists between calls, so a non-zero status left by one call can stop a
 * later call whose response carries no status. JSON errors are printed and swallowed, keeping
 * whatever fields were already written.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Banner;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.pojo.AnimationData;
import com.obtezo.zuoyeshenqi.afanti.pojo.Section;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataParser {

    /**
     * Status from the most recent parseTeacherResponse or parseTeacherList call that carried one.
     * It starts at 0, which both methods treat as success, and is never reset between calls.
     */
    private int status;
    private String msg;
    /**
     * The four counters start at 0 and are overwritten only when parseHomeData finds the matching
     * key inside a teacher_num object; a missing key keeps the prior value.
     */
    private int onlineTutorNum = 0;
    private int onlineAttentionNum = 0;
    private int tutorNum = 0;
    private int attentionNum = 0;
    /**
     * Set from red_packet_remind.status, falling back to 0 when that key is absent inside the
     * object.
     */
    private int redPacketStatus;
    private String redPacketRemind;
    /**
     * Null until parseHomeData sees a banner_list array. Each such call replaces it with a new
     * list, so a response without banner_list leaves the earlier banners in place.
     */
    private List<Banner> banners;
    /**
     * Replaced as soon as section_list is present, even when its value is not an array; in that
     * case the list ends up empty.
     */
    private List<Section> sections;
    /**
     * Taken from discovery_info.student_info.user_name and left unchanged when that path is
     * missing.
     */
    private String studentName;
    /**
     * Built field by field from discovery_info.teacher_info using that object's own key names,
     * such as photo_url, grade and subject, rather than through parseTeacher.
     */
    private Teacher discoveryTeacher;
    /**
     * These four values come from discovery_info.tutor_info, and each is overwritten only when its
     * key is present.
     */
    private int tutorRecordId;
    private int duration;
    private String tutorImageUrl;
    private String tutorContent;
    /**
     * The three teacher lists are filled from teacher_list in parseHomeData through parseTeacher.
     * Each list is replaced only when its key holds an array; otherwise the previous list, or
     * null, stays.
     */
    private List<Teacher> allTeachers;
    private List<Teacher> attentionedTeachers;
    private List<Teacher> tutoredTeachers;

    /**
     * Null until a tutored_teachers array has been parsed or the setter has been called.
     */
    public List<Teacher> getTutoredTeachers() {
        return tutoredTeachers;
    }

    public List<Teacher> getAttentionedTeachers() {
        return attentionedTeachers;
    }
    public List<Teacher> getAllTeachers() {
        return allTeachers;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getTutorNum() {
        return tutorNum;
    }

    public void setTutorNum(int tutorNum) {
        this.tutorNum = tutorNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setTutoredTeachers(List<Teacher> tutoredTeachers) {
        this.tutoredTeachers = tutoredTeachers;
    }



    /**
     * The online counters have getters only, so parseHomeData is their sole writer.
     */
    public int getOnlineTutorNum() {
        return onlineTutorNum;
    }

    public int getOnlineAttentionNum() {
        return onlineAttentionNum;
    }


    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public String getRedPacketRemind() {
        return redPacketRemind;
    }

    public void setRedPacketRemind(String redPacketRemind) {
        this.redPacketRemind = redPacketRemind;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public String getTutorImageUrl() {
        return tutorImageUrl;
    }

    public void setTutorImageUrl(String tutorImageUrl) {
        this.tutorImageUrl = tutorImageUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTutorRecordId() {
        return tutorRecordId;
    }

    public void setTutorRecordId(int tutorRecordId) {
        this.tutorRecordId = tutorRecordId;
    }

    public Teacher getDiscoveryTeacher() {
        return discoveryTeacher;
    }

    public void setDiscoveryTeacher(Teacher discoveryTeacher) {
        this.discoveryTeacher = discoveryTeacher;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTutorContent() {
        return tutorContent;
    }

    public void setTutorContent(String tutorContent) {
        this.tutorContent = tutorContent;
    }



    /**
     * Expects a JSON array whose element 0 is a status object and element 1 the teacher object.
     * For example, [{"status":0,"msg":"ok"},{"user_id":5}] yields a Teacher with user id 5.
     * Returns null when the array is empty, has no object at index 1 or reports a non-zero status.
     * When status is present without msg, msg becomes the empty string.
     */
    public Teacher parseTeacherResponse(String response){
        Teacher teacher=null;
        try {
            JSONArray array=new JSONArray(response);
            if (array!=null&&array.length()>0){
                JSONObject statusObject= array.optJSONObject(0);
                if (statusObject!=null){
                    if (statusObject.has("status")){
                        status=statusObject.optInt("status");
                        msg=statusObject.optString("msg");
                    }
                }
                // Reads the field, so when this response has no status key the outcome of an
                // earlier call decides whether the teacher is read.
                if (status==0){
                    if (array.length()>1){
                        JSONObject object=array.optJSONObject(1);
                        if (object!=null){
                            teacher=parseTeacher(object);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Text that is not a JSON array is only logged; the method then returns null like the
            // other failure paths.
            e.printStackTrace();
        }
        return teacher;
    }

    /**
     * Expects an object shaped like {"meta":{"status":0},"data":{"teacher_list":[...]}} and
     * returns one Teacher per entry, in order. Returns null rather than an empty list when meta is
     * missing, status is non-zero, data or teacher_list is absent, or the array is empty.
     */
    public List<Teacher> parseTeacherList(String response){
        List<Teacher> list=null;
        try {
            JSONObject object=new JSONObject(response);
            if (object!=null){
                if (object.has("meta")){
                   JSONObject meta =object.optJSONObject("meta");
                    if (meta!=null) {
                        if (meta.has("status")) {
                            status = meta.optInt("status");
                            msg = meta.optString("msg");
                        }
                    }
                    if (status==0){
                        JSONObject data=object.optJSONObject("data");
                        if (data!=null){
                            JSONArray teacherList=data.optJSONArray("teacher_list");
                            if (teacherList!=null&&teacherList.length()>0){
                                list=new ArrayList<>();
                                for (int i=0;i<teacherList.length();i++){
                                    // getJSONObject throws when an entry is not an object. Because
                                    // list is declared outside the try, the catch then falls
                                    // through and returns the teachers parsed before that entry.
                                    JSONObject teacherObject=teacherList.getJSONObject(i);
                                    if (teacherObject!=null){
                                        Teacher teacher =parseTeacher(teacherObject);
                                        list.add(teacher);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Always returns a Teacher, which is empty when object is null. Each setter runs only when its
     * key is present, so absent keys keep the Teacher defaults.
     */
    public Teacher parseTeacher(JSONObject object){
        Teacher teacher=new Teacher();
        if (object!=null){
            if (object.has("user_id")){
                teacher.setUserId(object.optInt("user_id"));
            }
            if (object.has("user_name")){
                teacher.setUserName(object.optString("user_name"));
            }
            if (object.has("user_photo_url")){
                teacher.setPhotoUrl(object.optString("user_photo_url"));
            }
            if (object.has("brief")){
                // space separated brief: tokens 0, 1, 3 and 5 carry values
                String[] array=object.optString("brief").split(" ");
                if (array!=null){
                    // For example, a brief whose tokens are A B C D E F sets grade A, subject B,
                    // part 3 D and part 5 F. Tokens 2 and 4, and any beyond 5, are ignored, and a
                    // shorter brief sets only the parts it reaches.
                    for (int i=0;i<array.length;i++){
                        if (i==0){
                            teacher.setGrade(array[i]);
                        }
                        if (i==1){
                            teacher.setSubject(array[i]);
                        }
                        if (i==3){
                            teacher.setBriefPart3(array[i]);
                        }
                        if (i==5){
                            teacher.setBriefPart5(array[i]);
                        }
                    }
                }
            }
            if (object.has("comment_tag")){
                teacher.setCommentTag(object.optString("comment_tag"));
            }
            if (object.has("level")){
                teacher.setLevel(object.optString("level"));
            }
            if (object.has("level_type")){
                teacher.setLevelType(object.optInt("level_type"));
            }
            if (object.has("tutor_num")){
                teacher.setTutorNum(object.optInt("tutor_num"));
            }
            if (object.has("star")){
                teacher.setStar(object.optDouble("star"));
            }
            if (object.has("price")){
                teacher.setPrice(object.optString("price"));
            }
            if (object.has("wb_status")){
                teacher.setWbStatus(object.optInt("wb_status"));
            }
            if (object.has("price_unit")){
                teacher.setPriceUnit(object.optString("price_unit"));
            }
            if (object.has("original_price")){
                teacher.setOriginalPrice(object.optString("original_price"));
            }
            if (object.has("original_price_unit")){
                teacher.setOriginalPriceUnit(object.optString("original_price_unit"));
            }
            if (object.has("relation_type")){
                teacher.setRelationType(object.optInt("relation_type"));
            }

            // Runs after the brief, so a two-token subject_grade overrides the grade and subject
            // taken from the brief. The first token becomes the grade and the second the subject;
            // any other token count leaves the brief's values.
            if (object.has("subject_grade")){
                try {
                    String[] array=object.getString("subject_grade").split(" ");
                    if (array!=null&&array.length==2){
                        teacher.setGrade(array[0]);
                        teacher.setSubject(array[1]);
                    }

                } catch (JSONException e) {
                    // The exception is caught locally, so the teacher is still returned with
                    // everything set above.
                    e.printStackTrace();
                }
            }
        }
        return teacher;
    }

    /**
     * Does nothing for a null or empty response. Otherwise it reads, in order, the counters, red
     * packet, banners, sections, discovery data and teacher lists, each only if present. An
     * exception stops the remaining steps but keeps the fields already written.
     */
    public void parseHomeData(String response){
        if (!TextUtils.isEmpty(response)){
            try {
                JSONObject object=new JSONObject(response);
                if (object!=null){
                    // teacher_num must be a JSON object; any other value skips the counters and
                    // keeps their earlier values.
                    if (object.optJSONObject("teacher_num") != null){
                        JSONObject countObject =object.optJSONObject("teacher_num");
                        if (countObject==null){
                            return;
                        }
                        if (countObject.has("online_tutor_num")){
                            onlineTutorNum=countObject.optInt("online_tutor_num");
                        }
                        if (countObject.has("online_attention_num")){
                            onlineAttentionNum=countObject.optInt("online_attention_num");
                        }
                        if (countObject.has("tutor_num")){
                            tutorNum=countObject.optInt("tutor_num");
                        }
                        if (countObject.has("attention_num")){
                            attentionNum=countObject.optInt("attention_num");
                        }
                    }
                    if (object.has("red_packet_remind")){
                        JSONObject redPacketObject=object.optJSONObject("red_packet_remind");
                        if (redPacketObject!=null){
                            // status and remind fall back to 0 and the empty string when they are
                            // missing inside red_packet_remind.
                            redPacketStatus=redPacketObject.optInt("status");
                            redPacketRemind=redPacketObject.optString("remind");
                        }
                    }
                    if (object.has("banner_list")){
                        JSONArray array=object.optJSONArray("banner_list");
                        if (array!=null){
                            banners=new ArrayList<>();
                            for (int i=0;i<array.length();i++){
                                // A non-object entry makes getJSONObject throw, which ends the
                                // whole parse. banners keeps the entries added so far, and
                                // sections, discovery data and teacher lists are not updated.
                                JSONObject bannerObject=array.getJSONObject(i);
                                if (bannerObject!=null){
                                    Banner banner=parseBanner(bannerObject);
                                    banners.add(banner);
                                }
                            }
                        }
                    }
                    if (object.has("section_list")){
                        JSONArray jsonArray=object.optJSONArray("section_list");
                        // The list is created before the array check, so a present but non-array
                        // section_list still clears earlier sections.
                        sections=new ArrayList<>();
                        if (jsonArray!=null){
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject sectionObject=jsonArray.getJSONObject(i);
                                if (sectionObject!=null){
                                    // parseSection returns null only for a null object, so every
                                    // entry that reaches this point is added.
                                    Section section=parseSection(sectionObject);
                                    if (section!=null){
                                        sections.add(section);
                                    }
                                }
                            }
                        }
                    }

                    // discovery_info is read only when it is an object; its three sub-objects are
                    // each optional and independent.
                    if (object.optJSONObject("discovery_info") != null){
                        JSONObject discoveryObject=object.optJSONObject("discovery_info");
                        if (discoveryObject==null){
                            return;
                        }
                        if (discoveryObject.has("student_info")){
                            JSONObject studentObject= discoveryObject.optJSONObject("student_info");
                            if (studentObject!=null){
                                if (studentObject.has("user_name")){
                                    studentName=studentObject.optString("user_name");
                                }
                            }
                        }
                        if (discoveryObject.has("teacher_info")){
                            JSONObject teacherObject=discoveryObject.optJSONObject("teacher_info");
                            if (teacherObject!=null){
                               // A new Teacher replaces any earlier discovery teacher whenever
                               // teacher_info is an object, even one with none of the keys below.
                               discoveryTeacher =new Teacher();
                                if (teacherObject.has("user_id")) {
                                    discoveryTeacher.setUserId(teacherObject.optInt("user_id"));
                                }
                                if (teacherObject.has("user_name")) {
                                    discoveryTeacher.setUserName(teacherObject.optString("user_name"));
                                }
                                if (teacherObject.has("photo_url")) {
                                    discoveryTeacher.setPhotoUrl(teacherObject.optString("photo_url"));
                                }
                                if (teacherObject.has("grade")){
                                    discoveryTeacher.setGrade(teacherObject.optString("grade"));
                                }
                                if (teacherObject.has("subject")){
                                    discoveryTeacher.setSubject(teacherObject.optString("subject"));
                                }
                                if (teacherObject.has("price")){
                                    discoveryTeacher.setPrice(teacherObject.optString("price"));
                                }
                                if (teacherObject.has("price_unit")){
                                    discoveryTeacher.setPriceUnit(teacherObject.optString("price_unit"));
                                }
                                if (teacherObject.has("wb_status")){
                                    discoveryTeacher.setWbStatus(teacherObject.optInt("wb_status"));
                                }
                                if (teacherObject.has("level")){
                                    discoveryTeacher.setLevel(teacherObject.optString("level"));
                                }
                            }
                        }
                        if (discoveryObject.has("tutor_info")){
                            JSONObject tutorObject=discoveryObject.optJSONObject("tutor_info");
                            if (tutorObject!=null){
                                if (tutorObject.has("tutor_record_id")){
                                    tutorRecordId=tutorObject.optInt("tutor_record_id");
                                }
                                if (tutorObject.has("duration")){
                                    duration= tutorObject.optInt("duration");
                                }
                                if (tutorObject.has("image_url")){
                                    tutorImageUrl=tutorObject.optString("image_url");
                                }
                                if (tutorObject.has("content")){
                                    tutorContent=tutorObject.optString("content");
                                }
                            }
                        }
                    }

                    // teacher_list must be an object; each of its three arrays is parsed with
                    // parseTeacher into its own field.
                    if (object.optJSONObject("teacher_list") != null){
                       JSONObject teacherListObject=object.optJSONObject("teacher_list");
                        if (teacherListObject==null){
                            return;
                        }
                        if (teacherListObject.has("attentioned_teachers")){
                            JSONArray array=teacherListObject.optJSONArray("attentioned_teachers");
                            if (array!=null){
                                attentionedTeachers=new ArrayList<>();
                                for (int i=0;i<array.length();i++){
                                    JSONObject teacherObject=array.getJSONObject(i);
                                    if (teacherObject!=null){
                                        Teacher teacher =parseTeacher(teacherObject);
                                        attentionedTeachers.add(teacher);
                                    }
                                }
                            }
                        }
                        if (teacherListObject.has("tutored_teachers")){
                            JSONArray array=teacherListObject.optJSONArray("tutored_teachers");
                            if (array!=null){
                                tutoredTeachers =new ArrayList<>();
                                for (int i=0;i<array.length();i++){
                                    JSONObject teacherObject=array.getJSONObject(i);
                                    if (teacherObject!=null){
                                        Teacher teacher =parseTeacher(teacherObject);
                                        tutoredTeachers.add(teacher);
                                    }
                                }
                            }
                        }
                        if (teacherListObject.has("all_teachers")){
                            JSONArray array=teacherListObject.optJSONArray("all_teachers");
                            if (array!=null){
                                allTeachers=new ArrayList<>();
                                for (int i=0;i<array.length();i++){
                                    JSONObject teacherObject=array.getJSONObject(i);
                                    if (teacherObject!=null){
                                        Teacher teacher =parseTeacher(teacherObject);
                                        allTeachers.add(teacher);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the base banner keys and always returns a Banner. The share fields are read only when
     * target_activity_id is 27 and share is 1; for any other pair the share_* keys are ignored
     * even if present.
     */
    public Banner parseBanner(JSONObject object){
        AppLogger.debug("TAG","parserBannerItemToJson:"+object.toString());
        Banner banner=new Banner();
        if(object!=null){
            if(object.has("post_id")){ banner.post_id = object.optInt("post_id"); }
            if(object.has("target_url")){ banner.target_url = object.optString("target_url"); }
            if(object.has("image_url")){ banner.image_url = object.optString("image_url"); }
            if(object.has("target_activity_id")){ banner.target_activity_id = object.optInt("target_activity_id"); }
            if(object.has("share")){ banner.share = object.optInt("share"); }
            // The check depends on the two values read just above, so those reads must stay before
            // it. A missing key leaves the Banner default in place.
            if(banner.target_activity_id == 27 && banner.share == 1){//分享
                if(object.has("share_title")){ banner.share_title = object.optString("share_title"); }
                if(object.has("share_image")){ banner.share_image = object.optString("share_image"); }
                if(object.has("share_content")){ banner.share_content = object.optString("share_content"); }
                if(object.has("share_target_url")){banner.share_target_url = object.optString("share_target_url");}
            }
        }
        return banner;
    }


    /**
     * Returns null only for a null object; otherwise it returns a Section with each present key
     * copied.
     */
    public Section parseSection(JSONObject object){
        Section section=null;
        if (object==null){
            return null;
        }
        section=new Section();
        if (object.has("id")){section.id=object.optInt("id");}
        if (object.has("image_url")){section.image_url=object.optString("image_url");}
        if (object.has("animation")) {
            try {
                // A non-object animation value makes getJSONObject throw. The section is then kept
                // with animation set to null instead of being dropped.
                section.animation=AnimationData.parseAnimationData(object.getJSONObject("animation"));
            } catch (JSONException e) {
                section.animation=null;
            }
        }
        // need_login is always set. A missing or non-numeric value falls back to 1, so a section
        // needs login unless the response sends 0, and any non-zero number counts as true.
        section.need_login=object.optInt("need_login", 1) != 0;
        if (object.has("title")) {section.title=object.optString("title");}
        if (object.has("title_display")) {section.title_display=object.optInt("title_display");}
        if (object.has("content_type")) { section.content_type=object.optInt("content_type");}
        if (object.has("share")) {section.share=object.optInt("share");}
        if (object.has("web_url")) { section.web_url=object.optString("web_url");}
        if (object.has("post_id")) { section.post_id=object.optInt("post_id");}
        if (object.has("share_title")) { section.share_title=object.optString("share_title");}
        if (object.has("share_content")) { section.share_content=object.optString("share_content");}
        if (object.has("share_url")) { section.share_url=object.optString("share_url");}
        if (object.has("share_image")) {section.share_image=object.optString("share_image");}

        return  section;
    }
}
