package unnamed;

import android.content.Intent;
import android.view.View;


import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The 商城 row: clears its red dot and opens the mall. In the mall itself, its error button: loads
 * the page again.
 */
public class MallClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;
    private final MallActivity mall;

    public MallClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
        this.mall = null;
    }

    public MallClickListener(MallActivity mall) {
        this.fragment = null;
        this.mall = mall;
    }

    @Override
    public void onClick(View v) {
        // Built with a mall, this is the error button's listener; built with the fragment, it is
        // the row's listener.
        if (mall != null) {
            mall.errorButton.setVisibility(View.GONE);
            mall.webView.reload();
            return;
        }
        // The dot is cleared before the mall opens, and the change is broadcast so other screens
        // drop it too.
        LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MALL_BASE").setComplete(true);
        // The mall is opened by class name through the host context.
        fragment.startActivity(new Intent().setClassName(PersonalityFragment.getHostContext(fragment), "com.obtezo.zuoyeshenqi.afanti.activity.MallActivity"));
    }
}
