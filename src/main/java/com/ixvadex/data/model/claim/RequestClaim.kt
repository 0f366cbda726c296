/*
 * Holds one claim request as mutable nullable properties, each defaulting to null so callers set
 * only what they have. Text fields, an insurance flag and amounts sit beside five File
 * attachments: three images, an invoice image and an identity card image.
 */
package com.ixvadex.data.model.claim

import java.io.File

/**
 * As a data class, equals, hashCode and copy cover every property, and File fields compare by
 * path.
 */
data class RequestClaim(
    var request_source: String? = null,
    var type: String? = null,
    var shipment_code: String? = null,
    var name: String? = null,
    var send_as: String? = null,
    var contact_number: String? = null,
    var email: String? = null,
    var sender_name: String? = null,
    var sender_address: String? = null,
    var receiver_name: String? = null,
    var receiver_address: String? = null,
    var item_type_value: String? = null,
    var item_type_description: String? = null,
    var claim_reasons: String? = null,
    var message: String? = null,
    var is_with_additional_insurance: Boolean? = null,
    var additional_insurance_amount: Int? = null,
    var claim_amount: Int? = null,
    var account_bank: String? = null,
    var account_bank_code: String? = null,
    var account_number: String? = null,
    var account_number_holder_name: String? = null,
    var image_1: File? = null,
    var image_2: File? = null,
    var image_3: File? = null,
    var invoice_image: File? = null,
    var identity_card_image: File? = null
)
