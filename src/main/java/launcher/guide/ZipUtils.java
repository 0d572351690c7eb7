/*
 * Streams a zip archive entry by entry from one ZipInputStream, writing each file's bytes through
 * a shared 8 KB buffer into a path under outputDir that must resolve to outputDir or somewhere
 * inside it.
 */
package launcher.guide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Extracts every entry of the zip file into outputDir, keeping the entry paths. Returns false
     * if the zip cannot be read, an entry would land outside outputDir, or a file cannot be written.
     */
    public static boolean unzip(String zipPath, File outputDir) {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outputDir, entry.getName());
                // Both paths are made canonical so that ".." segments and symbolic links are
                // resolved before comparing; e.g. an entry named "../x" under /out resolves to /x
                // and is refused.
                String basePath = outputDir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // Adding the separator keeps a sibling such as /out2 from passing as a prefix of
                // /out.
                if (!targetPath.equals(basePath)
                        && !targetPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Entry outside output directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An archive may hold files without entries for their folders, so the parents are
                // made here.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive;
                    // getNextEntry then moves to the next one.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
