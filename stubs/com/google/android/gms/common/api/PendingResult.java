package com.google.android.gms.common.api;

/** Plain stand-in for a Google Play services call's result: the stand-in link answers at once. */
public class PendingResult<R>
{
    private final R result;

    public PendingResult(R result)
    {
        this.result = result;
    }

    public R await()
    {
        return result;
    }
}
