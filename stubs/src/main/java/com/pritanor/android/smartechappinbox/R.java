// Stand-in for the app-inbox library's R, read by CategoryAdapter (ids of the library R stand-ins are in the 0x7b range, which no app or feature package uses).
package com.pritanor.android.smartechappinbox;

public final class R {
  public static final class id {
    public static final int category_name = 0x7b0b0007;
    public static final int category_checkbox = 0x7b0b0008;
  }

  public static final class layout {
    public static final int smt_category_item_layout = 0x7b0c0000;
  }
}
