/*
 * Turns an attribute taken from an AttributeSource into a ContentValues row, and turns stored
 * masked value bytes back into key/value pairs that can cross a Parcel. The value is encoded with
 * AppCharsets.DEFAULT and masked by XorCodec before storage, and the name is encoded through
 * ModuleNameCodec. ParcelableAttribute(String, byte[]) reverses the value masking with the same
 * codec.
 */
package org.dorravio.library.attribute;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import launcher.guide.AppCharsets;
import launcher.guide.AttributeSource;
import launcher.guide.ModuleNameCodec;

public final class AttributeRecord {

    /**
     * XorCodec's methods are static, so this instance only serves as a receiver for calls such as
     * codec.xor.
     */
    public static final XorCodec codec = new XorCodec();
    public String name;
    private long updateTime;
    public final String key;
    public final String value;
    public final int type;

    /**
     * The key, value and type are read from the source once, here; atts becomes the stored update
     * time under "ut".
     */
    public AttributeRecord(AttributeSource source, String name, long atts) {
        this.name = name;
        this.updateTime = atts;
        this.key = source.getKey();
        this.value = source.getValue();
        this.type = source.getType();
    }

    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("k", this.key);
        // getBytes returns a fresh array, so masking it in place below alters no string.
        byte[] valueBytes = this.value.getBytes(AppCharsets.DEFAULT);
        contentValues.put("v", codec.xor(valueBytes));
        contentValues.put("a", this.type);
        contentValues.put("ut", this.updateTime);
        contentValues.put("m_n", ModuleNameCodec.Companion.encode(this.name));
        return contentValues;
    }

    public String toString() {
        return "";
    }

    public static final class ParcelableAttribute implements Parcelable {
        public static final ParcelableAttributeCreator
                CREATOR = new ParcelableAttributeCreator();
        public final String key;
        public final String value;

        public ParcelableAttribute(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public ParcelableAttribute(String key, byte[] valueArrays) {
            this.key = key;
            // decodeString unmasks valueArrays in place, so the caller's array holds plain bytes
            // afterwards.
            this.value = codec.decodeString(valueArrays);
        }

        public ParcelableAttribute(Parcel parcel) {
            // Reads key before value, the same order writeToParcel writes them; changing either
            // order swaps the fields.
            this.key = parcel.readString();
            this.value = parcel.readString();
        }

        public String toString() {

            return "ParcelableAttribute{" + "key='" + this.key + '\'' + ", value='" + this.value + '\'' + '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class ParcelableAttributeCreator
                implements Parcelable.Creator {
            /**
             * The private constructor leaves CREATOR as the only instance.
             */
            private ParcelableAttributeCreator() {
            }

            @Override
            public Object createFromParcel(Parcel in) {
                return new ParcelableAttribute(in);
            }

            @Override
            public Object[] newArray(int size) {
                return new ParcelableAttribute[size];
            }
        }

    }

    // Stored values are masked with a single-byte XOR; the same operation encodes and decodes.
    public static final class XorCodec {
        private XorCodec() {
        }

        /**
         * Each byte is XORed with the char 'x' and written back into the passed array, which is
         * then returned. Applying it twice restores the input, and an empty array comes back
         * unchanged.
         */
        static byte[] xor(byte[] bytes) {
            for (int i = 0, len = bytes.length; i < len; ++i) {
                bytes[i] = (byte) (('x') ^ bytes[i]);
            }
            return bytes;
        }
        public static String decodeString(byte[] bytes) {
            byte[] bs = xor(bytes);
            return new String(bs, AppCharsets.DEFAULT);
        }
    }
}
