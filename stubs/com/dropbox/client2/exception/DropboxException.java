package com.dropbox.client2.exception;

/** Stand-in for the Dropbox SDK's base exception. */
public class DropboxException extends Exception
{
    public DropboxException(String message)
    {
        super(message);
    }
}
