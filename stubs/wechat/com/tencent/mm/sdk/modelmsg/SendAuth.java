// WeChat SDK stand-in (not the real SDK): no WeChat app runs here. See README.md, "Stand-ins".
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
