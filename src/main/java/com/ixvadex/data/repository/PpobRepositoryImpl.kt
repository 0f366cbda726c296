/*
 * Implements PpobRepository by handing each call straight to the injected PpobCloudDataSource and
 * returning its Result unchanged, so dispatching, parsing and error mapping all happen in the data
 * source. Request maps and payloads are passed on as given, without validation.
 */
package com.ixvadex.data.repository

import com.google.gson.JsonObject
import com.ixvadex.data.model.ppob.CheckBill
import com.ixvadex.data.model.ppob.DetailTransactionPpob
import com.ixvadex.data.model.ppob.DigitalBrand
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.ppob.TransactionPayload
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.ppob.PpobCloudDataSource
import com.ixvadex.data.source.ppob.PpobRepository

class PpobRepositoryImpl(private val cloud: PpobCloudDataSource) : PpobRepository {
    override suspend fun getPrefixNumbers(): Result<List<DigitalBrand>> {
        return cloud.getPrefixNumbers()
    }

    override suspend fun getProducts(param: Map<String, String>): Result<List<DigitalProduct>> {
        return cloud.getProducts(param)
    }

    override suspend fun checkBill(body: Map<String, String>): Result<CheckBill> {
        return cloud.checkBill(body)
    }

    /**
     * PPOB transactions are posted with a CreateShipmentRequest body, and the reply comes back as
     * a raw JsonObject for the caller to read.
     */
    override suspend fun requestPPOBTransaction(payload: CreateShipmentRequest): Result<JsonObject> {
        return cloud.requestPPOBTransaction(payload)
    }

    override suspend fun getTransactionPpob(payload: TransactionPayload): Result<List<TransactionPpob>> {
        return cloud.getTransactionPpob(payload)
    }

    /**
     * The detail lookup uses the getTransactionPpob overload that takes a transaction code string,
     * not the list call with TransactionPayload above.
     */
    override suspend fun getDetailPpob(transactionCode: String): Result<DetailTransactionPpob> {
        return cloud.getTransactionPpob(transactionCode)
    }
}
