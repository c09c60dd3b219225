// Stand-in for the k4l video trimmer's life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener:
// what the trimmer view tells its screen (VideoTrimming): the trimmed file, or that the user
// cancelled.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

  void getResult(Uri uri);

  void cancelAction();
}
