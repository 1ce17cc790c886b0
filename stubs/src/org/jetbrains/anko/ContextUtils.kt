// Stand-in for Anko's (org.jetbrains.anko) startActivity extension, which no registry serves any more:
// only the one form the app calls, starting the Activity by an explicit Intent.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts Activity T by an explicit Intent; unlike Anko's version, this takes no extras pairs, so
 * nothing is put into the Intent.
 */
inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}
