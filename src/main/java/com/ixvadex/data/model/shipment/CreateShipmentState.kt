/*
 * Names the sender and receiver stages of creating a shipment.
 */
package com.ixvadex.data.model.shipment

enum class CreateShipmentState {
    ABOUT_SENDER, ABOUT_RECEIVER;

}
