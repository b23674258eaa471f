/*
 * Shows short toasts through the application context that initToast must store before show runs.
 */
@file:JvmName("ToastUtil")

package app.util

import android.content.Context
import android.widget.Toast

private lateinit var appContext: Context

fun initToast(context: Context) {
    appContext = context.applicationContext
}

fun show(s: String?) {
    Toast.makeText(appContext, s, Toast.LENGTH_SHORT).show()
}
