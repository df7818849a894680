/*
 * Gson type token keeping the nested HashMap<String, HashMap<String, Integer>> type for
 * deserializing properties.
 */
package com.lanvobex.virtualscoreboard.helpers;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class SharedPreferencesHelper$getProperties$type$1
        extends TypeToken<HashMap<String, HashMap<String, Integer>>> {}
