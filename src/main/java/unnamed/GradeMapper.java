package unnamed;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's grade as the pages and lists name it, and the subjects taught in a grade
 * (R.array.array_subject in school order): 小学 has the first 3, 七年级 7, 八年级 8 and the later
 * grades all of them.
 */
public class GradeMapper {

    public static final String ALL = "全部";

    /** The grade's name: the profile keeps it as a name already ("初二"); null when none is set. */
    public static String getGradeName(String grade) {
        // Blank or whitespace-only counts as unset; otherwise trimmed, so " 初二 " gives "初二".
        return grade == null || grade.trim().length() == 0 ? null : grade.trim();
    }

    /** The grade's subjects, with ALL first when withAll; an unknown or missing grade has all. */
    public static List<String> getSubjects(String grade, boolean withAll) {
        // Arrays.asList is fixed-size and subList is a view, so the result is copied into a new
        // list.
        List<String> subjects = Arrays.asList(LeshangxueApplication.getAppContext().getResources()
                .getStringArray(R.array.array_subject));
        // Only these exact names cut the list; any other grade, null included, keeps every
        // subject. The array needs at least 8 entries or subList throws.
        if ("小学".equals(grade)) {
            subjects = subjects.subList(0, 3);
        } else if ("七年级".equals(grade)) {
            subjects = subjects.subList(0, 7);
        } else if ("八年级".equals(grade)) {
            subjects = subjects.subList(0, 8);
        }
        List<String> list = new ArrayList<String>();
        if (withAll) {
            list.add(ALL);
        }
        list.addAll(subjects);
        return list;
    }
}
