/*
 * Anything that can hand out an io.reactivex.f_2 of its element type.
 */
package bralevex;

public interface FlowableSource<T> {
    io.reactivex.f_2<T> flowable();
}
