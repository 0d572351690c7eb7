/*
 * Enumerates the deep-link verbs. A lookup table is filled once when the enum class initializes,
 * and it maps each lowercase path segment back to its constant.
 */
package launcher.guide;

import java.util.HashMap;
import java.util.Map;

public enum DeepLinkAction {
    VIEW("view"),
    SHARE("share"),
    SET_STATE("set_state");

    private static final Map<String, DeepLinkAction> valueMap;

    static {
        valueMap = new HashMap<>();
        for (DeepLinkAction action : DeepLinkAction.values()) {
            valueMap.put(action.value, action);
        }
    }

    final String value;

    DeepLinkAction(String value) {
        this.value = value;
    }

    /**
     * Returns null for a segment that matches no constant, including null.
     */
    static DeepLinkAction fromValue(String value) {
        return valueMap.get(value);
    }
}
