/*
 * Caches HTTP response bodies as files in the app's external files directory, inside a
 * subdirectory named by AppConfig.brandTextKey. Each file is named by the MD5 of the request URL.
 * saveFile writes a finished HttpRequest's body and loadFile reads it back for a RequestParams
 * with the same url. Entries pair by URL alone, since no other request field goes into the name.
 * Both methods log I/O errors and do not rethrow them.
 */
package com.evvemex.brand.util;

import android.content.Context;
import android.os.Environment;

import com.evvemex.brand.network.HttpRequest;
import com.evvemex.brand.network.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

public class FileStore
{

    public FileStore()
    {
    }

    /**
     * Only the url goes into the name, so two requests to the same URL share one file.
     */
    private static String fileNameFor(RequestParams requestparams)
    {
        return CommonUtils.md5(requestparams.url);
    }

    private static boolean isExternalStorageMounted()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static byte[] loadFile(Context context, RequestParams requestparams)
    {
        String fileName = fileNameFor(requestparams);
        // getExternalFilesDir can return null when external storage is unavailable, and then
        // nothing is read.
        File dir = context.getExternalFilesDir(AppConfig.brandTextKey);
        if(dir != null)
        {
            StringBuilder stringbuilder = new StringBuilder();
            try
            {
                BufferedReader bufferedreader = new BufferedReader(new FileReader(dir + "/" + fileName));
                do
                {
                    // readLine strips line terminators, so a multi-line body comes back with its
                    // line breaks removed. It is then re-encoded in the default charset.
                    String line = bufferedreader.readLine();
                    if(line == null)
                        break;
                    stringbuilder.append(line);
                } while(true);
                bufferedreader.close();
                return stringbuilder.toString().getBytes();
            }
            catch(FileNotFoundException filenotfoundexception)
            {
                filenotfoundexception.printStackTrace();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
        // Returns null when the directory is unavailable or the file is missing or unreadable.
        return null;
    }

    public static void saveFile(Context context, HttpRequest httprequest)
    {
        byte body[] = httprequest.responseBody;
        String fileName = fileNameFor(httprequest.params);
        // Nothing is written when the body is null or external storage is not mounted.
        if(body != null && isExternalStorageMounted())
        {
            File dir = context.getExternalFilesDir(AppConfig.brandTextKey);
            try
            {
                // FileOutputStream truncates any earlier file for the same URL, so the newest
                // response replaces the old one.
                OutputStream outputstream = new FileOutputStream(dir + "/" + fileName);
                outputstream.write(body, 0, body.length);
                outputstream.flush();
                outputstream.close();
                return;
            }
            catch(FileNotFoundException filenotfoundexception)
            {
                filenotfoundexception.printStackTrace();
                return;
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
    }
}
