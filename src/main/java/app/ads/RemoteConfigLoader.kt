/*
 * Sets up remote configuration once, when the object is first accessed. It registers in-app
 * defaults for three keys and then starts a fetch whose result is handed on to a final step once
 * it succeeds. Both steps only start asynchronous tasks, so the init block returns before any
 * default is stored or any value is fetched.
 */
package app.ads

import B0.k1_2
import android.util.Log
import com.google.android.gms.tasks.Tasks
import org.json.JSONException
import org.json.JSONObject

object RemoteConfigLoader {

    val DEFAULT_VALUE = 0

    init {
        val directExecutor = Z4.j_2.INSTANCE
        val defaults = mapOf<String, Any>(
            "open_numbers_to_show_offer" to "",
            "show_app_open_ads" to false,
            "show_instagram" to false
        )

        // Store the in-app defaults, with every value converted to a string
        val remoteConfig = O4.h_2.e().c(Z5.i_2::class.java).a()
        val stringDefaults = HashMap<String, String>()
        // A ByteArray is decoded with the platform default charset. Every other value becomes its
        // toString form, so false is stored as "false".
        for ((key, value) in defaults) {
            if (value is ByteArray) {
                stringDefaults[key] = String(value)
                continue
            }
            stringDefaults[key] = value.toString()
        }
        // If the map cannot be turned into JSON, the error is logged and defaultsContainer is
        // null. That skips the defaults step below, but the fetch still starts.
        val defaultsContainer = try {
            val containerBuilder = a6.e_2.c()
            containerBuilder.a = JSONObject(stringDefaults)
            containerBuilder.a()
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            Tasks.forResult<Void?>(null)
            null
        }
        if (defaultsContainer != null) {
            remoteConfig.e.c(defaultsContainer).onSuccessTask(directExecutor, k1_2(27))
        }

        // Fetch the latest values and activate them once the fetch succeeds
        val fetchConfig = O4.h_2.e().c(Z5.i_2::class.java).a()
        val fetchHandler = fetchConfig.f
        val fetchMetadata = fetchHandler.g
        val minimumFetchInterval = fetchMetadata.a.getLong("minimum_fetch_interval_in_seconds", a6.i_2.i)
        // The header map is copied before the fetch-type header is added, so fetchHandler.h itself
        // is not modified.
        val headers = HashMap(fetchHandler.h)
        headers["X-Firebase-RC-Fetch-Type"] = "BASE/1"
        val activatedConfigs = fetchHandler.e.b()
        // The fetch step runs only after activatedConfigs completes. The last step is chained only
        // on success, so a failed fetch never reaches fetchConfig.b.
        val fetchTask = activatedConfigs
            .continueWithTask(fetchHandler.c, a6.f_2(fetchHandler, minimumFetchInterval, headers))
            .onSuccessTask(directExecutor, k1_2(28))
        fetchTask.onSuccessTask(fetchConfig.b, Z5.a_2(fetchConfig))
    }
}
