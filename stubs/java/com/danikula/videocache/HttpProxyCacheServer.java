// Stand-in for danikula's com.danikula.videocache.HttpProxyCacheServer: App.getProxy builds one
// with its Builder and calls nothing on it (ExoPlayer's SimpleCache does the app's video caching),
// so it serves nothing and the Builder's limits are taken and dropped.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

  private HttpProxyCacheServer() {}

  public static final class Builder {

    public Builder(Context context) {}

    public Builder maxCacheSize(long maxCacheSize) {
      return this;
    }

    public Builder maxCacheFilesCount(int maxCacheFilesCount) {
      return this;
    }

    public HttpProxyCacheServer build() {
      return new HttpProxyCacheServer();
    }
  }
}
