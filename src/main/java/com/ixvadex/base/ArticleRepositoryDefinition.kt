/*
 * Provides ArticleRepository as an ArticleRepositoryImpl that wraps the ArticleCloudDataSource
 * resolved from the scope. Koin must therefore also hold an ArticleCloudDataSource definition.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.ArticleRepositoryImpl
import com.ixvadex.data.source.article.ArticleCloudDataSource
import com.ixvadex.data.source.article.ArticleRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ArticleRepositoryDefinition : Function2<Scope, DefinitionParameters,
  ArticleRepository> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ArticleRepository {
    // The lookup is by concrete class with a null qualifier, and Koin throws if that binding is
    // missing.
    return ArticleRepositoryImpl(scope.get(ArticleCloudDataSource::class, null, null))
  }
}
