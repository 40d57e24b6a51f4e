/*
 * Hilt module providing an AES/CBC/PKCS7Padding cipher, a UTF-8 charset and a secret key as text
 * and as Base64-decoded bytes. It is unscoped, so each injection gets a new Cipher.
 */
package app.crypto

import android.util.Base64
import app.norvator.tv.norvator.model.extensions.urlSafeAsNormal
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.nio.charset.Charset
import javax.crypto.Cipher

@Module
@InstallIn(SingletonComponent::class)
class CipherHelper {

    @Provides
    fun createCipher() : Cipher {
        return Cipher.getInstance("AES/CBC/PKCS7Padding")
    }

    @Provides
    fun getCharset(): Charset {
        return Charset.forName(UTF_8)
    }

    @Provides
    fun getSecretKeyString() : String? {
        return "YOUR_SECRET_KEY_STRING".convertNullString()
    }

    @Provides
    fun getSecretKeyBytes() : ByteArray? {
        // Key text of "null" gives null. Otherwise it goes through urlSafeAsNormal before Base64
        // decoding, and a null at either step skips the decode.
        return "YOUR_BASE64_SECRET_KEY".convertNullString()?.urlSafeAsNormal?.let {
            Base64.decode(it, Base64.DEFAULT)
        }
    }

    companion object {
        private const val UTF_8 = "UTF-8"
    }
}
