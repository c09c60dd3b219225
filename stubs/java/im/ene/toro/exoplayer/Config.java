// Stand-in for Toro's im.ene.toro.exoplayer.Config: what the ExoCreator builds players and media
// sources with (App.kt sets the cache, the data source factory and the load control).
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

public final class Config {

  final Cache cache;
  final DataSource.Factory dataSourceFactory;
  final LoadControl loadControl;

  Config(Cache cache, DataSource.Factory dataSourceFactory, LoadControl loadControl) {
    this.cache = cache;
    this.dataSourceFactory = dataSourceFactory;
    this.loadControl = loadControl;
  }

  public static final class Builder {
    private Cache cache;
    private DataSource.Factory dataSourceFactory;
    private LoadControl loadControl;

    public Builder setCache(Cache cache) {
      this.cache = cache;
      return this;
    }

    public Builder setDataSourceFactory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
      return this;
    }

    public Builder setLoadControl(LoadControl loadControl) {
      this.loadControl = loadControl;
      return this;
    }

    public Config build() {
      return new Config(cache, dataSourceFactory, loadControl);
    }
  }
}
