/*
 * Reads the signing certificates of the app's own package from PackageManager and formats each one
 * as a SHA-256 fingerprint.
 */
package app.quality

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/** The certificates the app is signed with, as SHA-256 fingerprints. */
class AppSignature(private val context: Context) {
    /**
     * Each digest byte becomes two uppercase hex digits joined by colons, such as 0A:FF.
     * Fingerprints are separated by newlines, and no signatures gives an empty string.
     */
    @Suppress("DEPRECATION")
    fun asString(): String =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures.orEmpty()
            .joinToString("\n") { signature ->
                MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).joinToString(":") { "%02X".format(it) }
            }
}
