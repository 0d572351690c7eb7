/*
 * Writes one FlatBuffers table with five slots through a FlatBufferBuilder: two offset fields, two
 * booleans and an int. writeAll opens the table, adds every field, and closes it with endObject.
 * It returns the table's offset for use by an enclosing table or by the builder's finish call.
 */
package launcher.guide;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Writes a five-field packet through FlatBufferBuilder.
 */
public final class PacketEncoder extends Table {
    /**
     * 写Packet
     */
    public static int writeAll(FlatBufferBuilder fw, int intField0, boolean boolField1, boolean boolField2,
                               int intField3, int intField4) {
        // The table must be opened before any field is added and closed after. Any object
        // referenced by slot 0 or 3 must be built before this call. Fields are added largest first
        // (the two offsets and the int, then the two booleans) so the builder packs them with less
        // padding.
        fw.startObject(5);
        writeIntField4(fw, intField4);
        writeIntField3(fw, intField3);
        writeIntField0(fw, intField0);
        writeBoolField2(fw, boolField2);
        writeBoolField1(fw, boolField1);
        return finishWrite(fw);
    }

    /**
     * 写字段：intField0
     */
    public static void writeIntField0(FlatBufferBuilder fw, int intField0) {
        // addOffset skips the field when the value equals the default of 0, so a reader then sees
        // the field as absent.
        fw.addOffset(0, intField0, 0);
    }

    /**
     * 写字段：boolField1
     */
    public static void writeBoolField1(FlatBufferBuilder fw, boolean boolField1) {
        // A false value matches the default and is not stored, so a reader gets false from the
        // default.
        fw.addBoolean(1, boolField1, false);
    }

    /**
     * 写字段：boolField2
     */
    public static void writeBoolField2(FlatBufferBuilder fw, boolean boolField2) {
        fw.addBoolean(2, boolField2, false);
    }

    /**
     * 写字段：intField3
     */
    public static void writeIntField3(FlatBufferBuilder fw, int intField3) {
        fw.addOffset(3, intField3, 0);
    }

    /**
     * 写字段：intField4
     */
    public static void writeIntField4(FlatBufferBuilder fw, int intField4) {
        // Likewise, a value of 0 is not written and reads back as 0.
        fw.addInt(4, intField4, 0);
    }

    /**
     * 结束写入
     */
    public static int finishWrite(FlatBufferBuilder fw) {
        // The value returned by endObject is the finished table's offset inside the builder.
        return fw.endObject();
    }
}
