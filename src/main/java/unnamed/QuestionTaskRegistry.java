package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

import java.util.HashMap;
import java.util.Map;

/**
 * The photo searches running now, by the question's image path; a search leaves when it ends.
 */
public class QuestionTaskRegistry {

    private static final Map<String, QuestionSearchTask> tasks = new HashMap<String, QuestionSearchTask>();

    public static synchronized void register(Question question, QuestionSearchTask task) {
        tasks.put(question.getImagePath(), task);
    }

    static synchronized void unregister(Question question) {
        tasks.remove(question.getImagePath());
    }
}
