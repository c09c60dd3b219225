// Stand-in for Toro's im.ene.toro.exoplayer.ToroExo: one per process, hands out an ExoCreator per
// Config (App.kt) and releases the players the creators keep (cleanUp, on low memory).
package im.ene.toro.exoplayer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ToroExo {

  private static ToroExo instance;

  private final Context context;
  private final Map<Config, ExoCreator> creators = new HashMap<>();
  private final Config defaultConfig = new Config.Builder().build();

  private ToroExo(Context context) {
    this.context = context;
  }

  public static synchronized ToroExo with(Context context) {
    if (instance == null) instance = new ToroExo(context.getApplicationContext());
    return instance;
  }

  public synchronized ExoCreator getCreator(Config config) {
    Config key = config != null ? config : defaultConfig;
    ExoCreator creator = creators.get(key);
    if (creator == null) {
      creator = new ExoCreator(context, key);
      creators.put(key, creator);
    }
    return creator;
  }

  public synchronized void cleanUp() {
    for (ExoCreator creator : creators.values()) creator.cleanUp();
  }
}
