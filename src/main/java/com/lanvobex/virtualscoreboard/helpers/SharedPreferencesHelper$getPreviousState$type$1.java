/*
 * Gson type token that keeps Map<String, ? extends Object> available at runtime for
 * deserialization.
 */
package com.lanvobex.virtualscoreboard.helpers;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class SharedPreferencesHelper$getPreviousState$type$1 extends TypeToken<Map<String, ? extends Object>> {}
