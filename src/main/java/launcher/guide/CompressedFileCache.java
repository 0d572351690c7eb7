/*
 * Saves a string as a zlib-wrapped deflate file and reads it back. Writing goes through a
 * temporary file that is then renamed onto the target. When a positive timestamp is given, a
 * 16-byte ".ts" sidecar is also written the same way. The sidecar holds the write time followed by
 * the caller's timestamp. Every method swallows its exceptions and reports failure only through
 * its return value: false, null or {0, 0}.
 */
package launcher.guide;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * 用于帮助读取、写入Deflate压缩字符串
 */
public class CompressedFileCache {
    /**
     * 将字符串压缩保存到file文件中
     *
     * @param file      文件路径
     * @param data      待保存的字符串内容
     * @param timestamp 时间戳，大于0时另外写入.ts文件
     * @return 是否保存成功
     */
    public static boolean writeCompressed(File file, String data, long timestamp) {
        // The target is only touched by the rename, so a failure while compressing never leaves a
        // partly written target.
        File tempFile = new File(file.getAbsolutePath() + ".tmp");
        DeflaterOutputStream out = null;

        try {
            out = new DeflaterOutputStream(new FileOutputStream(tempFile));
            out.write(data.getBytes());
            out.finish();
            out.flush();
            out.close();
            // Nulling the reference tells the finally block the stream is already closed, so it is
            // not closed twice.
            out = null;

            int counter = 0;
            // Up to three rename attempts with a 50 ms sleep after each failure. If the third
            // attempt (counter 2) succeeds, counter stays at 2 and the write succeeds; three
            // failures leave counter at 3.
            while (counter < 3 && !tempFile.renameTo(file)) {
                // 如果重命名出错，50ms之后再试
                counter++;
                Thread.sleep(50);
            }
            if (counter >= 3) {
                return false;
            }


            // The sidecar is written only after the data file is in place. Its own failures are
            // swallowed, so they do not change the true result.
            if (timestamp > 0) {
                // 如果需要写入时间戳
                writeTimestamps(file, timestamp);
            }

            return true;
        } catch (Exception ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Reached on any exception, for example an I/O error, a null data string, or an interrupt
        // during the retry sleep.
        return false;
    }

    /**
     * 读取压缩文件
     *
     * @param file 文件路径
     * @return 文件内容
     */
    public static String readCompressed(File file) {
        // Unreadable or zero-length files return null without opening a stream.
        if (file.canRead() && file.length() > 0) {
            InflaterInputStream is = null;
            try {
                is = new InflaterInputStream(new FileInputStream(file));
                // readStream joins lines with no separator, so line breaks in the stored string do
                // not come back. It returns null if reading fails.
                return StreamUtils.readStream(is);
            } catch (Exception ignored) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return null;
    }

    /**
     * 写入时间戳
     *
     * @param timestamp 对应file的时间戳
     */
    public static void writeTimestamps(File file, long timestamp) {
        // The sidecar is "<path>.ts", written through "<path>.t1" and renamed with the same
        // three-attempt retry as the data file; a third failed rename is silent.
        File tsFile = new File(file.getAbsolutePath() + ".ts");
        DataOutputStream out = null;
        try {
            final File temp = new File(file.getAbsolutePath() + ".t1");
            // DataOutputStream writes each long as 8 big-endian bytes, giving a 16-byte file that
            // readTimestamps decodes in the same order.
            out = new DataOutputStream(new FileOutputStream(temp));
            // 记录当前时间戳
            out.writeLong(System.currentTimeMillis());
            // 记录传入的时间戳
            out.writeLong(timestamp);
            out.flush();
            out.close();
            out = null;

            int counter = 0;
            while (counter < 3 && !temp.renameTo(tsFile)) {
                // 如果重命名出错，50ms之后再试
                counter++;
                Thread.sleep(50);
            }
        } catch (Exception ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns {write time, caller timestamp} in the order written. It returns {0, 0} when the
     * sidecar is missing or empty, or shorter than 16 bytes: readLong then throws EOFException,
     * which falls through to the final return.
     */
    public static long[] readTimestamps(File file) {
        File tsFile = new File(file.getAbsolutePath() + ".ts");

        if (tsFile.canRead() && tsFile.length() > 0) {
            long[] timestamp = new long[2];
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(tsFile));
                timestamp[0] = in.readLong();
                timestamp[1] = in.readLong();
                return timestamp;
            } catch (Exception ignored) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return new long[]{0, 0};
    }
}
