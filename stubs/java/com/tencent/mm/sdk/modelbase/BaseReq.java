package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat Open SDK's request base class, which no registry serves.
 */
public abstract class BaseReq {
}
