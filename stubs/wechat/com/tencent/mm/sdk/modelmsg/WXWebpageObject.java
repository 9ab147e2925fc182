// WeChat SDK stand-in (not the real SDK): no WeChat app runs here. See README.md, "Stand-ins".
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
