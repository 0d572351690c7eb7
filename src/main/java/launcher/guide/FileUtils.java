package launcher.guide;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

public class FileUtils {

    /**
     * Returns the first line trimmed. Returns null for an empty path, an empty file or any read
     * error. The reader is closed on every path once it is open.
     */
    public static String readFirstLine(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BufferedReader reader = null;
        try {
            File file = new File(path);
            FileReader fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String temp = reader.readLine();
            return null == temp ? null : temp.trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * An exact child named name wins and is returned as given. Otherwise returns the first entry
     * whose name contains name, in the order File.list yields them, which is unspecified. Returns
     * null if file is not a directory or nothing matches.
     */
    public static String findFileContaining(File file, final String name) {
        File f = new File(file, name);
        if (f.exists()) {
            return name;
        }
        if (file.exists() && file.isDirectory()) {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (TextUtils.isEmpty(filename)) {
                        return false;
                    }
                    if (filename.contains(name)) {
                        return true;
                    }
                    return false;
                }
            };
            String[] files = file.list(filter);
            if (files != null && files.length > 0) {
                return files[0];
            }
        }
        return null;
    }
}
