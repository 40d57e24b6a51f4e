// TEMPORARY stand-in (helper "pages") for app.navigation.ui.PageHost, which the "frame" helper
// writes. The lead deletes it.
package app.navigation.ui

interface PageHost
