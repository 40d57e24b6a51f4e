package controllers

/** Told each time the profile is fetched anew. */
interface ProfileChangeListener<T> {
    fun onChanged(data: T)
}
