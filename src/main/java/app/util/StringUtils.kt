@file:JvmName("StringUtils")

package app.util

import kotlin.text.equals

fun trimString(string: String): String {
    return string.trimWhitespace()
}

/**
 * The text "null" in any letter case, e.g. "NULL", also counts as empty.
 */
fun isEmpty(s: String?): Boolean {
    return s == null ||
            s.isEmpty() ||
            s.equals("null", true) ||
            s.length == 0 ||
            s == ""
}

/**
 * Trim leading and trailing characters up to and including ' ' from the given String.
 *
 * @return the trimmed String, or an empty String for null
 */
fun String?.trimWhitespace(): String {
    if (this != null) {
        // Strips every char at or below the space code, including tabs and newlines.
        return this.trim { it <= ' ' }
    } else {
        return ""
    }
}
