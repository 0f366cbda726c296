// Stand-in for Hansel's R: the library ids the app's layouts carry are the app's own base ids of the same names.
package io.hansel;

public final class R {
  public static final class id {
    public static final int title = com.ixvadex.R.id.title;
    public static final int icon = com.ixvadex.R.id.icon;
    public static final int image = com.ixvadex.R.id.image;
    public static final int message = com.ixvadex.R.id.message;
    public static final int container = com.ixvadex.R.id.container;
  }
}
