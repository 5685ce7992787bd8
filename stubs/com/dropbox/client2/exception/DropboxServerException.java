package com.dropbox.client2.exception;

/** Stand-in for the Dropbox SDK's server error, eg: a path that isn't there. */
public class DropboxServerException extends DropboxException
{
    public static final int _404_NOT_FOUND = 404;

    public final int error;

    public DropboxServerException(int error, String message)
    {
        super(message);
        this.error = error;
    }
}
