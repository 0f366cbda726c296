// Stand-in for Hansel's R: the library ids the app's bindings read (ids of the library R stand-ins are in the 0x7b range, which no app or feature package uses).
package io.hansel;

public final class R {
  public static final class id {
    public static final int title = 0x7b0b0000;
    public static final int icon = 0x7b0b0001;
    public static final int image = 0x7b0b0002;
    public static final int message = 0x7b0b0003;
    public static final int container = 0x7b0b0004;
  }

  public static final class id_2 {
    public static final int title = 0x7b0b0005;
    public static final int icon = 0x7b0b0006;
  }
}
