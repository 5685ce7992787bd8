package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/** Plain stand-in for the Wearable message API's entry point (the watch-phone link is a device link). */
public final class Wearable
{
    public static final Api API = new Api();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();
}
