// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_transaction_detail (Fragment receivers); the importing file reads none of them.
package kotlinx.android.synthetic.main.fragment_transaction_detail
