/*
 * Holds a component name and its display label, both set once by the constructor and then only
 * read through the two getters.
 */
package launcher.guide;

import android.content.ComponentName;

/**
 * 应用信息
 */
public class AppEntry {
    private final ComponentName componentName;
    private final CharSequence label;

    public AppEntry(ComponentName cn, CharSequence label) {
        this.componentName = cn;
        this.label = label;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public CharSequence getLabel() {
        return label;
    }
}
