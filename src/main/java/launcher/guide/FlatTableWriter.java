package launcher.guide;

public final class FlatTableWriter extends FlatTable {
  public static int createTable(FieldWriter writer, int field0, int field1, int field2, int field3) {
    // The table has four slots; fields are added from 3 down to 0.
    writer.startTable(4);
    addField3(writer, field3);
    addField2(writer, field2);
    addField1(writer, field1);
    addField0(writer, field0);
    return endTable(writer);
  }
  /**
   * Field i always goes to slot i, and 0 is passed as the last argument for every field.
   */
  public static void addField0(FieldWriter writer, int field0) { writer.addField(0, field0, 0); }
  public static void addField1(FieldWriter writer, int field1) { writer.addField(1, field1, 0); }
  public static void addField2(FieldWriter writer, int field2) { writer.addField(2, field2, 0); }
  public static void addField3(FieldWriter writer, int field3) { writer.addField(3, field3, 0); }
  public static int endTable(FieldWriter writer) { return writer.endTable(); }
}
