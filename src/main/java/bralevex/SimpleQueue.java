/*
 * Minimal queue contract that FusionQueue and PollableQueue extend, in which offer returns a
 * boolean.
 */
package bralevex;

public interface SimpleQueue<T> {

    void clear();

    boolean isEmpty();

    boolean offer(T t);

    T poll();
}
