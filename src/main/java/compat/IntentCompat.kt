package compat

import android.content.Intent
import java.io.Serializable

/**
 * Reads the "saveState" extra a board can be started with, through the typed getter of API 33 and
 * later. Null when the extra is missing.
 */
fun readSaveState(intent: Intent): Serializable? =
    intent.getSerializableExtra("saveState", Serializable::class.java)
