/*
 * Implements the payment aggregator repository by passing each call, with its arguments unchanged,
 * to PaymentAgregatorCloudDataSource, so threading and error wrapping come only from that source.
 */
package com.ixvadex.data.repository.paymentAgregatorRepository

import com.ixvadex.data.model.locker.CreateOrderDanaPayload
import com.ixvadex.data.source.Result

class PaymentAgregatorRepositoryImpl(
    private val cloud: PaymentAgregatorCloudDataSource
) : PaymentAgregatorRepository {
    override suspend fun getAccessTokenDana(): Result<String> {
        return cloud.getAccessTokenDana()
    }

    override suspend fun createOrderDana(
        accessToken: String,
        payload: CreateOrderDanaPayload
    ): Result<String> {
        return cloud.createOrderDana(accessToken,payload)
    }
}
