/*
 * Turns a bank key into display data for the bank detail screen, publishing a header Bundle and a
 * list of tutorial-section Bundles through two LiveData fields. Callers observe both fields and
 * then call setDetail; each recognised key replaces both values, and an unrecognised key leaves
 * them as they were. All content is resource ids, so resolving text and images is left to the
 * observer.
 */
package com.ixvadex.credit.bankDetail

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class BankDetailViewModel (private val userRepository: UserRepository
) : BaseViewModel(){

    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Holds the keys icon (a drawable id), title and body (string ids).
     */
    var observableGeneratedBank = MutableLiveData<Bundle>()
    /**
     * Each section Bundle has a title string id, a list string-array id, isExpandable set to true
     * and expanded set to false, so every section starts collapsed.
     */
    var observableGeneratedTutorial = MutableLiveData<List<Bundle>>()

    /**
     * Matching is case-insensitive through toLowerCase, so BCA and bca select the same branch;
     * there is no else branch, so an empty or unknown key publishes nothing. Assigning value is a
     * main-thread LiveData update, so this must be called from the main thread.
     */
    fun setDetail(key: String) {
        when (key.toLowerCase()) {
            "permata" -> {
                val bank = Bundle()
                bank.putInt("icon", R.drawable.icon_bank_permata)
                bank.putInt("title", R.string.permata)
                bank.putInt("body", R.string.permata_account)
                observableGeneratedBank.value = bank

                // A fresh list is built on each call, so a previous bank's sections are replaced
                // rather than appended to.
                val detailList = arrayListOf<Bundle>()
                val detailATM = Bundle()
                detailATM.putInt("title", R.string.atm_permata)
                detailATM.putBoolean("isExpandable", true)
                detailATM.putBoolean("expanded", false)
                detailATM.putInt("list", R.array.atm_permata_tutorial)
                detailList.add(detailATM)
                observableGeneratedTutorial.value = detailList
            }
            "mandiri" -> {
                val bank = Bundle()
                bank.putInt("icon", R.drawable.icon_bank_mandiri)
                bank.putInt("title", R.string.mandiri)
                bank.putInt("body", R.string.mandiri_account)
                observableGeneratedBank.value = bank

                val detailList = arrayListOf<Bundle>()
                val detailATM = Bundle()
                detailATM.putInt("title", R.string.atm_mandiri)
                detailATM.putBoolean("isExpandable", true)
                detailATM.putBoolean("expanded", false)
                detailATM.putInt("list", R.array.atm_mandiri_tutorial)
                detailList.add(detailATM)
                val detailIB = Bundle()
                detailIB.putInt("title", R.string.internet_banking_mandiri)
                detailIB.putBoolean("isExpandable", true)
                detailIB.putBoolean("expanded", false)
                detailIB.putInt("list", R.array.ib_mandiri_tutorial)
                detailList.add(detailIB)
                observableGeneratedTutorial.value = detailList
            }
            "bni" -> {
                val bank = Bundle()
                bank.putInt("icon", R.drawable.icon_bank_bni)
                bank.putInt("title", R.string.bni)
                bank.putInt("body", R.string.bni_account)
                observableGeneratedBank.value = bank

                val detailList = arrayListOf<Bundle>()
                val detailATM = Bundle()
                detailATM.putInt("title", R.string.atm_bni)
                detailATM.putBoolean("isExpandable", true)
                detailATM.putBoolean("expanded", false)
                detailATM.putInt("list", R.array.atm_bni_tutorial)
                detailList.add(detailATM)
                observableGeneratedTutorial.value = detailList
            }
            "bca" -> {
                val bank = Bundle()
                bank.putInt("icon", R.drawable.icon_bank_bca)
                bank.putInt("title", R.string.bca)
                bank.putInt("body", R.string.bca_account)
                observableGeneratedBank.value = bank

                val detailList = arrayListOf<Bundle>()
                val detailATM = Bundle()
                detailATM.putInt("title", R.string.atm_bca)
                detailATM.putBoolean("isExpandable", true)
                detailATM.putBoolean("expanded", false)
                detailATM.putInt("list", R.array.atm_bca_tutorial)
                detailList.add(detailATM)
                val detailKlik = Bundle()
                detailKlik.putInt("title", R.string.klik_bca)
                detailKlik.putBoolean("isExpandable", true)
                detailKlik.putBoolean("expanded", false)
                detailKlik.putInt("list", R.array.klik_bca_tutorial)
                detailList.add(detailKlik)
                val detailM = Bundle()
                detailM.putInt("title", R.string.m_bca)
                detailM.putBoolean("isExpandable", true)
                detailM.putBoolean("expanded", false)
                detailM.putInt("list", R.array.m_bca_tutorial)
                detailList.add(detailM)
                observableGeneratedTutorial.value = detailList
            }
        }
    }
}
