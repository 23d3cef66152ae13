package com.obtezo.zuoyeshenqi.afanti.pojo;

import java.io.Serializable;

/**
 * The day's red-packet activity as /white_board/red_packet_activity/ gives it; handed to
 * GetRedPacketActivity as the Serializable extra "red_packet_activity".
 */
public class RedPacketPojo implements Serializable {
    /**
     * Kept fixed because the object travels as a Serializable extra; a changed id makes reading it
     * back fail.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String content;
}
