package restrictions

import app.norvator.tv.norvator.model.player.StreamInterval

/** The fast-forward restrictions of what the cast receiver plays. */
data class FastForwardRestrictions(val disallowFastForward: Boolean, val intervals: List<StreamInterval>?)
