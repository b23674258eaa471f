/*
 * Wraps a root view so repeated id lookups hit a SparseArray instead of searching the view tree
 * again.
 */
package app.viewfinder

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes

// Finds child views by id and caches each lookup
class ViewFinder(val view: View) {

    private val cache = SparseArray<View>()

    companion object Factory {
        fun create(view: View): ViewFinder {
            return ViewFinder(view)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(@IdRes id: Int): T {
        // A missing id caches null, so the next call searches again; either way the !! throws when
        // no view matches.
        var v = cache.get(id)
        if (v == null) {
            v = view.findViewById<T>(id)
            cache.put(id, v)
        }
        return v!! as T
    }

    fun setClickListener(id: Int, listener: View.OnClickListener) {
        findView<View>(id).setOnClickListener(listener)
    }
}
