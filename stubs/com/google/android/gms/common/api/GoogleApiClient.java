package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.TimeUnit;

/**
 * Plain stand-in for Google Play services' client (the watch-phone link is a device link): it
 * connects at once; what is connected is up to Wearable.NodeApi.
 */
public class GoogleApiClient
{
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit)
    {
        return new ConnectionResult();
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
