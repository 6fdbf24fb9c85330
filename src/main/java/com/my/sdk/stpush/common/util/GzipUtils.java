/*
 * Converts between strings and GZIP-compressed bytes with java.util.zip, using UTF-8 by default,
 * and checks for the GZIP magic header. Null or empty input gives null in both directions, and a
 * failed decompression is logged and also gives null.
 */
package com.my.sdk.stpush.common.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static final String               UTF8_CHARSET            = "UTF-8";

    /**
     * 解压数据
     */
    public static String gzipDecompress(byte[] data) {

        return gzipDecompress(data, UTF8_CHARSET);
    }

    /**
     * 解压数据
     */
    public static String gzipDecompress(byte[] data, String charset) {

        // Null and empty arrays return null rather than an empty string.
        if ((data == null) || (data.length == 0)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try {
            GZIPInputStream gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // Reads in 256-byte chunks until read returns -1; the output is decoded in one piece
            // at the end, so multi-byte characters split across chunks stay intact.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            Log.e("gzip compress error.", String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * 压缩数据
     */
    public static byte[] gzipCompress(String content) {

        return gzipCompress(content, UTF8_CHARSET);
    }

    /**
     * 压缩数据
     */
    public static byte[] gzipCompress(String content, String charset) {

        if (content == null || content.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(content.getBytes(charset));
            // close() writes the GZIP trailer, so reading the buffer any earlier would give an
            // incomplete stream.
            gzip.close();
        } catch (IOException e) {
            Log.e("gzip compress error.", e.getMessage());
        }
        return out.toByteArray();
    }

    public static boolean isGzip(byte[] data)
    {
        // Combines the first two bytes big-endian: 0x1F and 0x8B give (0x1F << 8) | 0x8B = 0x1F8B.
        // The array needs at least two bytes.
        int head = ((int) data[0] << 8) | (data[1] & 0xFF);
        // gzip 头两个字节 1f 8b
        return head == 0x1F8B;
    }
}
