package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's PayResp (the WeChat SDK is served by no registry): WeChat's answer
 * to a payment, of type 5.
 */
public class PayResp extends BaseResp {

    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
