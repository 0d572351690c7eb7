/*
 * Formats a byte count in 1024 steps with two decimals and a US decimal point, so 1536 gives "1.50
 * KB" and 5 gives "5 B".
 */
package launcher.guide;

import java.util.Locale;

/**
 * 文件长度格式化
 */
public class FileSizeFormatter {
    /**
     * 将文件长度格式化为 B、KB、MB 或 GB 表示的文字
     *
     * @param sizeBytes      文件长度
     * @param default_result 文件长度不大于 0 时需要返回的值
     */
	@Deprecated
    public static CharSequence formatFileSize(long sizeBytes, CharSequence default_result) {
        // Zero and negative sizes return the caller's default unchanged.
        if (sizeBytes <= 0)
            return default_result;

        if (sizeBytes < 1024)
            return sizeBytes + " B";

        if (sizeBytes < 1024 * 1024)
            return String.format(Locale.US, "%.2f KB", (float) sizeBytes / 1024);

        if (sizeBytes < 1024 * 1024 * 1024)
            return String.format(Locale.US, "%.2f MB", (float) sizeBytes / 1024 / 1024);

        return String.format(Locale.US, "%.2f GB", (float) sizeBytes / 1024 / 1024 / 1024);
    }
}
