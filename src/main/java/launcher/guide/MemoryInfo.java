package launcher.guide;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's memory, for the help page.
 */
public class MemoryInfo {

    /**
     * {total, free} in bytes from /proc/meminfo, free being MemAvailable (MemFree on kernels
     * without it); zeros when it cannot be read.
     */
    public static long[] getTotalAndFree() {
        long total = 0;
        long free = 0;
        long available = -1;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    total = readKb(line);
                } else if (line.startsWith("MemFree:")) {
                    free = readKb(line);
                } else if (line.startsWith("MemAvailable:")) {
                    available = readKb(line);
                }
            }
        } catch (Exception ignored) {
        } finally {
            ByteCodec.closeQuietly(reader);
        }
        return new long[]{total, available >= 0 ? available : free};
    }

    // "MemTotal:        7873436 kB" gives 7873436 * 1024
    private static long readKb(String line) {
        String[] parts = line.trim().split("\\s+");
        return Long.parseLong(parts[1]) * 1024;
    }
}
