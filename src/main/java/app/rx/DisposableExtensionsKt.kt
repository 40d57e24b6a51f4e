package app.rx

import fc.a_2
import fc.b_2

/**
 * Returns the receiver so the call can be chained.
 */
fun b_2.addToComposite(compositeDisposable: a_2): b_2 {
    compositeDisposable.c(this)
    return this
}

fun a_2.addDisposable(disposable: b_2) {
    c(disposable)
}
