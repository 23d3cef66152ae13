package com.obtezo.zuoyeshenqi.afanti.pojo;

/**
 * A tile of the teachers tab's header grid: what it shows and what a tap opens (content_type 1 a
 * web page, 2 a post), and whether that needs a login.
 */
public class Section {
    public int id;
    public String image_url;
    public AnimationData animation;
    /**
     * Starts true: a tile asks for a login unless its data says otherwise.
     */
    public boolean need_login = true;
    public String title;
    public int title_display;
    /**
     * 1 opens web_url; 2 opens post_id.
     */
    public int content_type;
    public int share;
    public String web_url;
    public int post_id;
    public String share_title;
    public String share_content;
    public String share_url;
    public String share_image;
}
