/*
 * Adapts a platform SubMenu to the support SupportSubMenu interface on top of ForwardingMenu. Each
 * header and icon setter forwards to the wrapped SubMenu and returns this wrapper, so chained
 * calls stay on the wrapper. getItem passes the sub-menu's item through wrapMenuItem, and
 * getWrappedObject hands back the SubMenu itself.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.internal.view.SupportSubMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

class SubMenuWrapper extends ForwardingMenu implements SupportSubMenu {


    SubMenuWrapper(SubMenu subMenu) {
        super(subMenu);
    }

    public SubMenu getSubMenu() {
        // Casts wrapped to SubMenu, as the other methods here do.
        return (SubMenu) wrapped;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        ((SubMenu) wrapped).setHeaderTitle(titleRes);
        // Returning this rather than the wrapped menu's result keeps callers holding the wrapper.
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        ((SubMenu) wrapped).setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        ((SubMenu) wrapped).setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        ((SubMenu) wrapped).setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        ((SubMenu) wrapped).setHeaderView(view);
        return this;
    }

    @Override
    public void clearHeader() {
        ((SubMenu) wrapped).clearHeader();
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        ((SubMenu) wrapped).setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        ((SubMenu) wrapped).setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        return this.wrapMenuItem(((SubMenu) wrapped).getItem());
    }

    @Override
    public Object getWrappedObject() {
        return this.getSubMenu();
    }
}
