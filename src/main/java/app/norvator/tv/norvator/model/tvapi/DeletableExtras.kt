package app.norvator.tv.norvator.model.tvapi

import android.content.Intent
import android.os.Bundle

/** The deletable type a screen's arguments or a result intent carry. */
private const val KEY_DELETABLE = "key_deletable_type"

fun Bundle.getDeletable(): DeletableType? = getString(KEY_DELETABLE)?.let(DeletableType::valueOf)

fun Intent.getDeletable(): DeletableType? = getStringExtra(KEY_DELETABLE)?.let(DeletableType::valueOf)

fun Intent.putDeletable(type: DeletableType): Intent = putExtra(KEY_DELETABLE, type.name)
