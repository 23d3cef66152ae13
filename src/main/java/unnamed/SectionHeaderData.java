package unnamed;

/**
 * What the section row of the teachers list shows: its title and the text of its button.
 */
public interface SectionHeaderData {

    /**
     * The title text of the section row; tapping it opens tab 0 of the sub page.
     */
    String getTitle();

    /**
     * The text the section row's button shows, kept apart from the title.
     */
    String getButtonText();
}
