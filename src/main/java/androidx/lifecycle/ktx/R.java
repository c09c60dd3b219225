package androidx.lifecycle.ktx;

public final class R {
  private R() { }
  public static final class id {
    private id() {}
    /** id for view_tree_lifecycle_owner */
    public static final int view_tree_lifecycle_owner = 0x7f08034e;

  }
}
