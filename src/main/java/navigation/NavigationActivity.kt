package navigation

/** An activity that opens what the navigation asks for (nav assets, components). */
interface NavigationActivity
