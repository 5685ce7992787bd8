package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Dropbox SDK's API client (not served by any registry): a small working
 * replacement of the server that keeps the account's files in a folder on this machine, the
 * system property "dropbox.stub.root" or else dropbox-stub in the temp dir. No network.
 */
public class DropboxAPI<SESS_T>
{
    public static class Entry
    {
        /** Last change, in the server's form, eg: "Sat, 21 Aug 2010 22:31:20 +0000". */
        public String modified;
    }

    private final SESS_T session;

    public DropboxAPI(SESS_T session)
    {
        this.session = session;
    }

    public SESS_T getSession()
    {
        return session;
    }

    private static File getRoot()
    {
        return new File(System.getProperty("dropbox.stub.root",
                new File(System.getProperty("java.io.tmpdir"), "dropbox-stub").getPath()));
    }

    /**
     * Only modified is set, from the local file's time in the JVM's time zone; fileLimit, hash,
     * list and rev are ignored, where the SDK fills a full entry.
     */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException
    {
        File file = existing(path);
        Entry entry = new Entry();
        SimpleDateFormat serverFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        entry.modified = serverFormat.format(new Date(file.lastModified()));
        return entry;
    }

    /**
     * length, parentRev and the listener are ignored: the whole stream is written over any file
     * already at the path.
     */
    public void putFile(String path, InputStream inputStream, long length, String parentRev, Object progressListener) throws DropboxException
    {
        File file = new File(getRoot(), path);
        file.getParentFile().mkdirs();
        try (OutputStream outputStream = new FileOutputStream(file))
        {
            copy(inputStream, outputStream);
        }
        catch (IOException e)
        {
            throw new DropboxException(e.getMessage());
        }
    }

    public void putFileOverwrite(String path, InputStream inputStream, long length, Object progressListener) throws DropboxException
    {
        putFile(path, inputStream, length, null, progressListener);
    }

    /**
     * rev and the listener are ignored; the current local copy is always sent.
     */
    public void getFile(String path, String rev, OutputStream outputStream, Object progressListener) throws DropboxException
    {
        try (InputStream inputStream = new FileInputStream(existing(path)))
        {
            copy(inputStream, outputStream);
        }
        catch (IOException e)
        {
            throw new DropboxException(e.getMessage());
        }
    }

    private static File existing(String path) throws DropboxServerException
    {
        File file = new File(getRoot(), path);
        if (!file.isFile())
        {
            throw new DropboxServerException(path + " not found");
        }
        return file;
    }

    private static void copy(InputStream inputStream, OutputStream outputStream) throws IOException
    {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1)
        {
            outputStream.write(buffer, 0, read);
        }
    }
}
