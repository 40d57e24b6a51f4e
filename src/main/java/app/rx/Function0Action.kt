/*
 * Wraps a no-argument lambda as an a_2 whose run calls the lambda and discards its result.
 */
package app.rx

import ic.a_2

private class Function0Action(private val function: () -> Any) : a_2 {

    override fun run() {
        function()
    }
}
