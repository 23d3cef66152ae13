package unnamed;

import android.app.Activity;

import com.obtezo.zuoyeshenqi.afanti.activity.AddNewFavoriteActivity;

import java.util.ArrayList;

/**
 * Selection list adapter whose selections go to AddNewFavoriteActivity.handleSelection on the held
 * activity. All list setup is left to SelectionListAdapter.
 */
public class FavoriteSelectionAdapter extends SelectionListAdapter {
    final AddNewFavoriteActivity activity;

    public FavoriteSelectionAdapter(AddNewFavoriteActivity activity, Activity context, SelectionListAdapter.Callback listener, ArrayList items, ArrayList listItems) {
        // The context and callback go to the superclass, and the activity is kept separately for
        // onSelect.
        super(context, listener, items, listItems);

        this.activity = activity;
    }

    @Override
    public void onSelect(String item) {
        AddNewFavoriteActivity.handleSelection(activity, item);
    }
}
