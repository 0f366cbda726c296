// Stand-in for ScratchView's R: the one library id the promo binding reads (ids of the library R stand-ins are in the 0x7b range, which no app or feature package uses).
package com.anupkumarpanwar.scratchview;

public final class R {
  public static final class id {
    public static final int scrollView = 0x7b0b0009;
  }
}
