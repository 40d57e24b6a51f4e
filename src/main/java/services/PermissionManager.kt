package services

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the user has granted the app the permission that provisioning rests on. */
class PermissionManager(private val context: Context, private val permission: String) {
    fun isGranted(): Boolean = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
