package com.google.android.gms.common.api;

/** Plain stand-in for a Google Play services API key (the watch-phone link is a device link). */
public final class Api
{
}
