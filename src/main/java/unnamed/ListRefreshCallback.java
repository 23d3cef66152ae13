package unnamed;

/**
 * Told by the teachers tab's filter popup when it closes and when a choice asks for a new list.
 */
public interface ListRefreshCallback {

    void onDismiss();

    /**
     * A choice changed the filter, so the list should load again.
     */
    void onRefresh();
}
