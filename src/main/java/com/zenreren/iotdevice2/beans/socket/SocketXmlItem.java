/*
 * Converts between plain objects and a simple XML model in which each element is a start tag name
 * plus a list of string name/value attributes. The ObjectTo methods read an object's public fields
 * reflectively and write one attribute per field, named after the field and holding the value's
 * string form. ItemToObject and ItemsToObject go the other way: they create a fresh instance
 * through a no-argument constructor and set each public field whose name equals an attribute name.
 * Fields named $change and serialVersionUID are always skipped, and access or argument errors
 * while setting a field are printed, not thrown.
 */
package com.zenreren.iotdevice2.beans.socket;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SocketXmlItem {

    /**
     * attrs may stay null until getAttrs is first called.
     */
    public String StartTagName;
    public List<SocketAttributeBean> attrs;

    public SocketXmlItem(String startTagName) {
        StartTagName = startTagName;
    }

    public SocketXmlItem(String startTagName, List<SocketAttributeBean> attrs) {
        StartTagName = startTagName;
        this.attrs = attrs;
    }

    /**
     * Decides the conversion from the field's current value in the fresh object, not its declared
     * type. A non-null Integer, Long or Float is parsed from the attribute string. A null value
     * takes the string as is, and other non-null values are left unchanged. A primitive int reads
     * back as a boxed Integer, so attribute MsgType="5" sets an int MsgType to 5, while a String
     * field preset to "1" keeps "1".
     */
    public static <T> T ItemToObject(SocketXmlItem item, Class<T> cl) {

        List<Field> fields = getPublicFields(cl);
        Object obj = null;

        try {
            // If creation fails with either caught exception, obj stays null and null is returned.
            obj = cl.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // A null item returns the fresh instance with every field at its default.
        if (obj == null || item == null)
            return (T) obj;

        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            String fieldName = field.getName();
            Object fieldValue = null;
            try {
                // If reading fails the value stays null, so the attribute string is assigned
                // directly and a non-String field then raises IllegalArgumentException, which is
                // printed.
                fieldValue = field.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Every attribute is checked, so when two share a name the later one wins; a malformed
            // number raises NumberFormatException, caught below, leaving the field unchanged.
            for (int j = 0; j < item.getAttrs().size(); j++) {
                SocketAttributeBean attribute = item.getAttrs().get(j);
                // The empty-string prefix turns a null attribute name into text, so the comparison
                // never throws.
                if (fieldName.equals("" + attribute.Name)) {
                    try {
                        if (fieldValue != null) {
                            if (fieldValue instanceof Integer)
                                field.set(obj, Integer.valueOf(attribute.Value));
                            else if (fieldValue instanceof Long)
                                field.set(obj, Long.valueOf(attribute.Value));
                            else if (fieldValue instanceof Float)
                                field.set(obj, Float.valueOf(attribute.Value));
                        } else
                            field.set(obj, attribute.Value);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return (T) obj;
    }

    /**
     * Makes one single-attribute item per name in filed that matches a public field of o, in the
     * order of filed; null names and names with no such field produce no item. With exactly one
     * tag name it is shared by all items, otherwise startTagNames[i] is used for filed[i], so that
     * array must be at least as long as filed. Example: filed[1] SrcIp with tag srcIp gives item
     * srcIp holding SrcIp="".
     */
    public static List<SocketXmlItem> ObjectToItemsOnlyOneAttr(Object o, String[] filed, String... startTagNames) {
        Class<?> cl = o.getClass();
        List<Field> fields = getPublicFields(cl);
        List<SocketXmlItem> items = new ArrayList<SocketXmlItem>();
        for (int i = 0; i < filed.length; i++) {
            String fieldName = filed[i];
            for (int j = 0; j < fields.size(); j++) {
                Field field = fields.get(j);
                String fieldName2 = field.getName();
                if (fieldName != null && fieldName.equals(fieldName2)) {
                    Object fieldValue = null;
                    try {
                        fieldValue = field.get(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A field that cannot be read is written as an empty string.
                        fieldValue = "";
                    }
                    String startTagName = startTagNames.length == 1 ? startTagNames[0] : startTagNames[i];
                    SocketXmlItem item = new SocketXmlItem(startTagName);
                    // A null field value stays null in the attribute rather than becoming text.
                    item.getAttrs().add(new SocketAttributeBean(fieldName, fieldValue == null ? null : String.valueOf(fieldValue)));
                    items.add(item);
                }
            }

        }
        return items;
    }

    /**
     * Builds one item tagged startTagName with an attribute for every public field of o, in the
     * order Class.getFields returns, which the platform does not guarantee. Returns null when o
     * has no public fields left after filtering, because the item is created only on the first
     * field.
     */
    public static SocketXmlItem ObjectToItem(Object o, String startTagName) {

        Class<?> cl = o.getClass();
        List<Field> fields = getPublicFields(cl);
        SocketXmlItem item = null;

        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            String fieldName = field.getName();

            Object fieldValue = null;
            try {
                fieldValue = field.get(o);
            } catch (Exception e) {
                e.printStackTrace();
                fieldValue = "";
            }
            if (item == null)
                item = new SocketXmlItem(startTagName);

            item.getAttrs().add(new SocketAttributeBean(fieldName, fieldValue == null ? null : String.valueOf(fieldValue)));
        }

        return item;
    }

    /**
     * Wraps the object in a one-element list so it follows the same path as ObjectsToItems.
     */
    public static List<SocketXmlItem> ObjectToItems(Object o, String... startTagNames) {

        List<Object> os = new ArrayList<Object>();
        os.add(o);
        return ObjectsToItems(os, startTagNames);

    }

    /**
     * With one tag name all items share it, otherwise object i takes startTagNames[i]. Objects for
     * which ObjectToItem returns null are left out, so the result can be shorter than os.
     */
    public static List<SocketXmlItem> ObjectsToItems(List<? extends Object> os, String... startTagNames) {

        List<SocketXmlItem> items = new ArrayList<SocketXmlItem>();
        for (int i = 0; i < os.size(); i++) {
            Object o = os.get(i);
            SocketXmlItem item = null;
            if (startTagNames.length == 1)
                item = ObjectToItem(o, startTagNames[0]);
            else
                item = ObjectToItem(o, startTagNames[i]);
            if (item != null)
                items.add(item);
        }
        return items;
    }

    /**
     * Fills one new instance from attributes spread over several items, matching each public field
     * by name against every attribute of every item, so a later match overwrites an earlier one.
     * Unlike ItemToObject it converts by declared type: String, short, int and float fields,
     * primitive or boxed, are filled and others keep their defaults.
     */
    public static <T> T ItemsToObject(List<SocketXmlItem> items, Class<T> cl) {
        Object obj = null;

        try {
            obj = cl.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (obj == null || items == null)
            return (T) obj;
        Class<?> objType = obj.getClass();
        Field[] allFields = objType.getFields();
        List<Field> list = new ArrayList<Field>();

        // Same filtering as getPublicFields.
        for (int i = 0; i < allFields.length; i++) {

            if (allFields[i] == null)
                continue;

            String fieldName = "" + allFields[i].getName();
            if (fieldName.length() <= 0)
                continue;

            if (!(fieldName.equals("$change") || fieldName.equals("serialVersionUID"))) {
                list.add(allFields[i]);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            Field field = list.get(i);
            String fieldName = field.getName();

            for (int j = 0; j < items.size(); j++) {
                SocketXmlItem item = items.get(j);
                for (int k = 0; k < item.getAttrs().size(); k++) {
                    SocketAttributeBean attribute = item.getAttrs().get(k);
                    if (fieldName.equals("" + attribute.Name)) {
                        // assign value.
                        Object fieldValue = null;

                        Class<?> fieldType = field.getType();
                        if (fieldType == String.class) {
                            // String fields always receive a value; a null attribute value becomes
                            // the text null through the empty-string prefix.
                            fieldValue = "" + attribute.Value;
                        } else if (fieldType == short.class || fieldType == Short.class) {
                            // These parses run outside the try below, so a malformed value escapes
                            // this method: abc on an int field throws, as does 40000 on a short
                            // field, which is outside the short range.
                            fieldValue = Short.valueOf(attribute.Value);
                        } else if (fieldType == int.class || fieldType == Integer.class) {
                            fieldValue = Integer.valueOf(attribute.Value);
                        } else if (fieldType == float.class || fieldType == Float.class) {
                            fieldValue = Float.valueOf(attribute.Value);
                        }

                        // Field types other than the four handled leave fieldValue null, so those
                        // fields are skipped.
                        if (fieldValue != null) {
                            try {
                                field.set(obj, fieldValue);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }

        return (T) obj;
    }

    /**
     * Class.getFields includes inherited public fields and public static fields, so static
     * constants become attributes too; only $change and serialVersionUID are removed.
     */
    private static List<Field> getPublicFields(Class<?> cl) {
        List<Field> list = new ArrayList<Field>();
        Field[] allFields = cl.getFields();

        for (int i = 0; i < allFields.length; i++) {

            if (allFields[i] == null)
                continue;

            String fieldName = "" + allFields[i].getName();
            if (fieldName.length() <= 0)
                continue;

            if (!(fieldName.equals("$change") || fieldName.equals("serialVersionUID"))) {
                list.add(allFields[i]);
            }
        }
        return list;
    }

    /**
     * Creates the list on first use, so callers can add attributes to an item made with the
     * one-argument constructor without a null check.
     */
    public List<SocketAttributeBean> getAttrs() {
        if (attrs == null)
            attrs = new ArrayList<SocketAttributeBean>();
        return attrs;
    }

    @Override
    public String toString() {
        return "XmlItem{" +
                "StartTagName='" + StartTagName + '\'' +
                ", attrs=" + attrs +
                '}';
    }
}
