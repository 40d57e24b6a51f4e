package app.norvator.tv.norvator.model.tvapi.message_queue.query

/** Where a queued message comes from. */
enum class MessageQueryContext { SYSTEM, PLAYER }

/** How serious a queued message is. */
enum class ErrorLevel { INFO, WARNING, ERROR, FATAL }
