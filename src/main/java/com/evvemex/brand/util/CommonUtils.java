/*
 * Stateless static helpers covering several jobs: clearing and sizing cache directories,
 * formatting and parsing yyyy-MM-dd dates, MD5 hex digests, device ids and toasts. It also expands
 * dated values into a gap-free daily series and crops bitmaps into circles. Each date helper
 * creates its own SimpleDateFormat per call, and those run in the device's default time zone.
 */
package com.evvemex.brand.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.evvemex.brand.model.KeyValue;

import java.io.File;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Pattern;

public class CommonUtils
{

    public CommonUtils()
    {
    }

    private static void clearDirectory(File file)
    {
        // Only the direct children are deleted. File.delete does not recurse, so a subdirectory is
        // removed only if it is already empty.
        if(file != null && file.exists() && file.isDirectory())
        {
            File files[] = file.listFiles();
            int count = files.length;
            for(int index = 0; index < count; index++)
                files[index].delete();

        }
    }

    public static void clearCache(Context context)
    {
        // Nothing is cleared when external storage is not mounted.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            clearDirectory(context.getExternalCacheDir());
            return;
        } else
        {
            return;
        }
    }

    public static String extractIntegerPart(String text)
    {
        // Cuts at the first dot, then strips every non-digit; for example, "$1,299.50" becomes
        // "$1,299" and then "1299". A null text throws.
        String integerPart = text.indexOf(".") < 0 ? text : text.substring(0, text.indexOf("."));
        return Pattern.compile("[^0-9]").matcher(integerPart).replaceAll("").trim();
    }

    public static String formatDate(long time)
    {
        return (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(time));
    }

    public static String getDeviceId(Context context)
    {
        TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        // When telephony returns null, the id comes from getUniqueId, which gives a different
        // value on every call.
        if(telephonymanager.getDeviceId() != null)
            deviceId = telephonymanager.getDeviceId();
        else
            deviceId = getUniqueId(context);
        return deviceId;
    }

    /**
     * Adds up file lengths, recursing into subdirectories. For example, files of 100 and 50 bytes
     * plus a subdirectory holding 10 bytes give 160. Any exception, such as listFiles returning
     * null, is logged and the partial total is returned.
     */
    public static long getDirSize(File file)
    {
        long size = 0L;
        File files[];
        try
        {
            files = file.listFiles();
            int index = 0;
            do
            {
                if(index >= files.length)
                    break;
                if(files[index].isDirectory())
                    size += getDirSize(files[index]);
                else
                    size += files[index].length();
                index++;
            } while(true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return size;
        }
        return size;
    }

    private static Date parseDate(String text)
    {
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try
        {
            // On a parse failure the method returns null, and callers must skip those entries.
            date = dateformat.parse(text);
        }
        catch(ParseException parseexception)
        {
            parseexception.printStackTrace();
            date = null;
        }
        return date;
    }

    public static final String md5(String text)
    {
        char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
            'A', 'B', 'C', 'D', 'E', 'F'
        };
        String result;
        try
        {
                        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            messagedigest.update(text.getBytes());
            byte digest[] = messagedigest.digest();
            int length = digest.length;
            char hex[] = new char[length * 2];
            int pos = 0;
            for(int index = 0; index < length; index++)
            {
                byte value = digest[index];
                int next = pos + 1;
                // A byte shifted with >>> is first widened to int with its sign extended, and the
                // 0xf mask keeps only the high nibble. For example, byte 0xFF becomes int
                // 0xFFFFFFFF, shifts to 0x0FFFFFFF and masks to 15, giving 'F'. Each byte yields
                // two uppercase hex characters, high nibble first.
                hex[pos] = hexDigits[0xf & value >>> 4];
                pos = next + 1;
                hex[next] = hexDigits[value & 0xf];
            }

            result = new String(hex);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // If the digest cannot be computed, the method returns null instead of a string.
            result = null;
        }
        return result;
    }

    public static void showToast(Context context, String text)
    {
        // A null context silently shows nothing.
        if(context != null)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // Expands date/value pairs into one entry per day, carrying the last known value over missing days
    public static ArrayList buildDailySeries(ArrayList entries)
    {
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");
        // For duplicate date keys the later entry wins, because put replaces the earlier value.
        HashMap valuesByDate = new HashMap();
        for(Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            KeyValue keyvalue = (KeyValue)iterator.next();
            valuesByDate.put(keyvalue.key, keyvalue.value);
        }

        android.support.v4.util.LongSparseArray dayValues = new android.support.v4.util.LongSparseArray();
        ArrayList times = new ArrayList();
        for(Iterator keyIterator = valuesByDate.keySet().iterator(); keyIterator.hasNext();)
        {
            String dateKey = (String)keyIterator.next();
            Date date = parseDate(dateKey);
            // Keys that do not parse as yyyy-MM-dd are dropped from the series.
            if(date != null)
            {
                times.add(Long.valueOf(date.getTime()));
                dayValues.put(date.getTime(), valuesByDate.get(dateKey));
            }
        }

        Collections.sort(times);
        // An input with no parseable dates yields an empty list instead of failing on
        // times.get(0).
        if(times.isEmpty())
            return new ArrayList();
        double first = ((Long)times.get(0)).longValue();
        double last = ((Long)times.get(-1 + times.size())).longValue();
        // The cast applies to the difference in seconds, which is then divided by 86400 as an int.
        // For example, a span of 172800 s gives dayCount 2, and the loop emits three entries for
        // days 0, 1 and 2.
        int dayCount = (int)(last / 1000D - first / 1000D) / 86400;
        ArrayList series = new ArrayList();
        // lastValue carries the most recent known value forward into days that have no entry. The
        // "0" start stays only if the first date's stored value is null.
        String lastValue = "0";
        long startTime = ((Long)times.get(0)).longValue();
        int day = 0;
        do
        {
            if(day > dayCount)
                break;
            // A day takes a new value only if its parsed timestamp equals the first timestamp plus
            // an exact multiple of 86400000 ms.
            long time = startTime + 86400000L * (long)day;
            String value = (String)dayValues.get(time);
            if(value != null)
                lastValue = value;
            KeyValue item = new KeyValue();
            // Output keys use MM-dd, so the year is dropped.
            item.key = dayFormat.format(Long.valueOf(time));
            item.value = lastValue;
            series.add(item);
            day++;
        } while(true);
        return series;
    }

    public static String getUniqueId(Context context)
    {
        // Joins the current milliseconds and a random number from 0 to 998 with no separator; for
        // example, a time ending in 123 plus 42 gives an id ending in 12342.
        return "" + System.currentTimeMillis() + new Random().nextInt(999);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side;
        Rect srcRect;
        Bitmap output;
        if(width < height)
            side = width;
        else
            side = height;
        // The crop is a centered square whose side is the shorter dimension. For example, 200x100
        // gives side 100 and source (50,0,150,100), while 100x200 gives (0,50,100,150).
        if(width > height)
            srcRect = new Rect((width - side) / 2, 0, width - (width - side) / 2, side);
        else
            srcRect = new Rect(0, (height - side) / 2, side, height - (height - side) / 2);
        output = Bitmap.createBitmap(side, side, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect dstRect = new Rect(0, 0, side, side);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The opaque circle serves as a mask. SRC_IN then keeps the bitmap's pixels only where the
        // circle was drawn, so the corners stay transparent and the paint color itself never
        // shows.
        canvas.drawCircle(side / 2, side / 2, side / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        return output;
    }
}
