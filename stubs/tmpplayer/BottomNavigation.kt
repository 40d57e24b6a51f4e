/* TEMPORARY stand-in (see OthersInProgress.kt in this folder): main's TVApiMainActivity calls a newer Material's listener. */
package app.norvator.tv.norvator.tvapi

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.setOnItemSelectedListener(listener: (MenuItem) -> Boolean) =
    setOnNavigationItemSelectedListener { listener(it) }
