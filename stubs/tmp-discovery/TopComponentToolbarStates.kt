/*
 * TEMPORARY stand-in (helper "discovery") for TopComponentToolbar's members (frame's class) that
 * the assets grid calls and the toolbar doesn't have yet. The lead deletes it at merge.
 */
package app.assets.grid

import app.norvator.tv.norvator.tvapi.TopComponentToolbar

fun TopComponentToolbar.onContentLoaded() = Unit

fun TopComponentToolbar.onNoContent() = Unit

fun TopComponentToolbar.setLeftIcon(icon: String, onClick: () -> Unit) = Unit
