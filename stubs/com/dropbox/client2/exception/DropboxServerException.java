package com.dropbox.client2.exception;

/** Stand-in for the Dropbox SDK's server error, eg: a path that isn't there. */
public class DropboxServerException extends DropboxException
{
    public DropboxServerException(String message)
    {
        super(message);
    }
}
