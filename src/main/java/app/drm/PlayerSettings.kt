package app.drm

import android.media.MediaDrm
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import java.util.UUID

/** What this device's player is and supports: as media URL requests report it, and as the platform reports its DRM. */
object PlayerSettings {
    fun playerModel(): String = "ExoPlayer"
    fun playerVersion(): String = ExoPlayerLibraryInfo.VERSION
    fun supportsHdr(): Boolean = false
    fun supportsDolby(): Boolean = false
    fun supportsSubtitles(): Boolean = true
    fun supportsMultiAudio(): Boolean = true
    fun supportsAds(): Boolean = true

    class DrmSystem(private val system: String, private val level: String?, private val systemId: String?) {
        fun getSystem() = system
        fun getLevel() = level
        fun getSystemId() = systemId
    }

    private val systems = linkedMapOf("Widevine" to C.WIDEVINE_UUID, "PlayReady" to C.PLAYREADY_UUID, "ClearKey" to C.CLEARKEY_UUID)

    /** The DRM systems the device supports, each with its security level and system id. */
    fun getDrmSystems(): List<DrmSystem> = systems.filterValues { runCatching { MediaDrm.isCryptoSchemeSupported(it) }.getOrDefault(false) }
        .map { (name, uuid) -> DrmSystem(name, property(uuid, "securityLevel"), property(uuid, "systemId")) }

    fun getHdcpLevel(): String? = property(C.WIDEVINE_UUID, "hdcpLevel")

    fun getMaxHdcpLevel(): String? = property(C.WIDEVINE_UUID, "maxHdcpLevel")

    private fun property(uuid: UUID, name: String): String? = runCatching {
        val drm = MediaDrm(uuid)
        try { drm.getPropertyString(name) } finally { drm.close() }
    }.getOrNull()
}
