/*
 * Converts one source value of type S into a T.
 */
package app.norvator.tv.norvator.model.tvapi.mapper

interface Mapper<S, T> {
    fun map(source: S): T
}
