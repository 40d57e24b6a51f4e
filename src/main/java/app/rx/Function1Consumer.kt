/*
 * Wraps a one-argument lambda as an e_2 whose accept passes the value through and discards the
 * result.
 */
package app.rx

import ic.e_2

private class Function1Consumer(private val function: (Any) -> Any) : e_2 {
    override fun accept(o: Any) {
        function(o)
    }
}
