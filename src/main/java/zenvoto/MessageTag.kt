/*
 * Fixed tags for inbox messages, each carrying its string value.
 */
package zenvoto

enum class MessageTag(val tag: String) {
    HIGHLIGHTED("high"),
    CANCELLED("cancelled"),
    SEEN("seen"),
    OPENED("opened"),
    PINNED("pinned"),
    DELETED("deleted");
}
