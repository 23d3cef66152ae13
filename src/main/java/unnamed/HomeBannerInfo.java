package unnamed;

/**
 * The home tab's banner: its text, whether it shows, and the page it opens. It is also the event
 * that tells the home tab to show the banner again.
 */
public class HomeBannerInfo {

    private boolean valid;
    private int visibleFlag;
    private String content;
    private String url;

    /**
     * Fields are set only here and the class has no setters, so a changed banner is a new
     * instance.
     */
    public HomeBannerInfo(boolean valid, int visibleFlag, String content, String url) {
        this.valid = valid;
        this.visibleFlag = visibleFlag;
        this.content = content;
        this.url = url;
    }

    public boolean isValid() { return valid; }
    public int getVisibleFlag() { return visibleFlag; }
    public String getContent() { return content; }
    public String getUrl() { return url; }
}
