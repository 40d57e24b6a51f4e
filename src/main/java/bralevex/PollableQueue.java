/*
 * A SimpleQueue whose poll is declared again with the same signature and no new methods.
 */
package bralevex;

public interface PollableQueue<T> extends SimpleQueue<T> {
    @Override
    T poll();
}
