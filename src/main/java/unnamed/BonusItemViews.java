/*
 * Builds or refills one coupon row from a Bonus: its title, its amount in yuan and its expiry
 * date.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;
import com.obtezo.zuoyeshenqi.afanti.payment.PayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fills a coupon row (R.layout.item_bonus) for the coupon lists' adapters.
 */
public class BonusItemViews {

    public static View bind(Context context, View convertView, ViewGroup parent, Bonus bonus) {
        // A recycled row is filled in place; every field is set each time, so no value from its
        // earlier coupon stays behind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_bonus, parent, false);
        ((TextView) view.findViewById(R.id.bonus_title)).setText(bonus.title);
        ((TextView) view.findViewById(R.id.bonus_amount)).setText(PayUtils.formatMoney(bonus.amount) + "元");
        // expire_time is multiplied by 1000 because Date takes milliseconds, so it is read as
        // seconds since the epoch; the date is then formatted as year-month-day.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(bonus.expire_time * 1000));
        ((TextView) view.findViewById(R.id.bonus_expire)).setText("有效期至" + date);
        return view;
    }
}
