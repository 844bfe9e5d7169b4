package me.zalrador.chineseshop.prefs

import android.content.Context
import me.zalrador.chineseshop.app.App
import java.util.UUID

/**
 * The user's settings, kept in the app's SharedPreferences. Injector builds the one instance.
 */
class UserPrefs {
    private val prefs by lazy { App.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    /**
     * A random id made on first use and kept, so the same id comes back after a restart.
     */
    val userId: String
        get() = prefs.getString(KEY_USER_ID, null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_USER_ID, it).apply() }

    /**
     * The language in which EPN offers are asked for, like the Russian catalogue.
     */
    val lang = "ru"

    /**
     * The currency in which EPN offers are asked for and prices shown.
     */
    val currency = Currency("RUB", "₽")

    private companion object {
        const val PREFS_NAME = "user_prefs"
        const val KEY_USER_ID = "user_id"
    }
}
