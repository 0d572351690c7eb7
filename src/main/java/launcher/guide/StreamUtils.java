/*
 * Reads an InputStream into text or bytes, each method returning null on failure. readStream and
 * inflate read line by line and drop the line terminators, while readAll and gunzip keep every
 * byte. inflate expects raw deflate with no zlib header; zlib-wrapped files from
 * CompressedFileCache are read through its readCompressed instead.
 */
package launcher.guide;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class StreamUtils {
    public static String readStream(InputStream is) {
        String ret = null;

        BufferedReader reader = null;
        try {
            // The reader decodes with the platform default charset. Closing it closes is too.
            // Lines are concatenated, so "a\nb\r\nc" becomes "abc", and an empty stream gives "".
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            ret = sb.toString();
        } catch (Exception ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return ret;
    }

    /**
     * deflate解压（不带 zlib 头），按行读取，换行符被去掉
     * @param in 压缩数据流
     * @return 解压后的数据
     */
    public static byte[] inflate(InputStream in) {
        BufferedReader reader = null;
        // true selects raw deflate with no zlib header or checksum; zlib-wrapped input fails here
        // and returns null.
        Inflater nowrap = new Inflater(true);
        InflaterInputStream iis = null;
        try {
            iis = new InflaterInputStream(in, nowrap);
            reader = new BufferedReader(new InputStreamReader(iis));
            StringBuilder sb = new StringBuilder();
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            // The joined text is re-encoded as UTF-8, so the result lacks the line-break bytes of
            // the inflated data.
            byte[] result = sb.toString().getBytes("utf-8");
            return result;
        } catch (Exception e) {
            Log.e("123.TAG", "error2", e);
            return null;
        } finally {
            ByteCodec.closeQuietly(reader);
            ByteCodec.closeQuietly(iis);
            // An Inflater passed in by the caller is not ended by InflaterInputStream.close, so
            // end() is needed to free its native memory.
            nowrap.end();
            ByteCodec.closeQuietly(null);
        }
    }

    /**
     * 将数据流转换为byte[]
     * @param in 数据流
     * @return byte[]
     */
    public static byte[] readAll(InputStream in) {
        ByteArrayOutputStream bos = null;
        try {
            // available() is only a sizing hint; 0 is fine because the output buffer grows as
            // needed.
            int size = in.available();
            bos = new ByteArrayOutputStream(size);
            byte[] buffer = new byte[8000];
            while (true) {
                int len = in.read(buffer);
                // The loop ends at end of stream (-1). in is not closed here and stays with the
                // caller.
                if (len <= 0) {
                    break;
                }
                bos.write(buffer, 0, len);
            }
            bos.flush();
            byte[] result = bos.toByteArray();
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            ByteCodec.closeQuietly(null);
            ByteCodec.closeQuietly(null);
            ByteCodec.closeQuietly(bos);
        }
    }

    /**
     * gzip解压
     * @param in 压缩数据流
     * @return 解压后的数据
     */
    public static byte[] gunzip(InputStream in) {
        GZIPInputStream gzip;
        ByteArrayOutputStream bos = null;
        gzip = null;
        try {
            gzip = new GZIPInputStream(in);
            // available() on a GZIPInputStream is only a hint, so this is just an initial
            // capacity.
            bos = new ByteArrayOutputStream(gzip.available());

            byte[] buffer = new byte[1024];
            int readLen;

            while ((readLen = gzip.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, readLen);
            }
            bos.flush();
            byte[] result = bos.toByteArray();
            return result;
        } catch (Exception e) {
            return null;
        }  finally {
            // Closing the gzip stream also closes in.
            ByteCodec.closeQuietly(gzip);
            ByteCodec.closeQuietly(bos);
        }
    }
}
