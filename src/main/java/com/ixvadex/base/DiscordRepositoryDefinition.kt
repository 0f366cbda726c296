/*
 * Koin definition that wraps the DiscordApiInterface found in the scope into a DiscordRepository,
 * giving callers the concrete class rather than an interface type.
 */
package com.ixvadex.base

import com.ixvadex.data.repository.DiscordRepository
import com.ixvadex.data.source.DiscordApiInterface
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DiscordRepositoryDefinition :
    Function2<Scope, DefinitionParameters, DiscordRepository> {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): DiscordRepository {
        val dai: DiscordApiInterface = scope.get()
        return DiscordRepository(dai)
    }
}
