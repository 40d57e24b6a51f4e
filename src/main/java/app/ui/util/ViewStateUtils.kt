/*
 * Gives the payload of a Populated state and null for every other state.
 */
package app.ui.util

import app.norvator.tv.norvator.model.tvapi.ViewState

val <T> ViewState<T>.data: T? get() = (this as? ViewState.Populated<T>)?.data
