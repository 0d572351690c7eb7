/* Stand-in for Lottie's LottieCompositionFactory (an AAR that Maven can't put on the class path): only the members this project calls. A composition read from a zip holds the duration given by the zip's animation JSON (first and last frame, frame rate); images in the zip are not read. */
package com.airbnb.lottie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class LottieCompositionFactory {

    /**
     * Reads the first .json entry of the zip as the animation and closes the stream. cacheKey is
     * not used: nothing is cached here.
     */
    public static LottieTask<LottieComposition> fromZipStream(final ZipInputStream inputStream, final String cacheKey) {
        return new LottieTask<>(new Callable<LottieComposition>() {
            @Override
            public LottieComposition call() throws Exception {
                try {
                    ZipEntry entry;
                    while ((entry = inputStream.getNextEntry()) != null) {
                        if (!entry.isDirectory() && entry.getName().endsWith(".json")) {
                            return parse(readAll(inputStream));
                        }
                    }
                    throw new IllegalArgumentException("Unable to parse composition");
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    private static String readAll(ZipInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static LottieComposition parse(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        return new LottieComposition((float) root.getDouble("ip"), (float) root.getDouble("op"), (float) root.getDouble("fr"));
    }
}
