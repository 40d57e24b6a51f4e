/*
 * Extends io.reactivex.i_2 and adds a boolean test over a single element.
 */
package bralevex;

public interface FilteredQueue<T> extends io.reactivex.i_2<T> {

    boolean test(T t);

}
