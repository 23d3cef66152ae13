/*
 * Lookup table filled once at class load: four named PayChannel constants get 1 to 4, and every
 * other ordinal keeps 0.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

public class PayChannelSwitchMap {
	// maps each PayChannel ordinal to its switch case index
	public static final int[] CASE_BY_ORDINAL = new int[PayChannel.values().length];

	static {
		// Each NoSuchFieldError is swallowed so a constant missing at run time leaves its slot 0
		// instead of failing class loading.
		try {
			CASE_BY_ORDINAL[PayChannel.ALIPAY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			CASE_BY_ORDINAL[PayChannel.WECHAT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			CASE_BY_ORDINAL[PayChannel.WPAY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			CASE_BY_ORDINAL[PayChannel.CMB.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
