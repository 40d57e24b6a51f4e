/*
 * Shared helpers for analytics: input-format regexes, auth event-name prefixes and a per-fragment
 * record of events already sent, kept in the fragment's arguments.
 */
package app.analytics

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationFunction

private const val SENT_EVENTS_KEY = "sent_events_key"

/**
 * Accepts either a 0 followed by 9 or 10 digits, or a non-zero digit followed by 8 digits.
 * "0612345678" matches, and "612345678" matches as well.
 */
val phoneRegex = Regex("^(?:(0[0-9]{9,10}|[1-9][0-9]{8}))$")
val emailRegex = Regex("^([a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+)$")

/**
 * Returns a prefix that ends in an underscore so a suffix can be appended. Voucher has a prefix
 * here but has no entry in authEventName.
 */
fun AuthenticationFunction.baseEventName() = when (this) {
    AuthenticationFunction.Voucher -> "voucher_"
    AuthenticationFunction.Login -> "login_"
    AuthenticationFunction.Register,
    AuthenticationFunction.SimpleSignup -> "create_account_"
    else -> null
}

/**
 * When there are no arguments or no stored list, a new empty list is returned, so hasSentEvent is
 * false.
 */
private val Fragment.sentEvents get() = arguments?.getStringArrayList(SENT_EVENTS_KEY) ?: arrayListOf()
fun Fragment.hasSentEvent(eventName: String) = sentEvents.contains(eventName)
fun Fragment.addSentEvent(eventName: String) {
    val newList = sentEvents.apply { add(eventName) }
    // The list is written back into the arguments Bundle, which is created when missing, so the
    // record is kept wherever the fragment's arguments are kept.
    arguments = (arguments ?: Bundle()).apply { putStringArrayList(SENT_EVENTS_KEY, newList) }
}
