package launcher.guide;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's CPU, for the help page.
 */
public class CpuInfo {

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The highest clock of the first core in MHz, such as "1804", read from cpufreq; "" when the
     * system does not tell.
     */
    public static String getFrequency() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            return line == null ? "" : String.valueOf(Long.parseLong(line.trim()) / 1000);
        } catch (Exception e) {
            return "";
        } finally {
            ByteCodec.closeQuietly(reader);
        }
    }
}
