/*
 * Builds an eight-slot FlatBuffers table: writeAllFields opens the object, adds slots 7 down to 0
 * and returns the table offset from endObject. Slots 0 and 3 hold plain ints; the others take
 * offsets of strings, vectors or tables, which must be built before startObject because the
 * builder forbids nesting. A value equal to the default 0 is left out unless the builder forces
 * defaults.
 */
package launcher.guide;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ProtoFieldWriter extends Table
{
  public static int writeAllFields(FlatBufferBuilder fieldWriter, int field0, int field1, int field2, int field3, int field4, int field5, int field6, int field7)
  {
    fieldWriter.startObject(8);
    writeField7(fieldWriter, field7);
    writeField6(fieldWriter, field6);
    writeField5(fieldWriter, field5);
    writeField4(fieldWriter, field4);
    writeField3(fieldWriter, field3);
    writeField2(fieldWriter, field2);
    writeField1(fieldWriter, field1);
    writeField0(fieldWriter, field0);
    return finishWrite(fieldWriter);
  }

  public static void writeField0(FlatBufferBuilder fw, int value)
  {
    fw.addInt(0, value, 0);
  }

  public static void writeField1(FlatBufferBuilder fw, int value)
  {
    fw.addOffset(1, value, 0);
  }

  public static void writeField2(FlatBufferBuilder fw, int value)
  {
    fw.addOffset(2, value, 0);
  }

  public static void writeField3(FlatBufferBuilder fw, int value)
  {
    fw.addInt(3, value, 0);
  }

  public static void writeField4(FlatBufferBuilder fw, int value)
  {
    fw.addOffset(4, value, 0);
  }

  public static void writeField5(FlatBufferBuilder fw, int value)
  {
    fw.addOffset(5, value, 0);
  }

  public static void writeField6(FlatBufferBuilder fw, int value)
  {
    fw.addOffset(6, value, 0);
  }

  public static void writeField7(FlatBufferBuilder fw, int value)
  {
    fw.addOffset(7, value, 0);
  }

  public static int finishWrite(FlatBufferBuilder fieldWriter)
  {
    return fieldWriter.endObject();
  }
}
