/*
 * Turns a tapped row position of the teachers tab's more menu into an activity class name under
 * the app's activity package and starts it from the fragment's context. The first three rows only
 * open after the login check passes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * The teachers tab's more menu: my tutoring, balance, my red packets (these three after a login)
 * and help.
 */
public class MoreMenuClickListener implements AdapterView.OnItemClickListener {

    /**
     * Indexed directly by row position, so its order must match the menu rows: positions 0 to 2
     * need a login, position 3 does not.
     */
    private static final String[] SCREENS = {"MyTraingActivity", "MyNewWalletActivity", "BonusActivity", "HelpActivity"};

    final TeachersMainFragment fragment;

    public MoreMenuClickListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = TeachersMainFragment.getFragmentContext(fragment);
        if (position < 3 && !ObtezoUtils.checkLogin(context)) {
            return;
        }
        context.startActivity(new Intent().setClassName(context,
                "com.obtezo.zuoyeshenqi.afanti.activity." + SCREENS[position]));
    }
}
