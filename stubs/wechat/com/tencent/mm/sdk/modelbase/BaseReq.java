// WeChat SDK stand-in (not the real SDK): no WeChat app runs here. See README.md, "Stand-ins".
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
