package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the server's JSON replies. A reply comes in one of three shapes:
 * <ul>
 * <li>an array whose element 0 is the status object <code>{"status":0,"msg":""}</code> and
 * element 1 the data;</li>
 * <li>an object <code>{"status":0,"msg":"","data":...}</code>;</li>
 * <li>an object <code>{"meta":{"status":0,"msg":""},"data":...}</code>.</li>
 * </ul>
 * The status getters take a whole reply or just its status object; a null or unreadable text, or
 * one without a status, gives {@link #ERROR}.
 */
public class ResponseChecker {

    /** Status given for a reply that can't be read. */
    public static final int ERROR = -1;

    /** Status and message of the reply, or null when the text is null or not JSON. */
    public static ParseResult parse(String response) {
        JSONObject status = getStatusObject(response);
        if (status == null) {
            return null;
        }
        // A status object with no "status" gives ERROR; a missing "msg" gives optString's default,
        // the empty string.
        return new ParseResult(status.optInt("status", ERROR), status.optString("msg"));
    }

    /** The reply's status, 0 for OK. */
    public static int getStatus(String response) {
        ParseResult result = parse(response);
        // Callers that compare with 0 thus treat unreadable replies as failures.
        return result == null ? ERROR : result.getStatus();
    }

    /** The server's message, or null when the text can't be read. */
    public static String getMessage(String response) {
        ParseResult result = parse(response);
        return result == null ? null : result.getMessage();
    }

    /**
     * The data part of the reply as JSON text: element 1 of an array reply, or the "data" member
     * of an object reply; null when there is none.
     */
    public static String getData(String response) {
        Object reply = read(response);
        Object data = null;
        if (reply instanceof JSONArray) {
            // opt never throws: an array with no element 1 gives null.
            data = ((JSONArray) reply).opt(1);
        } else if (reply instanceof JSONObject) {
            data = ((JSONObject) reply).opt("data");
        }
        // A JSON null counts as no data; an object or array comes back as its JSON text, a number
        // as its digits, e.g. {"data":5} gives "5".
        return data == null || data == JSONObject.NULL ? null : data.toString();
    }

    /** The int member key of the object at index of an array reply, or {@link #ERROR}. */
    public static int getInt(String json, int index, String key) {
        Object reply = read(json);
        if (reply instanceof JSONArray) {
            JSONObject item = ((JSONArray) reply).optJSONObject(index);
            if (item != null) {
                return item.optInt(key, ERROR);
            }
        }
        return ERROR;
    }

    private static JSONObject getStatusObject(String response) {
        Object reply = read(response);
        // In an array reply the status object is element 0; anything else there gives null.
        if (reply instanceof JSONArray) {
            reply = ((JSONArray) reply).opt(0);
        }
        if (!(reply instanceof JSONObject)) {
            return null;
        }
        // The "meta" shape nests the status; otherwise the reply object holds it itself.
        JSONObject meta = ((JSONObject) reply).optJSONObject("meta");
        return meta != null ? meta : (JSONObject) reply;
    }

    private static Object read(String json) {
        if (json == null) {
            return null;
        }
        try {
            // nextValue reads only the first value and ignores any text after it; a bare string or
            // number is returned too, but it holds no status.
            return new JSONTokener(json).nextValue();
        } catch (Exception e) {
            // The whole unreadable text goes to the log.
            AppLogger.error("ResponseChecker", "not JSON: " + json);
            return null;
        }
    }
}
