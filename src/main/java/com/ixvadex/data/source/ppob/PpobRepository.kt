/*
 * Declares the PPOB contract: product and prefix-number lookups, bill checking, placing a
 * transaction, and reading transaction history and detail, each returning a Result.
 */
package com.ixvadex.data.source.ppob

import com.google.gson.JsonObject
import com.ixvadex.data.model.ppob.CheckBill
import com.ixvadex.data.model.ppob.DetailTransactionPpob
import com.ixvadex.data.model.ppob.DigitalBrand
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.ppob.TransactionPayload
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.source.Result

interface PpobRepository {
    suspend fun getProducts(param: Map<String, String>): Result<List<DigitalProduct>>
    suspend fun getPrefixNumbers(): Result<List<DigitalBrand>>
    suspend fun checkBill(body: Map<String, String>): Result<CheckBill>
    suspend fun requestPPOBTransaction( payload: CreateShipmentRequest): Result<JsonObject>
    /**
     * Detail is looked up by transaction code alone, separately from the payload-filtered history
     * list below.
     */
    suspend fun getDetailPpob(transactionCode: String): Result<DetailTransactionPpob>
    suspend fun getTransactionPpob(payload: TransactionPayload): Result<List<TransactionPpob>>
}
