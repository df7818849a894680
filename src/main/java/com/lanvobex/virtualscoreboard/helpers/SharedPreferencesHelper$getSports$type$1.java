/*
 * Gson type token keeping ArrayList<String> at runtime for deserializing sports.
 */
package com.lanvobex.virtualscoreboard.helpers;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class SharedPreferencesHelper$getSports$type$1 extends TypeToken<ArrayList<String>> {}
