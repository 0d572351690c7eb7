/*
 * FlatBuffers accessor for an emoji table. init reads the root offset at the buffer's current
 * position. Each getter then looks up its field through the vtable and returns 0 or null when the
 * field is absent.
 */
package launcher.guide;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EmojiTable extends Table {
    public static EmojiTable getRootAsEmojiTable(ByteBuffer b) {
        return init(b, new EmojiTable());
    }

    public static EmojiTable init(ByteBuffer b, EmojiTable t) {
        // FlatBuffers data is little-endian, and this call also changes the byte order of the
        // caller's buffer.
        b.order(ByteOrder.LITTLE_ENDIAN);
        return t.setOffset(b.getInt(b.position()) + b.position(), b);
    }

    public EmojiTable setOffset(int position, ByteBuffer b) {
        bb_pos = position;
        this.bb = b;
        return this;
    }

    public int getCode() {
        int o = __offset(6);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public byte getFlag() {
        int o = __offset(10);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    }

    public Table getChild(Table obj) {
        int o = __offset(12);
        return o != 0 ? __union(obj, o) : null;
    }
}
