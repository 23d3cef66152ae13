package unnamed;

import android.content.Intent;
import android.view.View;


import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The 商城 row: clears its red dot and opens the mall.
 */
public class MallClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public MallClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MALL_BASE").setComplete(true);
        fragment.startActivity(new Intent().setClassName(PersonalityFragment.getHostContext(fragment), "com.obtezo.zuoyeshenqi.afanti.activity.MallActivity"));
    }
}
