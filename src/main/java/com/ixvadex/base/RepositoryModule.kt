@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvadex.base

import org.koin.dsl.module

/**
 * These files share the ModulesKt facade, so their module properties need distinct names.
 * Definition order does not matter: each get() resolves by parameter type when the instance is
 * first requested.
 */
val repositoryModule = module {
    // Singles are built on first lookup and then shared. A missing dependency, such as Api, only
    // fails when this is first requested.
    // Requires androidContext() to be set in startKoin, or the first request throws. As a single,
    // the app opens this database only once.
    single(definition = UserDatabaseDefinition)
    // The DAO comes from the same database singleton, so every data source using it shares one
    // database instance.
    single(definition = UserDaoDefinition)
    single(definition = AuthLocalDataSourceDefinition)
    single(definition = AuthCloudDataSourceDefinition)
    // Each of the two parameter types needs a matching definition in a loaded module, or
    // resolution fails on first request.
    single(definition = AuthRepositoryDefinition)

    single(definition = SettingsCloudDataSourceDefinition)
    single(definition = SettingsLocalDataSourceDefinition)

    single(definition = SettingRepositoryDefinition)

    single(definition = UserLocalDataSourceDefinition)
    single(definition = UserCloudDataSourceDefinition)
    single(definition = UserRepositoryDefinition)

    single(definition = LockerLocalDataSourceDefinition)
    single(definition = LockerCloudDataSourceDefinition)
    single(definition = LockerRepositoryDefinition)

    single(definition = ShipmentLocalDataSourceDefinition)
    single(definition = ShipmentCloudDataSourceDefinition)
    single(definition = ShipmentRepositoryDefinition)

    single(definition = ArticleCloudDataSourceDefinition)
    single(definition = ArticleRepositoryDefinition)

    single(definition = MarketCloudDataSourceDefinition)
    single(definition = MarketRepositoryDefinition)

    single(definition = PpobCloudDataSourceDefinition)
    single(definition = PpobRepositoryDefinition)

    single(definition = PaymentAgregatorCloudDataSourceDefinition)
    single(definition = PaymentAgregatorRepositoryDefinition)

    single(definition = OrderConsultCloudDataSourceDefinition)
    single(definition = OrderConsultRepositoryDefinition)

    single(definition = GoogleCloudDataSourceDefinition)
    single(definition = GoogleRepositoryDefinition)

    // Built on the shared DiscordApiInterface, one shared instance.
    single(definition = DiscordRepositoryDefinition)
}
