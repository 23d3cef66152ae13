package unnamed;

/**
 * The user's grade as the pages and lists name it.
 */
public class GradeMapper {

    /** The grade's name: the profile keeps it as a name already ("初二"); null when none is set. */
    public static String getGradeName(String grade) {
        return grade == null || grade.trim().length() == 0 ? null : grade.trim();
    }
}
