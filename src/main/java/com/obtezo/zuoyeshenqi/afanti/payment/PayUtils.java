package com.obtezo.zuoyeshenqi.afanti.payment;

import java.util.Locale;

/**
 * Money as the app shows it: the server counts in fen, the screens in yuan.
 */
public class PayUtils {

    /** Fen as yuan with two decimals: 1000 gives "10.00". */
    public static String formatMoney(int fen) {
        // Locale.US keeps a dot as the decimal point whatever the device's locale; -50 gives
        // "-0.50".
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }
}
