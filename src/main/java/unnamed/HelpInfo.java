package unnamed;

/**
 * What the seek-help bar under an answer offers: whether it shows, free or paid help, the price
 * and the tips.
 */
public class HelpInfo {

    /**
     * False by default, so the bar stays hidden unless this is set.
     */
    public boolean enabled;
    public int free_type;
    public String price_text;
    public String tips;

    public boolean isEnabled() { return enabled; }
    public int getFreeType() { return free_type; }
    public String getPriceText() { return price_text; }
    public String getTips() { return tips; }
}
