/*
 * Static file helpers for reading the first line or all the text of a file, finding a child by
 * exact name or name fragment, copying, moving and deleting files and directory trees, making
 * directories, and storing objects with Java serialization. The first-line, find and object
 * helpers report failure by returning null or false. The copy, move, delete and whole-file helpers
 * throw IOException. Every stream a helper opens is closed in a finally block.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Returns the trimmed first line, or null for an empty path, an empty file or any error.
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
     * A child with the exact name wins. Otherwise it returns the first entry whose name contains
     * name, and File.list guarantees no order, so with several matches the pick is not fixed. The
     * result is a bare name relative to file, and null means no match.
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

    /**
     * Reads the whole file as UTF-8 text.
     */
    public static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // A null result from readAll becomes an IOException, so callers get an exception and
            // never a null string.
            byte[] data = StreamUtils.readAll(in);
            if (data == null) {
                throw new IOException("Unable to read " + file);
            }
            return new String(data, "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Writes the stream to file, replacing what was there, and closes the stream.
     */
    public static void copyToFile(InputStream in, File file) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The input is closed even when copying fails part way, and the target may then hold
            // partial data.
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Renames from to to, or copies and deletes when a rename is not possible (another volume).
     */
    public static void moveFile(File from, File to) throws IOException {
        // renameTo returns false instead of throwing, for example across volumes. The fallback
        // copies and then deletes, so if the copy throws, the source is kept.
        if (from.renameTo(to)) {
            return;
        }
        copyToFile(new FileInputStream(from), to);
        deleteFile(from);
    }

    public static void deleteFile(File file) throws IOException {
        // A file that is already gone counts as deleted.
        if (file.exists() && !file.delete()) {
            throw new IOException("Unable to delete " + file);
        }
    }

    /**
     * Deletes the directory and everything in it. A missing directory is not an error.
     */
    public static void deleteDirectory(File dir) throws IOException {
        if (!dir.exists()) {
            return;
        }
        // Children go depth-first before the directory itself, because a non-empty directory
        // cannot be deleted. The first failure throws and stops the walk.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    deleteFile(child);
                }
            }
        }
        deleteFile(dir);
    }

    /**
     * True when dir is a directory afterwards.
     */
    public static boolean createDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean ensureDirectory(String path) {
        return createDirectory(new File(path));
    }

    /**
     * The app's folder for the named cache, "<package name>/<cacheName>".
     */
    public static String getCacheDirName(Context context, String cacheName) {
        return context.getPackageName() + File.separator + cacheName;
    }

    /**
     * Serializes obj to file. Returns false if it could not be written.
     */
    public static boolean saveObject(Object obj, File file) {
        ObjectOutputStream out = null;
        try {
            // Overwrites the file. If writing throws, false is returned and a partly written file
            // may remain.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The object saveObject wrote, or null if the file is missing or unreadable.
     */
    public static Object loadObject(File file) {
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            // Closing the ObjectInputStream also closes the file stream it wraps. fis is closed
            // directly only when the ObjectInputStream constructor failed, for example on a bad
            // stream header.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
