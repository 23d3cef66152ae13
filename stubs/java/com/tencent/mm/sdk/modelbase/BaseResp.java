package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp (the WeChat SDK is served by no registry): WeChat's
 * answer to a request, with its error code (0 is success, -2 the user cancelled) and its type.
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();
}
