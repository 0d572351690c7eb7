/*
 * Builds a FlatBuffers table with four int fields in vtable slots 0 to 3, each with default 0.
 * createTable opens the object, adds the fields from slot 3 down to 0 (all the same size, so the
 * order does not affect the layout) and closes it. It returns the table's offset for use by a
 * parent object or the builder's finish. It cannot run while the builder has another object open.
 */
package launcher.guide;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlatTableWriter extends Table {
  public static int createTable(FlatBufferBuilder writer, int field0, int field1, int field2, int field3) {
    writer.startObject(4);
    addField3(writer, field3);
    addField2(writer, field2);
    addField1(writer, field1);
    addField0(writer, field0);
    return endTable(writer);
  }
  /**
   * A value equal to the default 0 is left out unless the builder forces defaults; reading a
   * left-out field yields 0 anyway.
   */
  public static void addField0(FlatBufferBuilder writer, int field0) { writer.addInt(0, field0, 0); }
  public static void addField1(FlatBufferBuilder writer, int field1) { writer.addInt(1, field1, 0); }
  public static void addField2(FlatBufferBuilder writer, int field2) { writer.addInt(2, field2, 0); }
  public static void addField3(FlatBufferBuilder writer, int field3) { writer.addInt(3, field3, 0); }
  public static int endTable(FlatBufferBuilder writer) { return writer.endObject(); }
}
