/*
 * Anything that can hand out an io.reactivex.k_2 of its element type.
 */
package bralevex;

import io.reactivex.k_2;

public interface SingleSource<T> {
    k_2<T> single();
}
