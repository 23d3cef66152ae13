/*
 * Plain holder for one listed item, with public fields and matching accessors for id, title,
 * subtitle, image URL, description and timestamp.
 */
package unnamed;

public class InfoItem {
    public int id;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String description;
    public long timestamp;

    public InfoItem(){

    }
    /**
     * The timestamp parameter is an int widened into the long field. Values beyond the int range
     * can only be stored through setTimestamp or by writing the field directly.
     */
    public InfoItem(int id,String title,String subtitle,String imageUrl,String description,int timestamp){
        this.id=id;
        this.title=title;
        this.subtitle=subtitle;
        this.imageUrl=imageUrl;
        this.description=description;
        this.timestamp=timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public String getSubtitle() {
        return subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }

    /**
     * Unlike the constructor, this setter takes a long, so it accepts the full range of the field.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public long getTimestamp() {
        return timestamp;
    }

}
