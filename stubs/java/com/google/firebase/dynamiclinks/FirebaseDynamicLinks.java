// Stand-in for Firebase Dynamic Links' com.google.firebase.dynamiclinks.FirebaseDynamicLinks (the
// real client needs Google Play services). getDynamicLink reads the link from the launching
// intent's data Uri: a long dynamic link (https://<domain>/?link=<deep link>&...) gives its "link"
// parameter, any other data Uri is taken as the deep link itself. It answers with a completed
// play-services Task (its listeners are called on the main thread), holding null when the intent
// has no data, as for a plain start.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

  private static FirebaseDynamicLinks instance;

  private FirebaseDynamicLinks() {}

  public static synchronized FirebaseDynamicLinks getInstance() {
    if (instance == null) instance = new FirebaseDynamicLinks();
    return instance;
  }

  public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
    Uri data = intent != null ? intent.getData() : null;
    if (data == null) return Tasks.forResult(null);
    String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
    return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : data));
  }
}
