/*
 * Opens the activity's picker, anchored at the clicked view, after recording on the activity that
 * the picker is showing.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.AddNewFavoriteActivity;

public class AddFavoriteClickListener implements View.OnClickListener {
    final AddNewFavoriteActivity activity;

    public AddFavoriteClickListener(AddNewFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddNewFavoriteActivity.setPickerShowing(activity, true);
        AddNewFavoriteActivity.getPicker(activity).show(v);
    }
}
