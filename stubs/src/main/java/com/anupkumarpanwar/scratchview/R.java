// Stand-in for ScratchView's R: the one library id the promo binding reads is the promo layout's own id.
package com.anupkumarpanwar.scratchview;

public final class R {
  public static final class id {
    public static final int scrollView = com.ixvadex.promo.R.id.scrollView;
  }
}
