package launcher.guide;

/**
 * The key the market's request parameters are signed with (CommonUtils.encrypt, then Base64); the
 * market servers read the parameters back with the same key.
 */
public final class SecretKeyHolder {
    private static final String KEY = "pLx7Qm2Rz9Kv";

    private SecretKeyHolder() {
    }

    public static String getKey() {
        return KEY;
    }
}
