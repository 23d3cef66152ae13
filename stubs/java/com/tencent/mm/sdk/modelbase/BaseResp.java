package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat Open SDK's response base class, which no registry serves: the answer's
 * kind and its error code (0 is success).
 */
public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
