/*
 * Forwards an action provider's visibility change to the menu that owns the wrapped entry.
 */
package unnamed;

import android.support.v4.view.ActionProvider;

//实现ActionProvider可见性监听接口
    class ActionProviderVisibilityListener
        implements ActionProvider.VisibilityListener
    {

        //动作项
        final MenuEntry menuEntry;

        @Override
        public void onActionProviderVisibilityChanged(boolean isVisible)
        {
            // The isVisible flag is not passed on; the menu only receives the entry itself.
            menuEntry.menu.onEntryVisibilityChanged(menuEntry);
        }

        ActionProviderVisibilityListener(MenuEntry entry)
        {
            menuEntry = entry;
        }
    }
