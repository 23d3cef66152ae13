package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq (the WeChat SDK is served by no registry): the base of a
 * request the app hands to WeChat.
 */
public abstract class BaseReq {
}
