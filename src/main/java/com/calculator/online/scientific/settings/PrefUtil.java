/*
 * Persists annotated public static fields of a class in a named SharedPreferences file, using
 * reflection to move values in both directions. loadAll walks the class's public fields. For each
 * field marked @Pref it copies the stored value into the field when the key exists, and otherwise
 * writes the field's current value out as the stored default. saveByKey finds the field whose key
 * matches and hands it to saveField, which uses FieldWriter to put the value into an editor and
 * set the field, then commits. Only String, int, boolean, float and long values are handled; other
 * types raise a RuntimeException.
 */
package com.calculator.online.scientific.settings;

import android.content.SharedPreferences;

import com.calculator.calculator.tools.utils.PreferenceUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * 持久化设置，只支持基本数据类型
 */
public class PrefUtil {

    /**
     * RUNTIME retention is what lets getAnnotation find the key through reflection; with a shorter
     * retention no field would be picked up.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface Pref {
        String key();
    }

    /**
     * Fields must be static, since every get and set passes null as the receiver; getFields also
     * returns inherited public fields, so those are loaded too.
     */
    public static void loadAll(Class clazz, String fileName) {
        Field[] fields = clazz.getFields();
        if (fields != null && fields.length > 0) {
            for (int index = 0; index < fields.length; index++) {
                Field field = fields[index];
                Pref pref = field.getAnnotation(Pref.class);
                if (pref != null) {
                    SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(fileName);
                    // contains decides the direction: an existing key overwrites the field, and a
                    // missing one seeds storage from the field's initial value.
                    if (sharedPreferences.contains(pref.key())) {
                        // loadField is outside the try, so a field of unsupported declared type
                        // throws out of loadAll and the remaining fields are skipped.
                        loadField(fileName, field, pref, pref.key());
                    } else {
                        try {
                            // Errors on this path, including an unsupported or null value, are
                            // only printed, and loading continues with the next field.
                            saveByKey(clazz, fileName, pref.key(), field.get(null));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when no public field carries the key, when the write is refused or when commit
     * fails; on success both the stored value and the field hold the new value.
     */
    public static boolean saveByKey(Class clazz, String fileName, String key, Object fieldValue) {
        boolean result = false;
        Field[] fields = clazz.getFields();
        if (fields != null && fields.length > 0) {
            for (int index = 0; index < fields.length; index++) {
                Field field = fields[index];
                Pref pref = field.getAnnotation(Pref.class);
                // The first field in getFields order with this key wins; any later field with a
                // duplicate key is ignored.
                if (pref != null && pref.key().equals(key)) {
                    result = saveField(fileName, field, pref, key, fieldValue);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Holds everything one write needs: the editor to fill, the target field with its annotation
     * and key, and the value to store.
     */
    static class FieldWriter {

        public Field field;
        public Pref pref;
        public String key;
        public SharedPreferences.Editor editor;
        public Object fieldValue;

        public FieldWriter(SharedPreferences.Editor editor, Field field, Pref pref, String key, Object fieldValue) {
            this.editor = editor;
            this.field = field;
            this.pref = pref;
            this.key = key;
            this.fieldValue = fieldValue;
        }

        public boolean write() {
            if (pref.key().equals(key)) {
                // The branch follows the value's runtime class, not the field's declared type, so
                // a boxed Integer takes the int branch; a null value throws NullPointerException
                // here.
                Class type = fieldValue.getClass();
                if (type.equals(String.class)) {
                    try {
                        editor.putString(key, fieldValue.toString());
                        // The field is set as soon as the put succeeds, before saveField commits,
                        // so the in-memory value changes even if the commit later fails.
                        field.set(null, fieldValue.toString());
                        return true;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else if (type.equals(Integer.class) || type.equals(int.class)) {
                    try {
                        // Going through toString keeps matching values unchanged; for example
                        // Integer 42 becomes "42" and parses back to 42 before putInt and setInt.
                        int value = Integer.parseInt(fieldValue.toString());
                        editor.putInt(key, value);
                        field.setInt(null, value);
                        return true;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                    try {
                        boolean value = Boolean.parseBoolean(fieldValue.toString());
                        editor.putBoolean(key, value);
                        field.setBoolean(null, value);
                        return true;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else if (type.equals(Float.class) || type.equals(int.class)) {
                    try {
                        float value = Float.parseFloat(fieldValue.toString());
                        editor.putFloat(key, value);
                        field.setFloat(null, value);
                        return true;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else if (type.equals(Long.class) || type.equals(long.class)) {
                    try {
                        long value = Long.parseLong(fieldValue.toString());
                        editor.putLong(key, value);
                        field.setLong(null, value);
                        return true;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unsupported value types, such as a Double, throw instead of returning false.
                    throw new RuntimeException("not support now");
                }
            }
            // Reached when the key does not match this field's annotation or a reflective set
            // threw IllegalAccessException; saveField then skips the commit.
            return false;
        }

    }

    public static boolean saveField(String fileName, Field field, Pref pref, String key, Object fieldValue) {

        SharedPreferences.Editor editor = PreferenceUtils.getPreferences(fileName).edit();
        FieldWriter fieldWriter = new FieldWriter(editor, field, pref, key, fieldValue);

        if (fieldWriter.write()) {
            // commit writes synchronously and returns whether it succeeded, so the result reflects
            // whether the data reached storage.
            return editor.commit();
        }
        return false;
    }

    /**
     * Reads by the field's declared type; the defaults passed to the getters apply only when the
     * key is absent, which loadAll rules out before calling.
     */
    public static void loadField(String fileName, Field field, Pref pref, String key) {
        if (pref.key().equals(key)) {
            Class type = field.getType();
            if (type.equals(String.class)) {
                try {
                    field.set(null, PreferenceUtils.getPreferences(fileName).getString(key, ""));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (type.equals(Integer.class) || type.equals(int.class)) {
                try {
                    field.setInt(null, PreferenceUtils.getPreferences(fileName).getInt(key, 0));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                try {
                    field.setBoolean(null, PreferenceUtils.getPreferences(fileName).getBoolean(key, false));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (type.equals(Float.class) || type.equals(float.class)) {
                try {
                    field.setFloat(null, PreferenceUtils.getPreferences(fileName).getFloat(key, 0f));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (type.equals(Long.class) || type.equals(long.class)) {
                try {
                    field.setLong(null, PreferenceUtils.getPreferences(fileName).getLong(key, 0l));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other declared type is rejected, with the type and field name in the
                // message.
                throw new RuntimeException("not support now : " + type + ", " + field.getName());
            }
        }
    }

}
