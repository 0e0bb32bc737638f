/*
 * Stores login fields and a cart key in private SharedPreferences, reading and writing through on
 * every property access. init must run before any accessor, or the lateinit context throws.
 * saveLogin fills the user fields from a login JSON, and logout clears them but keeps the cart
 * key.
 */
package com.evnovio.app

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID
import org.json.JSONObject

/** Simple persisted session — token, user and the cart key. */
object Session {
    private const val PREF = "evnovio"
    private lateinit var app: Context

    fun init(context: Context) { app = context.applicationContext }

    private fun prefs(): SharedPreferences = app.getSharedPreferences(PREF, Context.MODE_PRIVATE)

    var token: String
        get() = prefs().getString("token", "") ?: ""
        set(v) = prefs().edit().putString("token", v).apply()

    var name: String
        get() = prefs().getString("name", "") ?: ""
        set(v) = prefs().edit().putString("name", v).apply()

    var email: String
        get() = prefs().getString("email", "") ?: ""
        set(v) = prefs().edit().putString("email", v).apply()

    var userId: String
        get() = prefs().getString("userId", "") ?: ""
        set(v) = prefs().edit().putString("userId", v).apply()

    /** Cart key — generated once, then persisted. */
    val cartKey: String
        get() {
            val existing = prefs().getString("idfr", null)
            // A missing or blank value makes a new key, and apply updates memory at once, so later
            // reads return that same key.
            if (!existing.isNullOrBlank()) return existing
            val fresh = "app-" + UUID.randomUUID().toString()
            prefs().edit().putString("idfr", fresh).apply()
            return fresh
        }

    fun saveLogin(json: JSONObject) {
        // optString yields an empty string for missing keys, so absent fields are stored as empty.
        token = json.optString("token")
        name = json.optString("fullname")
        email = json.optString("email")
        userId = json.optString("id")
    }

    fun logout() {
        prefs().edit().remove("token").remove("name").remove("email").remove("userId").apply()
    }
}
