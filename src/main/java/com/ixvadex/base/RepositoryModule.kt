@file:JvmName("ModulesKt")
@file:JvmMultifileClass

package com.ixvadex.base

import com.ixvadex.data.local.UserDatabase
import com.ixvadex.data.repository.DiscordRepository
import com.ixvadex.data.repository.googleRepository.GoogleCloudDataSource
import com.ixvadex.data.repository.googleRepository.GoogleRepository
import com.ixvadex.data.repository.orderConsultRepository.OrderConsultCloudDataSource
import com.ixvadex.data.repository.orderConsultRepository.OrderConsultRepository
import com.ixvadex.data.repository.paymentAgregatorRepository.PaymentAgregatorCloudDataSource
import com.ixvadex.data.repository.paymentAgregatorRepository.PaymentAgregatorRepository
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentCloudDataSource
import com.ixvadex.data.repository.shipmentRepository.ShipmentLocalDataSource
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserCloudDataSource
import com.ixvadex.data.repository.userRepository.UserLocalDataSource
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.article.ArticleCloudDataSource
import com.ixvadex.data.source.article.ArticleRepository
import com.ixvadex.data.source.auth.AuthCloudDataSource
import com.ixvadex.data.source.auth.AuthLocalDataSource
import com.ixvadex.data.source.auth.AuthRepository
import com.ixvadex.data.source.locker.LockerCloudDataSource
import com.ixvadex.data.source.locker.LockerLocalDataSource
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.data.source.market.MarketCloudDataSource
import com.ixvadex.data.source.market.MarketRepository
import com.ixvadex.data.source.ppob.PpobCloudDataSource
import com.ixvadex.data.source.ppob.PpobRepository
import com.ixvadex.data.source.settings.SettingsCloudDataSource
import com.ixvadex.data.source.settings.SettingsLocalDataSource

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Both files share the ModulesKt facade, so these module properties need distinct names.
 * Definition order does not matter: each get() resolves by parameter type when the instance is
 * first requested.
 */
val repositoryModule = module {
    // Requires androidContext() to be set in startKoin, or the first request throws. As a single,
    // the app opens this database only once.
    single { UserDatabase.buildDataBase(androidContext()) }
    // The DAO comes from the same database singleton, so every data source using it shares one
    // database instance.
    single { this.get<UserDatabase>().userDao }
    single { AuthLocalDataSource(this.get()) }
    single { AuthCloudDataSource(this.get()) }
    // Each of the three parameter types needs a matching definition in a loaded module, or
    // resolution fails on first request.
    single { AuthRepository(this.get(), this.get(), this.get()) }

    single { SettingsCloudDataSource(this.get()) }
    single { SettingsLocalDataSource(this.get()) }

    single { SettingRepository(get(), get()) }

    single { UserLocalDataSource(this.get()) }
    single { UserCloudDataSource(this.get(), this.get()) }
    single { UserRepository(this.get(), this.get()) }

    single { LockerLocalDataSource(this.get()) }
    single { LockerCloudDataSource(this.get()) }
    single { LockerRepository(this.get(), this.get()) }

    single { ShipmentLocalDataSource(this.get()) }
    single { ShipmentCloudDataSource(this.get()) }
    single { ShipmentRepository(this.get(), this.get()) }

    single { ArticleCloudDataSource(this.get()) }
    single { ArticleRepository(this.get()) }

    single { MarketCloudDataSource(this.get()) }
    single { MarketRepository(this.get()) }

    single { PpobCloudDataSource(this.get()) }
    single { PpobRepository(this.get()) }

    single { PaymentAgregatorCloudDataSource(this.get()) }
    single { PaymentAgregatorRepository(this.get()) }

    single { OrderConsultCloudDataSource(this.get()) }
    single { OrderConsultRepository(this.get()) }

    single { GoogleCloudDataSource(this.get()) }
    single { GoogleRepository(this.get()) }

    // Takes no injected dependencies but is still one shared instance.
    single { DiscordRepository() }
}
