/*
 * Sends a tap on the top-up grid to the activity's selection state through a static setter, then
 * makes the adapter redraw its rows.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.WPayChargeActivity;

/**
 * Selects the tapped amount on the BXPay top-up grid and redraws the grid.
 */
public class AmountItemClickListener implements AdapterView.OnItemClickListener {
    final WPayChargeActivity activity;
    final WPayChargeActivity.AmountAdapter adapter;

    public AmountItemClickListener(WPayChargeActivity activity, WPayChargeActivity.AmountAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WPayChargeActivity.setSelectedIndex(activity, position);
        // Without this, the grid keeps its old rows until something else refreshes it.
        adapter.notifyDataSetChanged();
    }
}
