package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one filter condition in order: the name shown and the code sent to the server.
 */
public class ConditionOptions {

    /**
     * Both lists grow together, so position i names the same option in getName and getCode.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<String> codes = new ArrayList<String>();

    /** An option sent as its own name. */
    public void addOption(String name) {
        // addOption("x") stores "x" as both the name and the code.
        addOptionWithValue(name, name);
    }

    public void addOptionWithValue(String name, String code) {
        names.add(name);
        codes.add(code);
    }

    public int size() {
        return names.size();
    }

    public String getName(int position) {
        return names.get(position);
    }

    public String getCode(int position) {
        return codes.get(position);
    }
}
