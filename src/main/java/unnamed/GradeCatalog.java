/*
 * Builds a fixed, in-memory catalog of seven grade entries, each with a display name and an
 * ordered list of subject labels, and hands it out through a single static method. Each call
 * rebuilds every entry from scratch and stores the new list in a shared static field before
 * returning it. Changes a caller makes to a returned list therefore last only until the next call
 * replaces that field.
 */
package unnamed;

import java.util.ArrayList;

public class GradeCatalog {

    /**
     * Holds the list from the most recent getGrades call and stays null until the first call. Each
     * call swaps in a new list rather than clearing the old one, so references taken earlier keep
     * their previous entries.
     */
    public static ArrayList<GradeEntry> grades;

    /**
     * Returns the entries in school order from first to last. Subject lists grow along that order:
     * the first entry has three subjects, the second seven, the third eight and the last four nine
     * each. Nothing is cached, so every call allocates new GradeEntry and list objects.
     */
    public static ArrayList<GradeEntry> getGrades(){
        grades=new ArrayList<>();
        GradeEntry grade1=new GradeEntry();
        GradeEntry grade2=new GradeEntry();
        GradeEntry grade3=new GradeEntry();
        GradeEntry grade4=new GradeEntry();
        GradeEntry grade5=new GradeEntry();
        GradeEntry grade6=new GradeEntry();
        GradeEntry grade7=new GradeEntry();
        grade1.name="小学";
        grade2.name="七年级";
        grade3.name="八年级";
        grade4.name="九年级";
        grade5.name="高一";
        grade6.name="高二";
        grade7.name="高三";
        // Each later subject list starts with the same labels as the one before it and appends new
        // subjects at the end. Shared subjects therefore sit at the same index in every grade that
        // has them, and the last four lists are identical.
        grade1.subjects=new ArrayList<>();
        grade1.subjects.add("语文");
        grade1.subjects.add("数学");
        grade1.subjects.add("英语");
        grade2.subjects=new ArrayList<>();
        grade2.subjects.add("语文");
        grade2.subjects.add("数学");
        grade2.subjects.add("英语");
        grade2.subjects.add("生物");
        grade2.subjects.add("政治");
        grade2.subjects.add("历史");
        grade2.subjects.add("地理");
        grade3.subjects=new ArrayList<>();
        grade3.subjects.add("语文");
        grade3.subjects.add("数学");
        grade3.subjects.add("英语");
        grade3.subjects.add("生物");
        grade3.subjects.add("政治");
        grade3.subjects.add("历史");
        grade3.subjects.add("地理");
        grade3.subjects.add("物理");
        grade4.subjects=new ArrayList<>();
        grade4.subjects.add("语文");
        grade4.subjects.add("数学");
        grade4.subjects.add("英语");
        grade4.subjects.add("生物");
        grade4.subjects.add("政治");
        grade4.subjects.add("历史");
        grade4.subjects.add("地理");
        grade4.subjects.add("物理");
        grade4.subjects.add("化学");
        grade5.subjects=new ArrayList<>();
        grade5.subjects.add("语文");
        grade5.subjects.add("数学");
        grade5.subjects.add("英语");
        grade5.subjects.add("生物");
        grade5.subjects.add("政治");
        grade5.subjects.add("历史");
        grade5.subjects.add("地理");
        grade5.subjects.add("物理");
        grade5.subjects.add("化学");
        grade6.subjects=new ArrayList<>();
        grade6.subjects.add("语文");
        grade6.subjects.add("数学");
        grade6.subjects.add("英语");
        grade6.subjects.add("生物");
        grade6.subjects.add("政治");
        grade6.subjects.add("历史");
        grade6.subjects.add("地理");
        grade6.subjects.add("物理");
        grade6.subjects.add("化学");
        grade7.subjects=new ArrayList<>();
        grade7.subjects.add("语文");
        grade7.subjects.add("数学");
        grade7.subjects.add("英语");
        grade7.subjects.add("生物");
        grade7.subjects.add("政治");
        grade7.subjects.add("历史");
        grade7.subjects.add("地理");
        grade7.subjects.add("物理");
        grade7.subjects.add("化学");


        // Insertion order is the order callers see: index 0 is the first grade and index 6 the
        // last.
        grades.add(grade1);
        grades.add(grade2);
        grades.add(grade3);
        grades.add(grade4);
        grades.add(grade5);
        grades.add(grade6);
        grades.add(grade7);

        return grades;
    }
}
