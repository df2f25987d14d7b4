/*
 * Writes a whole byte array to a stream, flushes it and returns the byte count. IOExceptions
 * propagate to the caller, and the stream is left open.
 */
package com.evvemex.brand.util;

import java.io.IOException;
import java.io.OutputStream;

public class StreamUtils
{

    public StreamUtils()
    {
    }

    public static int writeBytes(OutputStream stream, byte bytes[])
        throws IOException
    {
        stream.write(bytes);
        stream.flush();
        // The count is simply the array length, because write(byte[]) either writes every byte or
        // throws.
        return bytes.length;
    }
}
