/*
 * Mutable holder for a name, value, count and url, each written through its own setter; the class
 * itself offers no way to read them back.
 */
package launcher.guide;

public class AppAttribute {
    private String name;
    private String value;
    private int count;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
