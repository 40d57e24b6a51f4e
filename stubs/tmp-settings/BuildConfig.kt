/* TEMPORARY stand-in (helper "settings") for nl.streamgroup.canaldigital.BuildConfig, which the "pages" helper brings in; the lead deletes it at merge. */
package nl.streamgroup.canaldigital

object BuildConfig {
    const val DEBUG = true
}
