/*
 * Serializes any object to a JSON string with a fresh default Gson.
 */
package com.rsung.dhbplugin.json;

import com.google.gson.Gson;

public class JsonHelper {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
