package launcher.guide;

import android.content.ComponentName;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * The icons of an installed theme (its "ti_icons" component). The theme package maps apps to its
 * drawables in xml/appfilter, in the usual icon-pack form:
 * &lt;item component="ComponentInfo{com.example/com.example.Main}" drawable="example"/&gt;.
 * An entry is found by flattened component ("com.example/com.example.Main") or by drawable name.
 */
public class IconPack {
    private final Resources resources;
    private final String packageName;
    private HashMap<String, String> components;

    IconPack(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    /**
     * Null when the name maps to no drawable of the theme.
     */
    public IconEntry getEntry(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String drawable = getComponents().get(normalize(name));
        if (drawable == null) {
            drawable = name;
        }
        if (resources.getIdentifier(drawable, "drawable", packageName) == 0) {
            return null;
        }
        return new IconEntry("android.resource://" + packageName + "/drawable/" + drawable);
    }

    /**
     * Reads the mapping now instead of on the first lookup.
     */
    void preload() {
        getComponents();
    }

    private synchronized HashMap<String, String> getComponents() {
        if (components == null) {
            components = readAppFilter();
        }
        return components;
    }

    /**
     * Entries read before a parse error are kept; a theme without the file maps nothing.
     */
    private HashMap<String, String> readAppFilter() {
        HashMap<String, String> map = new HashMap<String, String>();
        int id = resources.getIdentifier("appfilter", "xml", packageName);
        if (id == 0) {
            return map;
        }
        XmlResourceParser parser = null;
        try {
            parser = resources.getXml(id);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                String component = parser.getAttributeValue(null, "component");
                String drawable = parser.getAttributeValue(null, "drawable");
                if (component == null || TextUtils.isEmpty(drawable)) {
                    continue;
                }
                if (component.startsWith("ComponentInfo{") && component.endsWith("}")) {
                    component = component.substring("ComponentInfo{".length(), component.length() - 1);
                }
                map.put(normalize(component), drawable);
            }
        } catch (Exception e) {
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return map;
    }

    /**
     * "pkg/.Main" and "pkg/pkg.Main" name the same component; other names stay as they are.
     */
    private static String normalize(String name) {
        ComponentName cn = ComponentName.unflattenFromString(name);
        return cn != null ? cn.flattenToString() : name;
    }
}
