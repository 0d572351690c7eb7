/* Stand-in for AndroidUn7zip's Z7Extractor (com.hzy.lib7z, an AAR with a native library that Maven can't serve): only the member this project calls. It extracts a 7z archive for real with Apache Commons Compress's SevenZFile, on the calling thread, telling the callback of the start, the number of entries, each file written, an error, or success. */
package com.hzy.lib7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Z7Extractor {

    private static final int SZ_OK = 0;
    private static final int SZ_ERROR_DATA = 1;
    private static final int ERROR_CODE_PATH_ERROR = 999;

    public static int extractFile(String filePath, String outPath, IExtractCallback callback) {
        File in = new File(filePath);
        File outDir = new File(outPath);
        if (!in.isFile() || !(outDir.isDirectory() || outDir.mkdirs())) {
            callback.onError(ERROR_CODE_PATH_ERROR, "File Path Error!");
            return ERROR_CODE_PATH_ERROR;
        }
        callback.onStart();
        try (SevenZFile archive = SevenZFile.builder().setFile(in).get()) {
            int fileNum = 0;
            for (SevenZArchiveEntry ignored : archive.getEntries()) {
                fileNum++;
            }
            callback.onGetFileNum(fileNum);
            String root = outDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside the output folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = archive.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                callback.onProgress(entry.getName(), entry.getSize());
            }
        } catch (IOException e) {
            callback.onError(SZ_ERROR_DATA, String.valueOf(e.getMessage()));
            return SZ_ERROR_DATA;
        }
        callback.onSucceed();
        return SZ_OK;
    }
}
