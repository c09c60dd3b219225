// Stand-in for Toro's im.ene.toro.exoplayer.ExoCreator: builds real ExoPlayer 2.14.2 players and
// media sources from a Config. Players given back are kept (a few) for reuse until
// ToroExo.cleanUp releases them.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A concrete class here, unlike Toro, where ExoCreator is an interface that DefaultExoCreator
 * implements. This stub also keeps up to two stopped players itself and hands them back out on the
 * next acquirePlayer call.
 */
public final class ExoCreator {

  private static final int MAX_KEPT = 2;

  private final Context context;
  private final Config config;
  private final DataSource.Factory dataSourceFactory;
  private final Deque<SimpleExoPlayer> kept = new ArrayDeque<>();

  ExoCreator(Context context, Config config) {
    this.context = context;
    this.config = config;
    if (config.dataSourceFactory != null) {
      dataSourceFactory = config.dataSourceFactory;
    } else {
      DataSource.Factory upstream =
          new DefaultDataSourceFactory(context, Util.getUserAgent(context, "toro"));
      dataSourceFactory = config.cache == null ? upstream
          : new CacheDataSource.Factory().setCache(config.cache).setUpstreamDataSourceFactory(upstream);
    }
  }

  SimpleExoPlayer acquirePlayer() {
    SimpleExoPlayer player = kept.poll();
    if (player != null) return player;
    SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
    if (config.loadControl != null) builder.setLoadControl(config.loadControl);
    return builder.build();
  }

  void releasePlayer(SimpleExoPlayer player) {
    player.setPlayWhenReady(false);
    player.stop();
    player.clearMediaItems();
    if (kept.size() < MAX_KEPT) kept.push(player);
    else player.release();
  }

  /** HLS for .m3u8 (or the extension given), else a progressive stream. */
  MediaSource createMediaSource(Uri uri, String extension) {
    MediaItem item = MediaItem.fromUri(uri);
    if (Util.inferContentType(uri, extension) == C.TYPE_HLS) {
      return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(item);
    }
    return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item);
  }

  void cleanUp() {
    SimpleExoPlayer player;
    while ((player = kept.poll()) != null) player.release();
  }
}
