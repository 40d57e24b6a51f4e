package shortsplayer

import com.google.android.exoplayer2.ExoPlayer

/** One of the players the shorts feed plays its pages in. */
class ShortsPlayer(val exoPlayer: ExoPlayer)
