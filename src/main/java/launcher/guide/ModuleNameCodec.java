package launcher.guide;

import android.util.Base64;

/**
 * Encodes the module name stored with an attribute row: its UTF-8 bytes as Base64 without line
 * breaks; null stays null.
 */
public final class ModuleNameCodec {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public String encode(String name) {
            if (name == null) {
                return null;
            }
            return Base64.encodeToString(name.getBytes(AppCharsets.DEFAULT), Base64.NO_WRAP);
        }
    }
}
