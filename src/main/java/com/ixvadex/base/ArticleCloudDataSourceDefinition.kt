/*
 * Builds an ArticleCloudDataSource for Koin by resolving the unqualified Api binding from the
 * given scope.
 */
package com.ixvadex.base

import com.ixvadex.data.source.Api
import com.ixvadex.data.source.article.ArticleCloudDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ArticleCloudDataSourceDefinition : Function2<Scope, DefinitionParameters,
  ArticleCloudDataSource> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ArticleCloudDataSource {
    // The definition parameters go unused, so callers cannot pass in their own Api.
    return ArticleCloudDataSource(scope.get(Api::class, null, null))
  }
}
