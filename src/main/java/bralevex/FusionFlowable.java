/*
 * Joins FusionQueue with se.c_2 into one type and declares no methods of its own.
 */
package bralevex;

public interface FusionFlowable<T> extends FusionQueue<T>, se.c_2 {
}
