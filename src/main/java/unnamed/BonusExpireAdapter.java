/*
 * Gives the expired-coupon screen the same rows and list handling as BonusAdapter; it only narrows
 * the constructor to that screen.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusExpireActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;

import java.util.List;

/**
 * The coupon rows of BonusExpireActivity, as BonusActivity's.
 */
public class BonusExpireAdapter extends BonusAdapter {

    public BonusExpireAdapter(BonusExpireActivity activity, List<Bonus> items) {
        super(activity, items);
    }
}
