package app.model

/**
 * The installed app's version: versionName and versionCode from its package info.
 */
data class AppVersion(val name: String, val code: Long)
