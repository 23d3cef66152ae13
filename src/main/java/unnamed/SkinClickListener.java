package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The 皮肤 row: clears its red dot; the app's own look is the one skin this build has.
 */
public class SkinClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public SkinClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The red dot clears on every tap, even though no other skin can be chosen.
        LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_SKIN").setComplete(true);
        ToastUtil.show("暂无其他皮肤");
    }
}
