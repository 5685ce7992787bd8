package com.google.android.gms.common.api;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Plain stand-in for Google Play services' client (the watch-phone link is a device link): it
 * connects at once; what is connected is up to Wearable.NodeApi.
 */
public class GoogleApiClient
{
    public void blockingConnect(long timeout, TimeUnit unit)
    {
    }

    public void disconnect()
    {
    }

    public static class Builder
    {
        public Builder(Context context)
        {
        }

        public Builder addApi(Api api)
        {
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient();
        }
    }
}
