/*
 * Shows a vertical, snapping feed of shorts in which the page in view plays and every other loaded
 * player pauses. initialize wires the adapter, scroll listener and repository paging into a fresh
 * main scope. It returns a lifecycle observer that pauses all players on pause, and release
 * cancels that scope. Playback is loaded when a page is selected and prefetched for the page after
 * it, and loaded items are kept by asset id for the adapter to read.
 */
package tv.norvator.shorts

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.shorts.model.ShortItem
import app.shorts.ui.ShortsAdapter
import app.shorts2.ShortsRepository
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import nl.streamgroup.canaldigital.R
import shortsplayer.ShortPlayback
import tv.broadpeak.smartlib.session.streaming.StreamingSession

/** The shorts feed: a vertical pager of the query's shorts; the page in view plays in its player. */
class ShortsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface Callback {
        suspend fun resolveMediaSource(mediaUrl: MediaUrl, streamURL: String, session: StreamingSession?): MediaSource
        fun onBack()
        fun setKeepScreenOn(enabled: Boolean)
    }

    private val repository: ShortsRepository get() = ExApplication.shortsRepository
    private val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        // The snap helper makes each fling settle on one page, which selectVisible reads once
        // scrolling is idle.
        PagerSnapHelper().attachToRecyclerView(this)
    }
    /**
     * The adapter looks its pages up here by asset id, so a page has no player until its entry is
     * stored.
     */
    private val items = mutableMapOf<String, ShortItem>()
    /**
     * Asset ids with a load in flight.
     */
    private val loading = mutableSetOf<String>()
    private var scope: CoroutineScope? = null
    /**
     * Adapter position of the page in view; -1 before any selection and after the repository
     * invalidates.
     */
    private var current = -1
    private var callback: Callback? = null

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Back over the feed leaves it.
        addView(ImageButton(context).apply {
            id = R.id.shorts_back
            setImageResource(R.drawable.ic_back)
            setOnClickListener { callback?.onBack() }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
    }

    fun initialize(query: String, callback: Callback): LifecycleObserver {
        this.callback = callback
        val scope = MainScope().also { this.scope = it }
        val playbackCallback = object : ShortsRepository.PlaybackCallback {
            override suspend fun resolveMediaSource(mediaUrl: MediaUrl, streamURL: String, session: StreamingSession?) =
                callback.resolveMediaSource(mediaUrl, streamURL, session)

            // Dropping loaded items and the current position makes the next selection load afresh.
            override fun invalidate() {
                items.clear()
                current = -1
            }
        }
        val keepScreenOn = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) = callback.setKeepScreenOn(isPlaying)
        }
        lateinit var adapter: ShortsAdapter

        fun load(position: Int) {
            // select returns early on an empty adapter, so this modulo never divides by zero;
            // position 12 of 10 items peeks item 2.
            val asset = adapter.peek(position % adapter.itemCount) ?: return
            // A short already loading isn't loaded twice (a second prepare would rebind its page, and the page left pauses the player).
            if (!loading.add(asset.id)) return
            scope.launch {
                val playback = try {
                    repository.loadPlayback(ShortPlayback(asset), position, true, playbackCallback)
                } finally {
                    loading.remove(asset.id)
                }
                val player = playback.player
                val source = playback.mediaSource?.value
                // A playback missing its player, source or start media shows the stream-problem
                // message, and the page gets no item.
                if (player == null || source == null || playback.startMedia == null) {
                    Toast.makeText(context, ExApplication.translator.translate("sg.ui.error.player.stream_problem"), Toast.LENGTH_LONG).show()
                    return@launch
                }
                // Plays at once only if the page is still the one in view when loading ends;
                // otherwise it is prepared paused.
                repository.createPlayer(player, playback.startMedia).prepare(source, playback.playWhenReady && position == current)
                // Removing before adding keeps a single keep-screen-on listener on a player reused
                // across loads.
                player.exoPlayer.removeListener(keepScreenOn)
                player.exoPlayer.addListener(keepScreenOn)
                items[asset.id] = ShortItem(playback.asset, playback.streamUrl, player.exoPlayer, position == current)
                adapter.notifyItemChanged(position)
            }
        }

        // The page in view plays; the next one is made ready so its title and player are there when it comes.
        fun select(position: Int) {
            // A negative position comes from an empty layout; reselecting the current page does
            // nothing.
            if (position < 0 || position == current || adapter.itemCount == 0) return
            current = position
            items.values.forEach { it.player?.pause() }
            // Plays the item already loaded for this page, else starts loading it.
            items.values.firstOrNull { it.asset.id == adapter.peek(position % adapter.itemCount)?.id }?.player?.play() ?: load(position)
            if (position + 1 < adapter.itemCount && items[adapter.peek(position + 1)?.id] == null) load(position + 1)
        }

        fun selectVisible() = (recyclerView.layoutManager as LinearLayoutManager).let {
            // Prefers the fully visible page; between pages it falls back to the first partly
            // visible one.
            select(it.findFirstCompletelyVisibleItemPosition().takeIf { position -> position >= 0 } ?: it.findFirstVisibleItemPosition())
        }

        adapter = ShortsAdapter(object : ShortsAdapter.ShortsCallback {
            override fun getShortAsset(assetId: String) = items[assetId]
            override fun onItemAttached() {
                // Posted so selection runs after the pending layout, when visible positions are
                // known.
                post { selectVisible() }
            }
        })
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Selecting only when idle keeps pages passed during a fling from loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) selectVisible()
            }
        })
        // collectLatest drops an unfinished submit when newer paging data arrives.
        scope.launch { repository.getPagedShorts(query, playbackCallback).collectLatest { adapter.submitData(it) } }
        return object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                items.values.forEach { it.player?.pause() }
                callback.setKeepScreenOn(false)
            }
        }
    }

    fun release() {
        // Cancelling stops paging and any loads in flight.
        scope?.cancel()
        scope = null
        callback = null
        items.clear()
        repository.releasePlayer()
    }
}
