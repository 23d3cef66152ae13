package com.obtezo.zuoyeshenqi.afanti.basicclass;

/**
 * A banner of the teachers tab's header: its image, where a tap leads (a target screen id, a web
 * address or a post) and what sharing it offers.
 */
public class Banner {
    public int post_id;
    public String target_url;
    public String image_url;
    public int target_activity_id;
    public int share;
    public String share_title;
    public String share_image;
    public String share_content;
    public String share_target_url;
}
