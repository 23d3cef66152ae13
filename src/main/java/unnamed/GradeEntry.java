package unnamed;

import java.util.ArrayList;

/**
 * One grade level of GradeCatalog and the subjects taught at it.
 */
public class GradeEntry {

    /**
     * Shown in the picker and reported as the chosen grade.
     */
    public String name;
    /**
     * Listed in this order.
     */
    public ArrayList<String> subjects;
}
