package unnamed;

/** An item of a menu that tells its menu when its action provider shows or hides. */
class MenuEntry {

    /** The menu an entry belongs to. */
    interface OwnerMenu {
        /**
         * Called when the entry's action provider shows or hides, so the menu can react to the
         * change.
         */
        void onEntryVisibilityChanged(MenuEntry entry);
    }

    /**
     * Set once in the constructor; an entry never moves to another menu.
     */
    final OwnerMenu menu;

    MenuEntry(OwnerMenu menu) {
        this.menu = menu;
    }
}
