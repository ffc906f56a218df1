/*
 * Checks QJson's reflection-based serializer by parsing its output back with org.json. Role and
 * Unset are sample beans. Public fields are written under their own names. A getter over a private
 * field adds a key named from the getter with "get" removed, so bag becomes "Bag" and online
 * becomes "Online". Other tests cover string escaping, nested primitive and object arrays, nested
 * maps, and the array helper that takes an explicit type tag.
 */
package org.cocos2dx.lua.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QJsonTest {

    /**
     * Four public fields plus two private fields exposed only through get/set pairs, so six keys
     * are expected.
     */
    public static class Role {
        public String name = "hero";
        public int level = 3;
        public int[] scores = {4, 5};
        public HashMap<String, Object> tags = map("guild", "red");
        private HashMap<String, Object> bag = map("gold", 7);
        private boolean online = true;

        public HashMap<String, Object> getBag() {
            return bag;
        }

        public void setBag(HashMap<String, Object> bag) {
            this.bag = bag;
        }

        public boolean getOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }
    }

    /**
     * Mixes null fields, a boxed value, a public field shadowed by a getter of the same name, and
     * a getter that takes an argument.
     */
    public static class Unset {
        public String title;
        public Integer count = 5;
        public int[] items;
        public String Mark = "m";
        private String nick;
        private Boolean vip;

        public String getMark() {
            return "g" + Mark;
        }

        public String getNote(int round) {
            return "r" + round;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public Boolean getVip() {
            return vip;
        }

        public void setVip(Boolean vip) {
            this.vip = vip;
        }
    }

    /**
     * Builds a one-entry HashMap, used for bean fields and for map inputs.
     */
    static HashMap<String, Object> map(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void objectWithFieldsAndGetterPairsIsJson() throws Exception {
        String text = new QJson().toJson(new Role());
        // Guards against ints being written through a double, which would turn level 3 into 3.0.
        assertFalse(text, text.contains("3.0"));
        JSONObject json = new JSONObject(text);
        assertEquals("hero", json.getString("name"));
        assertEquals(3, json.getInt("level"));
        assertEquals("[4,5]", json.getJSONArray("scores").toString());
        assertEquals("red", json.getJSONObject("tags").getString("guild"));
        assertEquals(7, json.getJSONObject("Bag").getInt("gold"));
        assertEquals(true, json.getBoolean("Online"));
        // Exactly six keys: the private fields are not written a second time under their own
        // names.
        assertEquals(6, json.length());
    }

    @Test
    public void nullsBoxedValuesAndGetterLikeNamesKeepTheObjectJson() throws Exception {
        JSONObject json = new JSONObject(new QJson().toJson(new Unset()));
        assertTrue(json.isNull("title"));
        assertEquals(5, json.getInt("count"));
        assertTrue(json.isNull("items"));
        // getMark returns "g" + "m", so the getter's value replaces the public field under the
        // shared key "Mark" instead of adding a second key.
        assertEquals("gm", json.getString("Mark"));
        assertTrue(json.isNull("Nick"));
        assertTrue(json.isNull("Vip"));
        // getNote takes an argument and adds no key, which leaves title, count, items, Mark, Nick
        // and Vip.
        assertEquals(6, json.length());
    }

    @Test
    public void stringsAreEscaped() throws Exception {
        QJson qJson = new QJson();
        // Quote, backslash and newline are round-tripped as a bare string value, as an array
        // element, and as both a map key and value.
        String text = "say \"hi\" \\ \n";
        assertEquals(text, new JSONArray("[" + qJson.toJson(text) + "]").getString(0));
        assertEquals(text, new JSONArray(qJson.toJson(new String[]{text})).getString(0));
        assertEquals(text, new JSONObject(qJson.toJson(map(text, text))).getString(text));
    }

    @Test
    public void arraysAndMapsAreJson() {
        QJson qJson = new QJson();
        assertEquals("[[1,2],[3]]", qJson.toJson(new int[][]{{1, 2}, {3}}));
        assertEquals("[\"a\",\"b\"]", qJson.toJson(new String[]{"a", "b"}));
        // Nested long arrays give the same text as nested int arrays, and a null element is
        // written as null.
        assertEquals("[[1,2],[3]]", qJson.toJson(new long[][]{{1, 2}, {3}}));
        assertEquals("[\"a\",null]", qJson.toJson(new String[]{"a", null}));
        // The type tag names the element type: "Z" for booleans and "[I" for int arrays (JVM type
        // descriptors), and boxed arrays give the same text as primitive ones.
        assertEquals("[true,null]", qJson.toJsonArraryHandle(new Boolean[]{true, null}, "Z"));
        assertEquals("[[1,2],[3]]", qJson.toJsonArraryHandle(new Integer[][]{{1, 2}, {3}}, "[I"));
        assertEquals("{\"inner\":{\"n\":1}}", qJson.toJson(map("inner", map("n", 1))));
        // An entry whose value is an empty map is left out, so the outer map prints as "{}".
        assertEquals("{}", qJson.toJson(map("inner", new HashMap<String, Object>())));
    }
}
