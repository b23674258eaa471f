/*
 * Reads and writes single typed values in SharedPreferences, using PREF_FILE_NAME unless a file is
 * named. init must store the application context first. After that, get and put choose the
 * preferences call from the runtime class name of the default or value, so a Kotlin Int, seen as
 * "Integer", uses getInt and putInt.
 */
@file:JvmName("PrefsUtil")

package app.util

import android.content.Context

const val PREF_FILE_NAME = "android_pref_file"

private lateinit var appContext: Context

/**
 * Must run before any get or put, or the lateinit access throws.
 */
fun init(context: Context) {
    appContext = context.applicationContext
}

fun get(key: String, defaultObject: Any): Any? {
    return get(PREF_FILE_NAME, key, defaultObject)
}

fun get(file: String, key: String, defaultValue: Any?): Any? {
    // A null default returns null without reading, since there is no type to choose a getter.
    defaultValue ?: return null
    try {
        val type = defaultValue.javaClass.simpleName
        val sharedPreferences = appContext.getSharedPreferences(file, Context.MODE_PRIVATE)

        // Types outside these five, such as Double, make get return null even though put saved
        // them as strings.
        return when {
            "String" == type -> sharedPreferences.getString(key, defaultValue as String)
            "Integer" == type -> sharedPreferences.getInt(key, defaultValue as Int)
            "Boolean" == type -> sharedPreferences.getBoolean(key, defaultValue as Boolean)
            "Float" == type -> sharedPreferences.getFloat(key, defaultValue as Float)
            "Long" == type -> sharedPreferences.getLong(key, defaultValue as Long)
            else -> null
        }
    } catch (e: NullPointerException) {
        e.printStackTrace()
    }
    return null
}

fun put(key: String, value: Any) {
    put(PREF_FILE_NAME, key, value)
}

fun put(file: String, key: String, value: Any) {
    val type = value.javaClass.simpleName
    val sharedPreferences = appContext.getSharedPreferences(file, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    when {
        "String" == type -> editor.putString(key, value as String)
        "Integer" == type -> editor.putInt(key, value as Int)
        "Boolean" == type -> editor.putBoolean(key, value as Boolean)
        "Float" == type -> editor.putFloat(key, value as Float)
        "Long" == type -> editor.putLong(key, value as Long)
        else -> // Other types are stored as strings
            editor.putString(key, value.toString())
    }
    // apply writes to disk in the background; later reads in this process already see the new
    // value.
    editor.apply()
}
