/*
 * Loads articles for a filter and publishes successful results through observablePromo.
 */
package com.ixvadex.promo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.ArticleResponse
import com.ixvadex.data.model.common.FilterArticle
import com.ixvadex.data.source.article.ArticleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PromoViewModel(
    private val articleRepository: ArticleRepository
) : BaseViewModel() {

    var observablePromo: MutableLiveData<ArticleResponse> = MutableLiveData()

    fun getArticle(
        filterArticle: FilterArticle
    ) {
        // The repository call runs on the IO dispatcher and resumes on the main-thread scope, so
        // the value can be set directly. A non-success result leaves the previous value in place.
        viewModelScope.launch {
            val res = withContext(Dispatchers.IO) {
                return@withContext articleRepository.getArticle(filterArticle)
            }
            if (res.status == ResourceState.SUCCESS) {
                observablePromo.value = res.data
            }
        }
    }

}
