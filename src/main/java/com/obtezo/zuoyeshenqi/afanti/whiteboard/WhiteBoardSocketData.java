package com.obtezo.zuoyeshenqi.afanti.whiteboard;

import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtil;

/**
 * The whiteboard socket's messages. On the wire each is one JSON object a line whose "action"
 * names it (WBSocketData + action is its class here); the other members carry the field names.
 * Drawing travels inside "Message" frames as JSON text of the form {"type":"line","line":{...}}.
 */
public class WhiteBoardSocketData {

    /** True while the data channel is TCP; set from InviteACK, reset for each session. */
    public static boolean isTcp;

    /** The frame read from one line of the socket, or null for an unknown action. */
    public static WBSocketDataBase parse(String line) throws JSONException {
        String action = new JSONObject(line).getString("action");
        try {
            Class<?> type = Class.forName(WhiteBoardSocketData.class.getName() + "$WBSocketData" + action);
            return (WBSocketDataBase) JsonUtil.fromJson(line, type);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static class WBMessageCanvasSize {
        public int width;
        public int height;

        public WBMessageCanvasSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** One stroke: points x0,y0,x1,y1,... in the student's canvas pixels, its colour and width. */
    public static class WBMessageLineDetail {
        public List<Float> points = new ArrayList<Float>();
        public int color;
        public float width;

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("points", new JSONArray(points)).put("color", color).put("width", width);
        }
    }

    /** A text placed by the teacher, its baseline starting at x,y. */
    public static class WBMessageTextDetail {
        public String text;
        public float x;
        public float y;
        public float size;
        public int color;
    }

    public static class WBMessageImageDetail {
        public String name;
        public String url;
        public RectF rect;
        public int index;

        WBMessageImageDetail() {
        }

        public WBMessageImageDetail(String name, String url, RectF rect, int index) {
            this.name = name;
            this.url = url;
            this.rect = rect;
            this.index = index;
        }
    }

    public static class WBSocketDataBase {
        public String action;
    }

    public static class WBSocketDataMessage extends WBSocketDataBase {
        public String message;
    }

    public static class WBSocketDataACKBase extends WBSocketDataBase {
        public int code;
        public String message;
    }

    public static class WBSocketDataInviteACK extends WBSocketDataACKBase {
        public String session;
        public int answer_data_protocol;
        public String udp_host;
        public int udp_port;
        public String udp_token;
    }

    public static class WBSocketDataConnectACK extends WBSocketDataACKBase {
        public int re_connect_max_duration;
        public String token;
    }

    public static class WBSocketDataReConnectACK extends WBSocketDataACKBase {
    }

    public static class WBSocketDataRejoinACK extends WBSocketDataReConnectACK {
    }

    public static class WBSocketDataAccept extends WBSocketDataBase {
    }

    public static class WBSocketDataReject extends WBSocketDataBase {
        public int code;
    }

    public static class WBSocketDataLeave extends WBSocketDataBase {
        public String from_user_id;
    }

    public static class WBSocketDataNotify extends WBSocketDataBase {
        public int code;
        public String message;
    }

    public static class WBSocketDataCharging extends WBSocketDataBase {
    }

    public static class WBSocketDataReady extends WBSocketDataBase {
    }

    public static class WBSocketDataReJoinAccept extends WBSocketDataBase {
        public String charged_seconds;
    }
}
