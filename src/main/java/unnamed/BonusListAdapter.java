package unnamed;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons a red packet just gave, on GetRedPacketActivity, in BonusAdapter's rows.
 */
public class BonusListAdapter extends BonusAdapter {

    public BonusListAdapter(Context context, List<Bonus> items) {
        // A null list becomes empty here, because BonusAdapter copies with addAll and would throw
        // on null.
        super(context, items == null ? new ArrayList<Bonus>() : items);
    }

    public void setData(List<Bonus> items) {
        // Same null rule; this replaces the rows rather than appending.
        setItems(items == null ? new ArrayList<Bonus>() : items);
    }
}
