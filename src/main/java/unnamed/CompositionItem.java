package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a composition list: id is the row's own id, used as the paging cursor; paperId names
 * the composition and url its page.
 */
public class CompositionItem {

    public String id;
    public String paperId;
    public String title;
    public String url;

    /** The rows of a "paper" or "hot_paper" array; null when the reply has no such array. */
    public static List<CompositionItem> parseList(JSONArray array) {
        // Null stays null, so callers can tell a missing array from an empty one.
        if (array == null) {
            return null;
        }
        List<CompositionItem> items = new ArrayList<CompositionItem>();
        // Rows keep the array's order. A missing field becomes an empty string, not null.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            CompositionItem item = new CompositionItem();
            item.id = object.optString("id");
            item.paperId = object.optString("paper_id");
            item.title = object.optString("title");
            item.url = object.optString("url");
            items.add(item);
        }
        return items;
    }
}
