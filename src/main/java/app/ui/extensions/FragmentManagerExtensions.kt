package app.ui.extensions

import androidx.fragment.app.FragmentManager
import nl.streamgroup.canaldigital.R

/** The view the manager's screens are shown in: that of its current screen, else the activity's container. */
fun getContainerId(fragmentManager: FragmentManager): Int =
    fragmentManager.fragments.lastOrNull { it.id != 0 }?.id ?: R.id.container
