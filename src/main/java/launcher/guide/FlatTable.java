package launcher.guide;

import java.nio.ByteBuffer;

/**
 * A table inside a FlatBuffers-style buffer (as FieldWriter writes it): the table starts at bbPos
 * with the signed distance back to its vtable, which holds the field offsets.
 */
public class FlatTable {
    protected int bbPos;
    protected ByteBuffer bb;

    /**
     * The offset of the field at vtableOffset from the table start, or 0 when the field is absent.
     */
    protected int offset(int vtableOffset) {
        int vtable = bbPos - bb.getInt(bbPos);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }

    /**
     * Points t at the table referenced by the field at offset, and returns it.
     */
    protected FlatTable union(FlatTable t, int offset) {
        offset += bbPos;
        t.bbPos = offset + bb.getInt(offset);
        t.bb = bb;
        return t;
    }
}
