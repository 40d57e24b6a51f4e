package mapping

/** Turns a backend response into the app's model. */
interface Mapper<I, O> {
    fun map(obj: I?): O
}
