/*
 * Builds FlatBuffers data: a table whose only slot, slot 0, holds one int with default 0, so a
 * value of 0 is left out, and a vector of 4-byte ints.
 */
package launcher.guide;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Writes a table with a single int field, and int vectors.
 */
public final class IntTableBuilder extends Table {
    public static int createIntTable(FlatBufferBuilder b, int value) {
        b.startObject(1);
        addIntField(b, value);
        return endTable(b);
    }

    public static void addIntField(FlatBufferBuilder b, int value) {
        b.addInt(0, value, 0);
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] arr) {
        builder.startVector(4, arr.length, 4);
        // FlatBufferBuilder writes back to front, so pushing from the last element makes the
        // vector read in array order.
        for (int i = arr.length - 1; i >= 0; i--) {
            builder.putInt(arr[i]);
        }
        return builder.endVector();
    }

    public static int endTable(FlatBufferBuilder b) {
        return b.endObject();
    }
}
