// TEMPORARY, never commit: stands for other developers' files until they land.
package app.prefs
interface AppPreferences {
    var isFirebaseEnabled: Boolean
}
