/*
 * The result of a load: a code, a message and a list of items. pageOffset is not set by the
 * constructor and stays null until assigned.
 */
package launcher.guide;

import java.util.List;

public class EmojiLoadResult<T> {

    /**
     * The constructor always overwrites this default.
     */
    public int code = 0;
    public String msg;
    public List<T> list;
    public String pageOffset;

    public EmojiLoadResult(int code, String msg, List<T> results) {
        this.code = code;
        this.msg = msg;
        this.list = results;
    }

    @Override
    public String toString() {
        return "EmojiLoadRes{" + "code=" + code + ", msg='" + msg + '\'' + ", list=" + list + ", mPageOffset='" + pageOffset + '\'' + '}';
    }
}
