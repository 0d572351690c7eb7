/*
 * Wraps a byte array and rewrites it through chainable steps: withLengthPrefix, deflate and
 * xorEncrypt each read the current array, build a new one in a ByteArrayOutputStream and store it
 * back before returning this, so the order of calls decides the wire layout. getData returns
 * whatever the last step left. Each step passes its exceptions to logError, which does nothing, so
 * a failing step still replaces the data with whatever bytes were written before the failure.
 */
package launcher.guide;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * 加入字节流转换功能。例如
 * encoder = new ByteCodec(...)
 * data = encoder.withLengthPrefix().deflate();
 *
 */
public class ByteCodec {
    private byte[] data;

    public ByteCodec(byte[] data) {
        this.data = data;
    }

    /**
     * 将字节流转换为有长度前缀的字节流，长度占2 Byte
     */
    public ByteCodec withLengthPrefix() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            // Only the low 16 bits of the length are kept, so a 65536-byte payload gets prefix 0
            // and a 70000-byte one gets 4464; writeShort writes the two bytes big-endian.
            int count = data.length & 0xFFFF;
            dos.writeShort(count);
            dos.write(data);
            dos.flush();
        } catch (Exception e) {
            ByteCodec.logError(e);
        } finally {
            ByteCodec.closeQuietly(bos);
            ByteCodec.closeQuietly(dos);
        }

        // Runs after the streams are closed; closing a ByteArrayOutputStream keeps its buffer, so
        // toByteArray still returns the prefix followed by the payload.
        data = bos.toByteArray();
        return this;
    }

    /**
     * deflate 压缩流（不带 zlib 头），最高压缩级别
     */
    public ByteCodec deflate() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Level 9 with nowrap set to true produces raw deflate data with no zlib header or
        // Adler-32 trailer, so the reader must inflate in nowrap mode as well.
        Deflater deflater = new Deflater(9, true);
        DeflaterOutputStream dos = new DeflaterOutputStream(bos, deflater);
        try {
            dos.write(data);
        } catch (Exception e) {
            ByteCodec.logError(e);
        }

        try {
            // finish writes the remaining compressed data and the final block; without it bos
            // would hold an incomplete deflate stream.
            dos.finish();
            dos.flush();
        } catch (IOException e) {
            ByteCodec.logError(e);
        } finally {
            ByteCodec.closeQuietly(dos);
            ByteCodec.closeQuietly(bos);
            // Releases the native zlib memory of this Deflater, which closing the stream does not
            // free because the Deflater was supplied to the stream rather than created by it.
            deflater.end();
        }
        data = bos.toByteArray();
        return this;
    }

    /**
     * 对字节流进行异或加密，输出：版本(1 Byte) + 长度 + CRC32 + 数据
     */
    public ByteCodec xorEncrypt(final int version, final int key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // write(int) keeps only the low byte of version, so the header is always exactly one
            // byte.
            dos.write(version);

            final int size = data.length;
            // Only the low 8 bits of key take effect, so a key of 256 leaves every byte unchanged.
            byte netKey = (byte)key;
            dos.writeInt(size);
            for (int i = 0; i < size; i++) {
                // Changes the array in place; when this is the first step, the array handed to the
                // constructor is altered too.
                data[i] = (byte)(data[i] ^ netKey);
            }

            CRC32 crc32 = new CRC32();
            crc32.update(data);
            // The CRC32 covers the XORed bytes, not the original ones, giving the layout version
            // (1 byte), length (4), CRC (4), then the XORed data.
            dos.writeInt((int)crc32.getValue());
            dos.write(data);
            dos.flush();
        } catch (Exception e) {
            ByteCodec.logError(e);
        } finally {
            ByteCodec.closeQuietly(bos);
            ByteCodec.closeQuietly(dos);
        }

        data = bos.toByteArray();
        return this;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * 关流静悄悄
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                ByteCodec.logError(e);
            }
        }
    }

    /**
     * 所有异常都交给这个方法，目前不做处理
     * @param e 异常
     */
    public static void logError(Throwable e) {
    }
}
