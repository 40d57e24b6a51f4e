/*
 * An error body from the backend, with optional message and label.
 */
package app.norvator.tv.norvator.model.tvapi.response

data class GenericErrorResponse(val message: String?, val label: String?)
