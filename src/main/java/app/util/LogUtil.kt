/*
 * Routes app logging through Android's Log under the single tag "LogUtil", prefixing each message
 * with the caller's tag. The debug, info and error helpers all feed log, which checks the shared
 * enabled switch (set by setEnabled) and then the level floor before picking the Log call.
 */
package app.util

import android.util.Log

object LogUtil {

    /**
     * Log.VERBOSE is the lowest standard level, so every standard level passes isLoggable.
     */
    private const val minLevel = Log.VERBOSE

    private var enabled = true

    const val TAG = "LogUtil"

    @JvmStatic
    private fun isLoggable(level: Int): Boolean {
        return level >= minLevel
    }

    @JvmStatic
    fun log(level: Int, aTag: String, aMessage: String, throwable: Throwable? = null) {
        if (enabled) {
            if (isLoggable(level)) {
                when (level) {
                    // ASSERT and any unrecognized level are both written through Log.e.
                    Log.ASSERT -> Log.e(TAG, "$aTag: $aMessage", throwable)
                    Log.ERROR -> Log.e(TAG, "$aTag: $aMessage", throwable)
                    Log.WARN -> Log.w(TAG, "$aTag: $aMessage", throwable)
                    Log.INFO -> Log.i(TAG, "$aTag: $aMessage", throwable)
                    Log.DEBUG -> Log.d(TAG, "$aTag: $aMessage", throwable)
                    Log.VERBOSE -> Log.v(TAG, "$aTag: $aMessage", throwable)
                    else -> Log.e(TAG, "$aTag: $aMessage", throwable)
                }
            }
        }
    }

    @JvmStatic
    fun debug(aTag: String, aMsg: String) {
        log(Log.DEBUG, aTag, aMsg)
    }

    @JvmStatic
    fun info(aTag: String, aMsg: String) {
        log(Log.INFO, aTag, aMsg)
    }

    @JvmStatic
    fun error(aTag: String, aMsg: String) {
        log(Log.ERROR, aTag, aMsg)
    }

    @JvmStatic
    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
