package com.obtezo.zuoyeshenqi.afanti.pojo;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;

import java.util.List;

/**
 * A page of coupons, or the coupons a red packet gave with the text that goes with them.
 */
public class GetRedPackets {
    /**
     * In both uses the list holds the coupons; instruction is the text shown with a red packet's.
     */
    public List<Bonus> items;
    public String instruction;
}
