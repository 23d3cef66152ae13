package unnamed;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Turns platform menus and items into the ones the app's menu code uses. The platform types
 * already serve, so each is returned as it is.
 */
final class MenuWrapper {

    private MenuWrapper() {
    }

    /**
     * Returns the same object, so identity checks still hold and null comes back as null.
     */
    static Menu wrapMenu(Menu menu) {
        return menu;
    }

    /**
     * Same as wrapMenu: the item passes through unchanged.
     */
    static MenuItem wrapMenuItem(MenuItem item) {
        return item;
    }
}
