/*
 * Joins the FusionQueue contract with fc.b_2 into one type, adding no methods.
 */
package bralevex;

import fc.b_2;

public interface FusableQueue<T> extends FusionQueue<T>, b_2 {
}
