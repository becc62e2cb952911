// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the converters for the
// field types a column can hold, plus the ones the app registers.
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class ColumnConverterFactory {

    private static final ConcurrentHashMap<String, ColumnConverter> converters = new ConcurrentHashMap<String, ColumnConverter>();

    private ColumnConverterFactory() {
    }

    public static void registerColumnConverter(Class columnType, ColumnConverter columnConverter) {
        converters.put(columnType.getName(), columnConverter);
    }

    /**
     * The converter of a field type, or null when the type cannot be a column.
     */
    public static ColumnConverter getColumnConverter(Class columnType) {
        // Only registered types are found in this stub. xUtils 2 also accepts a class that itself
        // implements ColumnConverter: it creates an instance with the no-argument constructor and
        // registers it. Such a type gives null here.
        return converters.get(columnType.getName());
    }

    private static abstract class Base<T> implements ColumnConverter<T> {
        private final ColumnDbType type;

        Base(ColumnDbType type) {
            this.type = type;
        }

        @Override
        public Object fieldValue2ColumnValue(T fieldValue) {
            return fieldValue;
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return type;
        }
    }

    private static void put(ColumnConverter c, Class... types) {
        for (Class t : types) {
            converters.put(t.getName(), c);
        }
    }

    static {
        put(new Base<String>(ColumnDbType.TEXT) {
            public String getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : c.getString(i); }
            public String getFieldValue(String s) { return s; }
        }, String.class);
        put(new Base<Integer>(ColumnDbType.INTEGER) {
            public Integer getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : c.getInt(i); }
            public Integer getFieldValue(String s) { return s == null || s.length() == 0 ? null : Integer.valueOf(s); }
        }, int.class, Integer.class);
        put(new Base<Long>(ColumnDbType.INTEGER) {
            public Long getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : c.getLong(i); }
            public Long getFieldValue(String s) { return s == null || s.length() == 0 ? null : Long.valueOf(s); }
        }, long.class, Long.class);
        put(new Base<Short>(ColumnDbType.INTEGER) {
            public Short getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : c.getShort(i); }
            public Short getFieldValue(String s) { return s == null || s.length() == 0 ? null : Short.valueOf(s); }
        }, short.class, Short.class);
        put(new Base<Byte>(ColumnDbType.INTEGER) {
            public Byte getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : (byte) c.getInt(i); }
            public Byte getFieldValue(String s) { return s == null || s.length() == 0 ? null : Byte.valueOf(s); }
        }, byte.class, Byte.class);
        put(new Base<Double>(ColumnDbType.REAL) {
            public Double getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : c.getDouble(i); }
            public Double getFieldValue(String s) { return s == null || s.length() == 0 ? null : Double.valueOf(s); }
        }, double.class, Double.class);
        put(new Base<Float>(ColumnDbType.REAL) {
            public Float getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : c.getFloat(i); }
            public Float getFieldValue(String s) { return s == null || s.length() == 0 ? null : Float.valueOf(s); }
        }, float.class, Float.class);
        put(new Base<Boolean>(ColumnDbType.INTEGER) {
            public Boolean getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : c.getInt(i) == 1; }
            public Boolean getFieldValue(String s) {
                return s == null || s.length() == 0 ? null : (s.length() == 1 ? "1".equals(s) : Boolean.valueOf(s));
            }
            public Object fieldValue2ColumnValue(Boolean v) { return v == null ? null : (v ? 1 : 0); }
        }, boolean.class, Boolean.class);
        put(new Base<Character>(ColumnDbType.INTEGER) {
            public Character getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : (char) c.getInt(i); }
            public Character getFieldValue(String s) { return s == null || s.length() == 0 ? null : s.charAt(0); }
            public Object fieldValue2ColumnValue(Character v) { return v == null ? null : (int) v; }
        }, char.class, Character.class);
        put(new Base<byte[]>(ColumnDbType.BLOB) {
            public byte[] getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : c.getBlob(i); }
            public byte[] getFieldValue(String s) { return null; }
        }, byte[].class);
        put(new Base<Date>(ColumnDbType.INTEGER) {
            public Date getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : new Date(c.getLong(i)); }
            public Date getFieldValue(String s) { return s == null || s.length() == 0 ? null : new Date(Long.valueOf(s)); }
            public Object fieldValue2ColumnValue(Date v) { return v == null ? null : v.getTime(); }
        }, Date.class);
        put(new Base<java.sql.Date>(ColumnDbType.INTEGER) {
            public java.sql.Date getFieldValue(Cursor c, int i) { return c.isNull(i) ? null : new java.sql.Date(c.getLong(i)); }
            public java.sql.Date getFieldValue(String s) { return s == null || s.length() == 0 ? null : new java.sql.Date(Long.valueOf(s)); }
            public Object fieldValue2ColumnValue(java.sql.Date v) { return v == null ? null : v.getTime(); }
        }, java.sql.Date.class);
    }
}
