/*
 * Installs a wallpaper preset bundled in the app's assets into internal storage and reports where
 * its files are. readConfig loads a Properties file from the preset asset folder into a
 * PresetInfo. installPreset wipes the preset's folder under filesDir/WALLPAPER_DIR/<name>, copies
 * every asset of the preset folder into a subfolder named by the info's getPackageName value and
 * unzips the data archive there. findLatestVersion, getPreviewPath, getDataPath and hasPresetData
 * read that same layout, and deletePreset removes it. I/O errors are caught and turned into return
 * values or ignored.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

/**
 * Manager class handling preset related operation.
 */
public class PresetManager {

    /**
     * Read the preset configuration.
     *
     * @return The config. Its fields stay unset if the config could not be read.
     */
    public PresetInfo readConfig(Context context) {
        final PresetInfo info = new PresetInfo();
        final String path = PRESET_PATH + File.separator + CONFIG_FILE_NAME;
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            Properties p = new Properties();
            p.load(is);

            // A key missing from the file gives null from getProperty, and that null is passed to
            // the setter as is.
            info.setName(p.getProperty(KEY_NAME));
            info.setPackageName(p.getProperty(KEY_PKG));
            info.setVersionCode(p.getProperty(KEY_CODE));
            info.setAuthor(p.getProperty(KEY_AUTHOR));
        } catch (Exception e) {
            // Ignore
        } finally {
            // Closed in finally so the stream is released whether loading succeeded or not.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        return info;
    }

    /**
     * Find the latest version of the given preset in the storage.
     *
     * @return The latest preset's version. Zero if the preset is not found.
     */
    public int findLatestVersion(Context context, String presetName) {
        final String root = getPresetRootPath(context, presetName);
        final File rootDir = new File(root);
        // A missing preset folder, or a plain file at that path, counts as version 0.
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            return 0;
        }

        int ret = 0;
        final String[] children = rootDir.list();
        if (null != children) {
            // Sort by reverse-order, the latest will be placed
            // in the first element
            Arrays.sort(children, Collections.<String>reverseOrder());
            // Names are compared as strings; with folders 1, 2 and 3 the order is 3, 2, 1 and 3 is
            // parsed and returned.
            ret = Integer.valueOf(children[0]);
        }

        return ret;
    }

    /**
     * Get the preview wallpaper path.
     */
    public String getPreviewPath(Context context, PresetInfo info) {
        final String name = info.getName();
        // The getPackageName value names the version folder, the same folder installPreset
        // creates.
        final String version = info.getPackageName();
        final String base = getPresetRootPath(context, name)
                + File.separator + version;
        final File previewFile = new File(base, PREVIEW_NAME);
        // Returns a path only when the preview exists as a regular file.
        if (previewFile.exists() && previewFile.isFile()) {
            return previewFile.getAbsolutePath();
        }

        return null;
    }

    /**
     * Get the dynamic wallpaper path.
     */
    public String getDataPath(Context context, PresetInfo info) {
        final String name = info.getName();
        final String version = info.getPackageName();
        final String base = getPresetRootPath(context, name)
                + File.separator + version + File.separator + DATA_NAME;
        File dataDir = new File(base);
        if (dataDir.exists() && dataDir.isDirectory() && dataDir.length() > 0) {
            return dataDir.getAbsolutePath();
        }

        return null;
    }

    /**
     * Install the new preset.
     */
    public boolean installPreset(Context context, PresetInfo presetInfo) {
        if (null == presetInfo || TextUtils.isEmpty(presetInfo.getName())) {
            return false;
        }

        final String name = presetInfo.getName();
        final String version = presetInfo.getPackageName();

        // Deleting the whole root removes every version installed earlier, so afterwards
        // findLatestVersion sees only the version installed now.
        final String root = getPresetRootPath(context, name);
        try {
            // Delete the existing preset data
            FileUtils.deleteDirectory(new File(root));
        } catch (IOException e) {
            return false;
        }

        final String dest = root + File.separator + version;
        // The result of mkdirs is not checked here.
        ensureDirectory(dest);

        boolean ret = true;
        try {
            // Copy all files from assets to local storage
            final String[] children = context.getAssets().list(PRESET_PATH);
            // list gives the entry names directly under the preset asset folder, the config file
            // included, and each one is copied flat into dest.
            for (String file : children) {
                if (TextUtils.isEmpty(file)) {
                    continue;
                }

                final String output = dest + File.separator + file;
                final File outputFile = new File(output);
                if (outputFile.exists()) {
                    FileUtils.deleteFile(outputFile);
                }

                final String input = PRESET_PATH + File.separator + file;
                FileUtils.copyToFile(context.getAssets().open(input),
                        outputFile);
            }

            // Unzip the asset file into versioned folder
            final String zipPath = dest + File.separator + DATA_NAME + ".zip";
            // The archive is expected among the copied assets as DATA_NAME.zip and is extracted
            // into dest, its parent. If no archive was copied, ret stays true.
            final File zipFile = new File(zipPath);
            final File output = new File(zipFile.getParent());
            if (zipFile.exists() && zipFile.isFile()) {
                ret = ZipUtils.unzip(zipFile.getAbsolutePath(), output);
            }
        } catch (IOException e){
            // An IOException from listing, opening or copying stops the loop, leaves the files
            // copied so far in place and makes the method return false.
            ret = false;
        }

        return ret;
    }

    private void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Delete the preset from the local storage.
     */
    public void deletePreset(Context context, String presetName) {
        final String root = getPresetRootPath(context, presetName);
        // Errors are ignored, so the caller cannot tell whether the folder was fully removed.
        try {
            // Delete all parts of the preset
            FileUtils.deleteDirectory(new File(root));
        } catch (IOException e) {
            // Ignore
        }
    }

    private String getPresetRootPath(Context context, String presetName) {
        // String concatenation turns a null name into the text "null" in the path.
        return context.getFilesDir().getAbsolutePath()
                + File.separator + WALLPAPER_DIR
                + File.separator + presetName;
    }

    /**
     * Check if preset data persist in local storage folder.
     *
     * @return True if data exist.
     */
    public boolean hasPresetData(Context context, PresetInfo presetInfo) {
        final String name = presetInfo.getName();
        final String version = presetInfo.getPackageName();
        final String base = getPresetRootPath(context, name)
                + File.separator + version;
        File baseFile = new File(base);
        // Tests the version folder itself, using a non-zero File.length as the presence check.
        return baseFile.exists() && baseFile.length() > 0;
    }

    private static final String CONFIG_FILE_NAME = "c.dat";
    private static final String KEY_NAME = "name";
    private static final String KEY_PKG = "pkg";
    private static final String KEY_CODE = "vc";
    private static final String KEY_AUTHOR = "author";

    private static final String PRESET_PATH = "preset";

    private static final String WALLPAPER_DIR = "p_r_d";
    private static final String PREVIEW_NAME = "preview.jpg";
    private static final String DATA_NAME = "d_w";
}
