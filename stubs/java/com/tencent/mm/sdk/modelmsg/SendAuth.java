package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat Open SDK's sign-in messages, which no registry serves.
 */
public final class SendAuth {

    private SendAuth() {
    }

    /** The answer to a sign-in request: kind 1, with the code and the state the app sent. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
