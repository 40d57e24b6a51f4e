package app.norvator.tv.norvator

import android.app.Application
import flavor.FlavorConstants
import flavor.FlavorConstantsImpl
import translation.Translator

/**
 * The app's start. It builds the app's objects itself, by hand, and offers them through its one
 * companion object, [AppHolder]: `ExApplication.x` and `ExApplication.AppHolder.x` name the same.
 */
class ExApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object AppHolder {
        lateinit var instance: ExApplication
            private set

        val flavorConstants: FlavorConstants by lazy { FlavorConstantsImpl() }
        val translator: Translator by lazy { Translator() }
    }
}
