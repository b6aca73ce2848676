package com.rs.dhb.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class CityCodeHelper {

    /**
     * cityResult: a JSON array of provinces {"code", "name", "children"}, cities and counties nested
     * alike. Gives the names found as "first", "second" and "third"; a code not found ends the search.
     */
    public static Map<String, String> findRegion(String cityResult, String provinceCode, String cityCode, String countyCode) {
        Map<String, String> map = new HashMap<>();
        String[] keys = {"first", "second", "third"};
        String[] codes = {provinceCode, cityCode, countyCode};
        JsonArray level = JsonParser.parseString(cityResult).getAsJsonArray();
        for (int i = 0; i < codes.length && level != null; i++) {
            JsonArray children = null;
            for (JsonElement element : level) {
                JsonObject region = element.getAsJsonObject();
                if (region.get("code").getAsString().equals(codes[i])) {
                    map.put(keys[i], region.get("name").getAsString());
                    children = region.getAsJsonArray("children");
                }
            }
            level = children;
        }
        return map;
    }
}
