/*
 * Adapts a platform ActionMode to the ActionModeBase type by forwarding each getter and setter
 * straight to the wrapped mode, so code written against ActionModeBase can drive a platform action
 * mode. Menus and menu items that cross between the two are passed through MenuWrapper. The nested
 * CallbackWrapper works in the other direction: it receives platform callbacks and hands
 * ActionModeBase.Callback a wrapped mode and wrapped menus. A CallbackWrapper reuses the
 * ActionModeWrapper given to setWrapper when the platform passes back that same mode instance.
 */
package unnamed;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class ActionModeWrapper extends ActionModeBase {
    final ActionMode actionMode;
    /**
     * Built once in the constructor and returned by every getMenuInflater call, while getMenu
     * passes the platform menu through MenuWrapper on each call instead of storing it.
     */
    final MenuInflater menuInflater;

    public ActionModeWrapper(Context context, ActionMode actionMode) {
        this.actionMode = actionMode;
        this.menuInflater = new ActionMenuInflater(context);
    }

    @Override
    public Object getTag() {
        return actionMode.getTag();
    }

    @Override
    public void setTag(Object tag) {
        actionMode.setTag(tag);
    }

    @Override
    public boolean getTitleOptionalHint() {
        return actionMode.getTitleOptionalHint();
    }

    @Override
    public void setTitleOptionalHint(boolean hint) {
        actionMode.setTitleOptionalHint(hint);
    }

    @Override
    public boolean isTitleOptional() {
        return actionMode.isTitleOptional();
    }

    @Override
    public void setTitle(CharSequence title) {
        actionMode.setTitle(title);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        actionMode.setSubtitle(subtitle);
    }

    @Override
    public void invalidate() {
        actionMode.invalidate();
    }

    @Override
    public void finish() {
        actionMode.finish();
    }

    @Override
    public Menu getMenu() {
        return MenuWrapper.wrapMenu(actionMode.getMenu());
    }

    @Override
    public CharSequence getTitle() {
        return actionMode.getTitle();
    }

    @Override
    public void setTitleRes(int resId) {
        // The int overload of the platform setTitle resolves the string resource, so a resource id
        // maps onto it directly.
        actionMode.setTitle(resId);
    }

    @Override
    public CharSequence getSubtitle() {
        return actionMode.getSubtitle();
    }

    @Override
    public void setSubtitleRes(int resId) {
        actionMode.setSubtitle(resId);
    }

    @Override
    public View getCustomView() {
        return actionMode.getCustomView();
    }

    @Override
    public void setCustomView(View view) {
        actionMode.setCustomView(view);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return menuInflater;
    }

    public static class CallbackWrapper implements ActionMode.Callback {
        final ActionModeBase.Callback callback;
        /**
         * Stays null until setWrapper is called, and while it is null wrap builds a new
         * ActionModeWrapper for every callback.
         */
        private ActionModeWrapper wrapper;
        final Context context;

        public CallbackWrapper(Context context, ActionModeBase.Callback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return callback.onCreateActionMode(wrap(mode), MenuWrapper.wrapMenu(menu));
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(wrap(mode), MenuWrapper.wrapMenu(menu));
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return callback.onActionItemClicked(wrap(mode), MenuWrapper.wrapMenuItem(item));
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback.onDestroyActionMode(wrap(mode));
        }

        public void setWrapper(ActionModeWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * The match is by reference, so only the exact ActionMode held by the registered wrapper
         * is reused. Any other mode, or no wrapper at all, gives a new ActionModeWrapper on each
         * call, and callers cannot count on getting the same object across callbacks.
         */
        private ActionModeBase wrap(ActionMode mode) {
            if (wrapper != null && wrapper.actionMode == mode) {
                return wrapper;
            }
            return new ActionModeWrapper(context, mode);
        }
    }
}
