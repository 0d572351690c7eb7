/*
 * Reads a FlatBuffers root table whose one accessed field is an int in the first vtable slot.
 * parseRoot switches the buffer to little-endian order, then adds the offset stored at the buffer
 * position to that position to find the table. getValue reads the field, or returns 0 when it was
 * not written.
 */
package launcher.guide;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends Table {
    public static RootTable parseRoot(ByteBuffer byteBuffer) {
        return parseRoot(byteBuffer, new RootTable());
    }

    /**
     * Changes the passed buffer's byte order as a side effect.
     */
    public static RootTable parseRoot(ByteBuffer byteBuffer, RootTable rootTable) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return rootTable.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public RootTable init(int position, ByteBuffer buffer) {
        this.bb_pos = position;
        this.bb = buffer;
        return this;
    }

    public int getValue() {
        int fieldOffset = __offset(4);
        if (fieldOffset != 0) {
            return this.bb.getInt(fieldOffset + this.bb_pos);
        }
        return 0;
    }
}
