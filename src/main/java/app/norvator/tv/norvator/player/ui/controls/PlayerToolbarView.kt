package app.norvator.tv.norvator.player.ui.controls

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/** The player's top bar: the asset's title and the player menu. */
class PlayerToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs)
