/*
 * A SimpleQueue that also answers requestFusion, which takes a mode int and returns an int.
 */
package bralevex;

public interface FusionQueue<T> extends SimpleQueue<T> {

    int requestFusion(int mode);
}
