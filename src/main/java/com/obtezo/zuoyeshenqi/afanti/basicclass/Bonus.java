package com.obtezo.zuoyeshenqi.afanti.basicclass;

import java.io.Serializable;

/**
 * A coupon (红包) in the user's wallet: its title, its value in fen and when it expires (seconds);
 * expire_time is also the cursor of the coupon lists' pages.
 */
public class Bonus implements Serializable {
    /**
     * A fixed id keeps serialized coupons readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    public String title;
    public int amount;
    public long expire_time;
}
