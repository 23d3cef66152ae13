package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The teachers list's filter: grade, subject (an index into the grade's subjects, 0 for all),
 * gender and order. It also titles the list's section row.
 */
public class FilterState implements SectionHeaderData {

    /** The grades a user may choose, as the server knows them. */
    public static final List<String> GRADES = Arrays.asList("小学", "七年级", "八年级", "九年级", "高一", "高二", "高三");

    /** The server's order values: 0 free teachers first, 1 by rating, 2 by price. */
    public String[] orderValues = {"0", "1", "2"};

    private boolean enabled;
    private String grade;
    private int subjectIndex;
    private int orderIndex;
    private int gender;

    /**
     * Grade starts null, subject and order at 0: all subjects, and the first order value.
     */
    public FilterState(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A grade and subject chosen elsewhere (a question's); a null grade keeps the current one. */
    public void setSelection(String grade, String subject) {
        if (grade != null) {
            this.grade = grade;
        }
        // The subject is looked up in the grade as updated just above; a subject that grade lacks
        // means all (0).
        int idx = GradeMapper.getSubjects(this.grade, true).indexOf(subject);
        subjectIndex = idx < 0 ? 0 : idx;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /** The chosen subject, or null for all subjects. */
    public String getSubject() {
        List<String> subjects = GradeMapper.getSubjects(grade, true);
        // Index 0 is the "all" entry and gives null; an index past the end, left from a grade with
        // more subjects, also gives null.
        return subjectIndex > 0 && subjectIndex < subjects.size() ? subjects.get(subjectIndex) : null;
    }

    public void setSubjectIndex(int subjectIndex) {
        this.subjectIndex = subjectIndex;
    }

    public int getSubjectIndex() {
        return subjectIndex;
    }

    public String getSubjectLabel() {
        String subject = getSubject();
        return subject == null ? "全部学科" : subject;
    }

    public int getGender() {
        return gender;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    @Override
    public String getTitle() {
        // For example, 高一 with all subjects gives 高一老师; no grade and all subjects gives just 老师.
        return (grade == null ? "" : grade) + (getSubject() == null ? "" : getSubject()) + "老师";
    }

    @Override
    public String getButtonText() {
        return "我的老师 >";
    }
}
