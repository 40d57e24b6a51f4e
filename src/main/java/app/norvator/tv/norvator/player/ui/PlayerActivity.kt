package app.norvator.tv.norvator.player.ui
class PlayerActivity : android.app.Activity()
