package launcher.guide;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {
    long bytesRead = 0L;
    InputStream source;

    public CountingInputStream(InputStream in) {
        super(in);
        this.source = in;
    }

    @Override
    public int read() throws IOException {
        int result = source.read();
        bytesRead++;
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int readLen = source.read(buffer, offset, length);
        bytesRead += readLen;
        return readLen;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int readLen = source.read(buffer);
        bytesRead += readLen;
        return readLen;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long result = source.skip(byteCount);
        bytesRead += result;
        return result;
    }
}
