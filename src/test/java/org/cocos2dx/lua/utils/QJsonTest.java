package org.cocos2dx.lua.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QJsonTest {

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

    static HashMap<String, Object> map(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void objectWithFieldsAndGetterPairsIsJson() throws Exception {
        JSONObject json = new JSONObject(new QJson().toJson(new Role()));
        assertEquals("hero", json.getString("name"));
        assertEquals(3, json.getInt("level"));
        assertEquals("[4,5]", json.getJSONArray("scores").toString());
        assertEquals("red", json.getJSONObject("tags").getString("guild"));
        assertEquals(7, json.getJSONObject("Bag").getInt("gold"));
        assertEquals(true, json.getBoolean("Online"));
        assertEquals(6, json.length());
    }

    @Test
    public void arraysAndMapsAreJson() {
        QJson qJson = new QJson();
        assertEquals("[[1,2],[3]]", qJson.toJson(new int[][]{{1, 2}, {3}}));
        assertEquals("[\"a\",\"b\"]", qJson.toJson(new String[]{"a", "b"}));
        assertEquals("[[1,2],[3]]", qJson.toJsonArraryHandle(new Integer[][]{{1, 2}, {3}}, "[I"));
        assertEquals("{\"inner\":{\"n\":1}}", qJson.toJson(map("inner", map("n", 1))));
    }
}
