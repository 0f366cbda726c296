/*
 * Predicate that keeps item types whose member code equals the member code of the user held in the
 * reference.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.ItemTypes
import kotlin.jvm.internal.Ref

class ShipmentLocalDataSourceDiscardItemTypesPredicate (val member: Ref.ObjectRef<User>) :
    (ItemTypes) -> Boolean {

    override fun invoke(it: ItemTypes): Boolean {
        // The referenced user is read on each call, not at construction.
        return it.memberCode == member.element.memberCode
    }
}
