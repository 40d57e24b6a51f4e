/*
 * Helpers for registering an RxJava Disposable with a CompositeDisposable so it is disposed
 * together with the others.
 */
package app.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Returns the same Disposable so the call can end a subscription chain and still yield the handle.
 */
fun Disposable.addToComposite(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}

fun CompositeDisposable.addDisposable(disposable: Disposable) {
    add(disposable)
}
