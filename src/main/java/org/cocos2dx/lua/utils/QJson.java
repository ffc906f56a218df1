/*
 * Converts Java values into JSON text by reflection. toJson sorts the value with getJsonDataType.
 * Strings are escaped and quoted, and numbers and booleans are printed as they are. Exact HashMap
 * instances go to MapToJson. Arrays go to the one-argument toJsonArraryHandle, which picks a
 * per-element-type helper from the JVM class name. Any other object becomes an object literal:
 * getObjectTypes pairs public non-static fields and public get/set methods into Tuple entries, and
 * toJson reads each entry through its getter or straight from the field. No instance state is used
 * during conversion; the only shared state is the lazily created static Tuple sentinel.
 */
package org.cocos2dx.lua.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QJson{

    /**
     * Static fields like this one are skipped by getObjectTypes, so they never appear in
     * serialized output.
     */
    public static int publistat = 231;
    private int prii=130;
    public int pubi=23;
    /**
     * Categories that getJsonDataType assigns and that toJson branches on to choose how a value or
     * member is written.
     */
    enum JsonDataType {
        STRING,
        DOUBLE,
        BOOLEAN,
        NUMBER,
        MAP,
        ARRARY,
        ERRORTYPE,
    }



    /**
     * Classifies a class by identity checks in order: any array first, then String, then each
     * numeric primitive with its box (all as NUMBER), then boolean and Boolean, then the Map
     * interface itself.
     */
    private JsonDataType  getJsonDataType(Class type) {
        boolean isArr = type.isArray();
        if (isArr)
            return JsonDataType.ARRARY;

        if (type == String.class) {
            return JsonDataType.STRING;
        } else if (type == int.class || type == Integer.class) {
            return JsonDataType.NUMBER;
        } else if (type == double.class || type == Double.class) {
            return JsonDataType.NUMBER;
        } else if (type == boolean.class || type == Boolean.class) {
            return JsonDataType.BOOLEAN;
        } else if (type == short.class || type == Short.class) {
            return JsonDataType.NUMBER;
        } else if (type == long.class || type == Long.class) {
            return JsonDataType.NUMBER;
        } else if (type == float.class || type == Float.class) {
            return JsonDataType.NUMBER;
        }else if (type == byte.class || type == Byte.class) {
            return JsonDataType.NUMBER;
        } else if (type == Map.class) {
            return JsonDataType.MAP;
        } else if (type instanceof Object) {
            return JsonDataType.MAP;
        } else {
            return JsonDataType.ERRORTYPE;
        }
    }


    /**
     * Accessor pair for one serializable member; either method may be null when the member comes
     * from a public field alone.
     */
    private static class Tuple {
        Method get = null;
        Method set = null;

        /**
         * Shared empty entry; identity comparison against it marks keys that so far come only from
         * a public field.
         */
        private static Tuple nil;

        public Tuple() {}

        /**
         * Creates the sentinel on first use and returns that same instance afterwards, so ==
         * comparisons against it hold.
         */
        public static Tuple getNull() {
            if (nil == null) {
                nil = new Tuple();
            }
            return nil;
        }

    }

    /**
     * Builds the member map for toJson: key to getter/setter pair. Returns null if reflection
     * throws.
     */
    private Map<String, Tuple> getObjectTypes(Object obj) {

        try {
            String name = obj.getClass().getName();

            // getFields includes inherited public fields, so superclass members are serialized
            // too.
            Field[] field = obj.getClass().getFields(); //获取属性
            Map<String, Tuple> getset = new HashMap<String, Tuple>();

            for (Field f : field) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                } else {
                    // Plain public fields get the sentinel, meaning toJson will read them with
                    // Field.get.
                    getset.put(f.getName(), Tuple.getNull());
                }
            }

            // getMethods also returns inherited public methods. For example, Object.getClass
            // yields key "Class" with a getter, which toJson later skips because its return type
            // is not serializable.
            Method[] methodarr = obj.getClass().getMethods();

            for (int i = 0; i < methodarr.length; i++) {
                Method temp = methodarr[i];

                if (Modifier.isStatic(temp.getModifiers())) {
                    continue;
                }

                String tempname = temp.getName();

                // Names such as "get" or "set" alone have nothing after the prefix to use as a
                // key.
                if (tempname.length() < 4)
                    continue;

                // The key keeps the case of the method name. getName gives "Name", which is a
                // separate key from a public field "name", so both can be written.
                String filedname = tempname.substring(3, tempname.length());
                String type = tempname.substring(0, 3);
                if (type.equals("set")) {
                    // The sentinel is swapped for a fresh Tuple before assigning, so the shared
                    // instance is never mutated.
                    if (getset.get(filedname) == null || getset.get(filedname) == Tuple.getNull()) {
                        getset.put(filedname, new Tuple());
                    }
                    getset.get(filedname).set = temp;
                } else if (type.equals("get") && temp.getParameterTypes().length == 0) {
                    // A getter that takes arguments can't be called on its own, so it is left out.
                    if (getset.get(filedname) == null || getset.get(filedname) == Tuple.getNull()) {
                        getset.put(filedname, new Tuple());
                    }
                    getset.get(filedname).get = temp;
                }
            }

            // Keys are collected first and removed afterwards; removing from the HashMap while
            // iterating its keySet would throw ConcurrentModificationException.
            List<String> deleteindex = new ArrayList<String>();

            for (String key : getset.keySet()) {

                Tuple tuple = getset.get(key);

                // Entries with both accessors stay, and sentinel entries (public fields) stay.
                if (tuple.get != null && tuple.set != null)
                    continue;
                else if (tuple.get == null && tuple.set == null) {
                    continue;
                } else if (tuple.get != null) {
                    // A getter-only entry is dropped only when the method's toString text starts
                    // with this object's class name. That text holds the modifiers, return type
                    // and declaring class. Otherwise the entry is kept and its getter is read.
                    String data = tuple.get.toString();
                    int index = data.indexOf(name);

                    if (index == 0) {
                        deleteindex.add(key);
                    }
                } else {
                    // Setter-only entries are removed because there is nothing to read a value
                    // from.
                    deleteindex.add(key);
                }
            }

            int index = 0;
            while(index<deleteindex.size()) {
                getset.remove(deleteindex.get(index));
                index++;
            }

            return  getset;

        } catch (Exception e) {
            System.out.println("出现错误");
            e.printStackTrace();
            return null;
        }

    }



    // JSON string text: quotes and backslashes are escaped, control characters written as unicode
    // escapes.
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\')
                sb.append('\\').append(c);
            else if (c < 0x20)
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.toString();
    }


    /**
     * Writes true or false for each element. This and the helpers below build "[a,b," and then cut
     * the last comma.
     */
    private static String toJsonArraryHandlebool(boolean SS[]) {

        // The early return is needed because, with no elements, cutting the last character would
        // remove the opening bracket.
        if (SS.length == 0)
            return "[]";

        String datas = "[";

        int i = 0;
        while (i < SS.length) {
            datas = datas + (SS[i] ? "true" : "false") + ",";
            i++;
        }

        datas = datas.substring(0, datas.length() - 1);
        datas = datas + "]";
        return datas;
    }



    /**
     * Each int is written in decimal through string concatenation, e.g. {1,-2} gives [1,-2].
     */
    private static String toJsonArraryHandleint(int SS[]) {

        if (SS.length == 0)
            return "[]";

        String datas = "[";

        int i = 0;
        while (i < SS.length) {
            datas = datas + SS[i] + ",";
            i++;
        }

        datas = datas.substring(0, datas.length() - 1);
        datas = datas + "]";
        return datas;
    }


    /**
     * Concatenation uses Java's double text form, so 2.0 is written as 2.0 and 1e20 as 1.0E20.
     */
    private static String toJsonArraryHandledouble(double SS[]) {

        if (SS.length == 0)
            return "[]";

        String datas = "[";

        int i = 0;
        while (i < SS.length) {
            datas = datas + SS[i] + ",";
            i++;
        }

        datas = datas.substring(0, datas.length() - 1);
        datas = datas + "]";
        return datas;
    }

    /**
     * Floats follow Java's float text form, e.g. 0.5f gives 0.5.
     */
    private static String toJsonArraryHandlefloat(float SS[]) {

        if (SS.length == 0)
            return "[]";

        String datas = "[";

        int i = 0;
        while (i < SS.length) {
            datas = datas + SS[i] + ",";
            i++;
        }

        datas = datas.substring(0, datas.length() - 1);
        datas = datas + "]";
        return datas;
    }



    /**
     * Longs are written in full decimal, e.g. {9000000000} gives [9000000000].
     */
    private static String toJsonArraryHandlelong(long SS[]) {

        if (SS.length == 0)
            return "[]";

        String datas = "[";

        int i = 0;
        while (i < SS.length) {
            datas = datas + SS[i] + ",";
            i++;
        }

        datas = datas.substring(0, datas.length() - 1);
        datas = datas + "]";
        return datas;
    }



    /**
     * A char array becomes one JSON string, not a list: {'a','"'} gives "a\"", and an empty array
     * gives "".
     */
    private static String toJsonArraryHandlechar(char SS[]) {

        if (SS.length == 0)
            return "\"\""; //注意在char[]中[]将会被直接转成字符串

        String datas = "\"";

        int i = 0;
        while (i < SS.length) {
            datas = datas + escape(String.valueOf(SS[i]));
            i++;
        }

        return datas+ "\"";
    }


    /**
     * Bytes are widened to int and stay signed, so a byte of -1 is written as -1, not 255.
     */
    private static String toJsonArraryHandlebyte(byte SS[]) {

        if (SS.length == 0)
            return "[]";

        String datas = "[";

        int i = 0;
        while (i < SS.length) {
            datas = datas + (int)SS[i] + ",";
            i++;
        }

        datas = datas.substring(0, datas.length() - 1);
        datas = datas + "]";
        return datas;
    }


    private static String toJsonArraryHandlestring(String SS[]) {

        if (SS.length == 0)
            return "[]";

        String datas = "[";

        int i = 0;
        while (i < SS.length) {
            // Elements are escaped and wrapped in quotes. A null element is written as null.
            datas = datas + (SS[i] == null ? "null" : "\"" + escape(SS[i]) + "\"") + ",";
            i++;
        }

        datas = datas.substring(0, datas.length() - 1);
        datas = datas + "]";
        return datas;
    }


    /**
     * Serializes a two-or-more-dimensional primitive or String array. type is the element class
     * name with the outer '[' already removed, so an int[][] arrives as "I" and an int[][][] as
     * "[I".
     */
    private static String toJsonArraryHandleArr(Object SS[],String type) {

        if (SS.length == 0)
            return "[]";

        String datas = "[";
        // Only the first character is compared for primitives. The String case needs the full
        // name, because every object element type starts with "L".
        String cc = type.substring(0,1);
        int i = 0;
        while (i < SS.length) {
            // Each element is serialized by the first letter of the JVM element descriptor: "I"
            // for int[], "Z" for boolean[], "D" for double[]. For example, an int[][] arrives with
            // type "I". Other kinds, such as objects, come out as blank padding in the list.
            if (cc.equals("I"))
                datas = datas + toJsonArraryHandleint((int[])SS[i]) + ",";
            else if (cc.equals("J"))
                datas = datas + toJsonArraryHandlelong((long[])SS[i]) + ",";
            else if (cc.equals("F"))
                datas = datas + toJsonArraryHandlefloat((float[])SS[i]) + ",";
            else if (cc.equals("C"))
                datas = datas + toJsonArraryHandlechar((char[])SS[i]) + ",";
            else if (cc.equals("B"))
                datas = datas + toJsonArraryHandlebyte((byte[])SS[i]) + ",";
            else if (cc.equals("Z"))
                datas = datas + toJsonArraryHandlebool((boolean[])SS[i]) + ",";
            else if (cc.equals("D"))
                datas = datas + toJsonArraryHandledouble((double[])SS[i]) + ",";
            else if (type.equals("Ljava.lang.String;"))
                datas = datas + toJsonArraryHandlestring((String[]) SS[i]) + ",";
            else if (cc.equals("["))
                datas = datas + toJsonArraryHandleArr((Object[]) SS[i],type.substring(1,type.length())) + ",";
            else
                datas = datas + "  " + ",";

            //!!!!数据有可能是一个类
            i++;
        }

        datas = datas.substring(0, datas.length() - 1);
        datas = datas + "]";

        return  datas;
    }



    //!!!!!注意SS的类型一定要和type一致，但是在非稳定情况下，有可能出现在数组或map中放入空的数据
    public String toJsonArraryHandle(Object SS[],String type) {

        //!!对于类型为Z的属性有可能是boolean也有可能是Object所以这特需要另外判断


        int typecase = -1;
        // Accepts "I", "D", "Z", the String name, or a name starting with "["; any other type
        // returns "" before the loop.
        if (type.equals("I"))
            typecase = 1;
        else if (type.equals("D"))
            typecase = 2;
        else if (type.equals("Z")) {
            typecase = 3;
        }
        else if (type.equals("Ljava.lang.String;"))
            typecase = 4;
        else if (type.indexOf("[")==0) {
            // 嵌套数组，typecase保持-1
        } else
            return "";


        // Elements are cast to Object, so each value is written through its own toString.
        String datas = "[";
        int i = 0;
        while (i < SS.length) {
            // In the nested case each element is cast to Object[] and serialized with one leading
            // '[' stripped from the type.
            if (typecase == -1)
                datas = datas + toJsonArraryHandle((Object[]) SS[i],type.substring(1)) + ",";
            else if (typecase == 3) {
                // A null element is written as null.
                datas = datas + (Boolean) SS[i] + ",";
            }else if(typecase == 4){
                // Strings are escaped and quoted, and null elements are written as null.
                datas = datas + (SS[i] == null ? "null" : "\"" + escape(String.valueOf(SS[i])) + "\"") + ",";
            }else
                datas = datas + SS[i] + ",";
            i++;
        }

        // For an empty array datas is just "[", so the check keeps the bracket and the result is
        // [].
        if (datas.length() > 1)
            datas = datas.substring(0, datas.length() - 1);
        datas = datas + "]";
        return datas;

    }



    public String toJsonArraryHandle(Object Arraybj){


        // The leading '[' is removed from the JVM name: "[I" gives "I", "[Ljava.lang.String;"
        // gives the String name, and "[[I" gives "[I".
        String conname = Arraybj.getClass().getName();
        conname = conname.substring(1,conname.length());

        String rnstr = "";
        if (conname.equals("I"))
            rnstr = ""+toJsonArraryHandleint((int[]) Arraybj);
        else if (conname.equals("Z"))
            rnstr = ""+toJsonArraryHandlebool((boolean[]) Arraybj);
        else if (conname.equals("D"))
            rnstr = ""+toJsonArraryHandledouble((double[]) Arraybj);
        else if (conname.equals("F"))
            rnstr = ""+toJsonArraryHandlefloat((float[]) Arraybj);
        else if (conname.equals("J"))
            rnstr = ""+toJsonArraryHandlelong((long[]) Arraybj);
        else if (conname.equals("C"))
            rnstr = ""+toJsonArraryHandlechar((char[]) Arraybj);
        else if (conname.equals("B"))
            rnstr = ""+toJsonArraryHandlebyte((byte[]) Arraybj);
        else if (conname.equals("Ljava.lang.String;"))
            rnstr = ""+toJsonArraryHandlestring((String[]) Arraybj);
        else if(conname.substring(0, 1).equals("[")){
            // The remaining name still starts with '[', and one more is stripped for the element
            // type. For "[[I" the helper gets "I".
            rnstr = ""+toJsonArraryHandleArr((Object[])Arraybj,conname.substring(1,conname.length()));
        }else{
            // Unmatched element types, such as Integer[] with name "Ljava.lang.Integer;", print
            // the name and put fixed error text into the output.
            System.out.println(conname);
            rnstr =  "errrrrrrrrrrrrrrrrrror";
        }

        return  rnstr;
    }

    public String toJsonArraryHandle(Object Arraybj,String keyy,Tuple mem) {

        try {

            // Produces one "key":array pair for toJson. With no getter it reads the public field
            // named by the key.
            Method method = mem.get;
            String datas = "\"" + keyy + "\":null";

            // A null value leaves this default, the key with null.
            if (method == null ) {

                // Only entries without a getter reach here, and those came from public fields, so
                // getField by the key finds them.
                Field filed = Arraybj.getClass().getField(keyy+"");
                Object objval = filed.get(Arraybj);

                if (objval != null) {
                    datas = "\"" + keyy + "\":" + toJsonArraryHandle(objval);
                }
            } else {

                Object objval = mem.get.invoke(Arraybj);
                if (objval != null) {
                    datas = "\"" + keyy + "\":" + toJsonArraryHandle(objval);
                }
            }

            return datas;
        } catch (Exception e) {
            // On failure "" is returned, and toJson then leaves this key out.
            e.printStackTrace();
            System.out.println("出现错误");
            return "";
        }

    }



    /**
     * Top-level entry point: scalars and arrays are written directly, and other objects become
     * {...} built member by member.
     */
    public String toJson(Object obj) {

        Class type = obj.getClass();
        JsonDataType dataType = getJsonDataType(type);

        if (dataType == JsonDataType.ARRARY)
            return toJsonArraryHandle(obj);
        else if (dataType == JsonDataType.STRING)
            return "\"" + escape(obj.toString()) + "\"";
        else if (dataType == JsonDataType.NUMBER)
            return obj.toString();
        else if (dataType == JsonDataType.BOOLEAN) {
            // The cast unboxes the Boolean; a Boolean is the only BOOLEAN value that reaches here.
            return ((boolean)obj) ? "true" : "false";
        }
        else if(dataType == JsonDataType.MAP&&type.getName().equals("java.util.HashMap")){
            // Only the exact class java.util.HashMap goes to MapToJson. A TreeMap or LinkedHashMap
            // falls through to the reflection branch.
            return MapToJson((Map)obj);
        }else {

            try {
                // Reflection failure gives null here, while other exceptions in this branch give
                // "".
                Map<String, Tuple> temp = getObjectTypes(obj);

                if (temp == null)
                    return null;

                String datas = "{";

                // Keys come from a HashMap, so the order of members in the output is not fixed.
                for (String keyy : temp.keySet()) {
                    Tuple mem = temp.get(keyy);
                    Method method = mem.get;

                    String unit = null;
                    if (method != null ) {
                        // The getter path classifies by declared return type, so a getter declared
                        // as Object that returns a HashMap is skipped.
                        Class conn = method.getReturnType();

                        JsonDataType temptype = getJsonDataType(conn);
                        // Any member of type ERRORTYPE makes the whole object serialize to "".
                        if (temptype == JsonDataType.ERRORTYPE)
                            return "";

                        Object objval = mem.get.invoke(obj);

                        // A null value is written as null for strings. Numbers and booleans also
                        // print null, because null concatenates as that text.
                        if (temptype == JsonDataType.STRING)
                            unit = "\"" + keyy + "\":" + (objval == null ? "null" : "\"" + escape(objval.toString()) + "\"");
                        else if (temptype == JsonDataType.NUMBER)
                            unit = "\"" + keyy + "\":" + objval;
                        else if (temptype == JsonDataType.BOOLEAN) {
                            Boolean res = (Boolean) objval;
                            unit = "\"" + keyy + "\":" + res;
                        } else if (temptype == JsonDataType.ARRARY) {
                            // The array unit already includes the "key": prefix. An array that is
                            // null gives the key with null.
                            unit = toJsonArraryHandle(obj,keyy,mem);
                        }
                        else if(temptype == JsonDataType.MAP&&conn.getName().equals("java.util.HashMap")){
                            // MapToJson returns the literal "" for empty or unsupported maps. That
                            // is the same interned instance, so the reference comparison with ""
                            // detects it and the key is dropped.
                            unit = MapToJson((Map)objval);
                            unit = unit!=""?"\""+keyy+"\":"+unit:unit;
                        }
                    } else {
                        // This path handles only sentinel entries, which are public fields without
                        // a getter.
                        Field filed = type.getField(keyy);
                        Object objval = filed.get(obj);


                        Class conn = null;
                        // The field path classifies by runtime class when the value is non-null. A
                        // field declared Object that holds "abc" is written as a string, and one
                        // holding a HashMap as a nested object.
                        if (objval == null)
                            conn = filed.getType();
                        else
                            conn = objval.getClass();


                        JsonDataType temptype = getJsonDataType(conn);
                        if (temptype == JsonDataType.ERRORTYPE)
                            return "";




                        if (temptype == JsonDataType.STRING)
                            unit = "\"" + keyy + "\":" + (objval == null ? "null" : "\"" + escape(objval.toString()) + "\"");
                        else if (temptype == JsonDataType.NUMBER)
                            unit = "\"" + keyy + "\":" + objval;
                        else if (temptype == JsonDataType.BOOLEAN) {
                            unit = "\"" + keyy + "\":" + objval;
                        } else if (temptype == JsonDataType.ARRARY) {
                            unit = toJsonArraryHandle(obj,keyy,mem);
                        }else if(temptype == JsonDataType.MAP&&conn.getName().equals("java.util.HashMap")){
                            unit = MapToJson((Map)objval);
                            unit = unit!=""?"\""+keyy+"\":"+unit:unit;
                        }
                    }

                    // Units stay null for types with no branch here: char, Character, Class and
                    // non-HashMap objects. Those keys are left out, so the getClass-derived
                    // "Class" key never appears.
                    if(unit == null || unit == ""){
                        continue;
                    }

                    datas = datas + unit + ",";
                }

                // If every member was skipped, only "{" remains and the result is {}.
                if (datas.length() > 1)
                    datas = datas.substring(0, datas.length() - 1);
                datas = datas + "}";

                return datas;

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        }
    }


    /**
     * Serializes a HashMap whose keys are Integer or String and whose values are HashMap, String,
     * Integer, Boolean, Double or Float.
     */
    private String MapToJson(Map mapobj){
        // Returning "" rather than {} lets callers drop the enclosing key entirely.
        if(mapobj == null || mapobj.size() == 0)
            return "";
        String rnvalue = "{";
        for(Object keyobj : mapobj.keySet()){
            String unit = "";

            if (keyobj != null) {
                Class keyobjtyoe = keyobj.getClass();
                // Any key of another type makes the whole map "". Integer keys are quoted, so key
                // 5 becomes "5".
                if(!(keyobjtyoe==Integer.class||keyobjtyoe==String.class)){
                    System.out.println("=------------");
                    return "";
                }
                Object valobj = mapobj.get(keyobj);
                // Null keys and null values give an empty unit, so that entry is left out.
                if (valobj != null) {
                    String res = "";
                    Class valobjtype = valobj.getClass();
                    // Nested maps are recognized only by the exact HashMap class name.
                    if (valobjtype.getName().equals("java.util.HashMap")) {
                        res = MapToJson((Map) valobj);
                    } else if (valobjtype == String.class) {
                        res = "\"" + escape(valobj.toString()) + "\"";
                    } else if (valobjtype == Integer.class || valobjtype == int.class) {
                        res = valobj.toString();
                    } else if (valobjtype == Boolean.class) {
                        res = ((boolean) valobj ? "true" : "false");
                    } else if (valobjtype == Double.class || valobjtype == Float.class) {
                        res = valobj.toString();
                    } else {
                        // A value of any other type, such as Long or a List, abandons the whole
                        // map and returns "".
                        return "";
                    }

                    // An empty nested map gives no text, so its key is left out.
                    unit = res.equals("") ? "" : "\"" + escape(keyobj.toString()) + "\":" + res;
                }
            }

            if(unit.equals("")){
                continue;
            }else{
                rnvalue = rnvalue+unit+",";
            }

        }

        // A map whose entries were all skipped, e.g. all values null, gives {}.
        if (rnvalue.length() > 1)
            rnvalue = rnvalue.substring(0, rnvalue.length() - 1);
        rnvalue = rnvalue + "}";
        return rnvalue;
    }

    //以下部分还没有实现
    public String toJsonMapHandle(){

        // Takes no input and returns an empty string.
        return "";
    }


}
