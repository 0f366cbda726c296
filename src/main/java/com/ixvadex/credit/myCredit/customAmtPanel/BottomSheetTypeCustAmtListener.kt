/*
 * Receives the typed amount text once the custom amount sheet accepts it.
 */
package com.ixvadex.credit.myCredit.customAmtPanel

interface BottomSheetTypeCustAmtListener {
  fun myCustomCreditAmtNxtBtnClicked(data: String)
}
