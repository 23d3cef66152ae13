// Stand-in for the support-library interface android.support.v4.internal.view.SupportSubMenu,
// which support-v4 r7 lacks. The app only implements it, so it adds nothing to SubMenu.
package android.support.v4.internal.view;

import android.view.SubMenu;

public interface SupportSubMenu extends SubMenu {
}
