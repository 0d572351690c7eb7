package launcher.guide;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Builds a FlatBuffers-style buffer from the back to the front: tables with a vtable of field
 * offsets, scalar fields, offsets to other tables and int vectors. Offsets returned are counted
 * from the end of the buffer.
 */
public class FieldWriter {
    private ByteBuffer bb = newBuffer(1024);
    private int space = bb.capacity();
    private int[] vtable;
    private int vtableInUse;
    private boolean nested;
    private int objectStart;
    private int vectorNumElems;

    private static ByteBuffer newBuffer(int capacity) {
        ByteBuffer buffer = ByteBuffer.allocate(capacity);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    private int offset() {
        return bb.capacity() - space;
    }

    private void prep(int size, int additionalBytes) {
        int alignSize = ((~(bb.capacity() - space + additionalBytes)) + 1) & (size - 1);
        while (space < alignSize + size + additionalBytes) {
            int oldSize = bb.capacity();
            ByteBuffer grown = newBuffer(oldSize * 2);
            bb.position(0);
            grown.position(oldSize);
            grown.put(bb);
            bb = grown;
            space += oldSize;
        }
        for (int i = 0; i < alignSize; i++) {
            bb.put(--space, (byte) 0);
        }
    }

    public void putInt(int x) {
        bb.putInt(space -= 4, x);
    }

    private void addInt(int x) {
        prep(4, 0);
        putInt(x);
    }

    private void addShort(short x) {
        prep(2, 0);
        bb.putShort(space -= 2, x);
    }

    private void addOffset(int off) {
        prep(4, 0);
        putInt(offset() - off + 4);
    }

    private void slot(int index) {
        vtable[index] = offset();
    }

    public void startTable(int numFields) {
        if (nested) {
            throw new IllegalStateException("table or vector not ended");
        }
        if (vtable == null || vtable.length < numFields) {
            vtable = new int[numFields];
        }
        vtableInUse = numFields;
        Arrays.fill(vtable, 0, numFields, 0);
        nested = true;
        objectStart = offset();
    }

    public void startObject(int numFields) {
        startTable(numFields);
    }

    /**
     * An int field in slot index, left out when it equals the default.
     */
    public void addInt(int index, int x, int defaultValue) {
        if (x != defaultValue) {
            addInt(x);
            slot(index);
        }
    }

    public void addField(int index, int x, int defaultValue) {
        addInt(index, x, defaultValue);
    }

    public void addBoolean(int index, boolean x, boolean defaultValue) {
        if (x != defaultValue) {
            prep(1, 0);
            bb.put(--space, (byte) (x ? 1 : 0));
            slot(index);
        }
    }

    /**
     * A reference to an earlier table or vector (its offset) in slot index.
     */
    public void addOffset(int index, int off, int defaultValue) {
        if (off != defaultValue) {
            addOffset(off);
            slot(index);
        }
    }

    public int endTable() {
        addInt(0);
        int vtableLoc = offset();
        int i = vtableInUse - 1;
        while (i >= 0 && vtable[i] == 0) {
            i--;
        }
        int trimmedSize = i + 1;
        for (; i >= 0; i--) {
            addShort((short) (vtable[i] != 0 ? vtableLoc - vtable[i] : 0));
        }
        addShort((short) (vtableLoc - objectStart));
        addShort((short) ((trimmedSize + 2) * 2));
        bb.putInt(bb.capacity() - vtableLoc, offset() - vtableLoc);
        nested = false;
        return vtableLoc;
    }

    public int endObject() {
        return endTable();
    }

    public void startVector(int elemSize, int numElems, int alignment) {
        if (nested) {
            throw new IllegalStateException("table or vector not ended");
        }
        vectorNumElems = numElems;
        prep(4, elemSize * numElems);
        prep(alignment, elemSize * numElems);
        nested = true;
    }

    public int endVector() {
        nested = false;
        putInt(vectorNumElems);
        return offset();
    }
}
