package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * An action mode as the app's menu code sees it (appcompat's support ActionMode), with the members
 * ActionModeWrapper implements and the callback it adapts.
 */
public abstract class ActionModeBase {

    public abstract Object getTag();

    public abstract void setTag(Object tag);

    public abstract boolean getTitleOptionalHint();

    public abstract void setTitleOptionalHint(boolean hint);

    public abstract boolean isTitleOptional();

    public abstract void setTitle(CharSequence title);

    public abstract void setTitleRes(int resId);

    public abstract CharSequence getTitle();

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitleRes(int resId);

    public abstract CharSequence getSubtitle();

    public abstract void invalidate();

    public abstract void finish();

    public abstract Menu getMenu();

    public abstract View getCustomView();

    public abstract void setCustomView(View view);

    public abstract MenuInflater getMenuInflater();

    /** Receives the life of an action mode. */
    public interface Callback {
        /**
         * Return false to abort the mode before it starts; true lets it start with this menu.
         */
        boolean onCreateActionMode(ActionModeBase mode, Menu menu);

        /**
         * Called after create and on each invalidate; return true if the menu changed.
         */
        boolean onPrepareActionMode(ActionModeBase mode, Menu menu);

        /**
         * Return true when the click was handled here.
         */
        boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

        /**
         * The last call for this mode, after finish or when the user leaves it.
         */
        void onDestroyActionMode(ActionModeBase mode);
    }
}
