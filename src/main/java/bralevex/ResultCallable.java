/*
 * A Callable whose call drops the throws Exception clause, so callers need not catch checked
 * exceptions.
 */
package bralevex;

import java.util.concurrent.Callable;

public interface ResultCallable<T> extends Callable<T> {
    @Override
    T call();
}
