/*
 * Gson type token keeping ArrayList<Map<String, ? extends Object>> at runtime for deserializing
 * saved states.
 */
package com.lanvobex.virtualscoreboard.helpers;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

public final class SharedPreferencesHelper$getStates$type$1 extends TypeToken<ArrayList<Map<String, ? extends Object>>> {}
