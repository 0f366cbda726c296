/*
 * Drives a locker drop-off order from start to finish under Robolectric, then checks what the
 * backend received. The test signs in, tops up the user's credit and enters both addresses. It
 * then chooses the parcel, takes a faked camera photo and pays by credit. Saving is tried once
 * before the photo exists, so that the package step is seen to hold back. The photo upload is
 * matched to the order by the transaction code the order carried.
 */
package com.ixvadex.create_shipment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AppHost
import com.ixvadex.AppTest
import com.ixvadex.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PackagePhotoTest : AppTest() {
    @Test
    fun dropsAParcelAtALockerWithItsPhoto() {
        signInSender("081200002041")
        // The user is given Rp 50.000 of credit through the backend's admin path before any screen
        // opens, because the payment later picks Credit.
        com.ixvadex.api("POST", "_admin/users/081200002041/credit", "", com.ixvadex.json("amount" to 50000))
        // Camera and image-reading permissions are granted up front, before the package step
        // touches the camera.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES)
        // Only the create-shipment screen from the returned pair is used.
        val activity = dropAtLocker().first
        addMe(activity)
        find<View>(activity, R.id.buttonDone).performClick()
        find<EditText>(activity, R.id.textInputSearch).setText("Blok M Square")
        find<RecyclerView>(activity, R.id.listLocation).clickRow("Blok M Square")
        // Picking the place leads to the destination details. The test waits for that title before
        // typing the contact, because the name and phone fields belong to that screen.
        waitUntil(what = "the destination details") { activity.findViewById<TextView>(R.id.titleLocation)?.text == "Detail tujuan" }
        find<View>(activity, R.id.textName).performClick()
        idle()
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(com.ixvadex.R.id.textName).setText("Rina Recipient"); dismiss() }
        find<EditText>(activity, R.id.textPhone).setText("81299990001")
        idle(2)
        find<View>(activity, R.id.buttonDone).performClick()
        find<RecyclerView>(activity, R.id.serviceList).clickRow("Lewat Box")
        find<View>(activity, R.id.nextBtn).performClick()
        // The package screen asks for the parcel's photo, and without it the package is not saved.
        find<RecyclerView>(activity, R.id.recyclerParcelSize).clickRow("SMALL")
        find<RecyclerView>(activity, R.id.listQuickItemTypeForLewatBox).clickRow("Barang umum")
        idle()
        find<View>(activity, R.id.buttonSave).performClick()
        idle()
        // The first Save, without a photo, leaves the photo prompt on screen.
        assertTrue(activity.findViewById<View>(R.id.take_package_photo).isShown)
        // The camera answers with its picture.
        val placeholder = activity.findViewById<ImageView>(R.id.photo).drawable
        find<View>(activity, R.id.take_package_photo).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // A 64x48 red bitmap is returned under "data", which is where ACTION_IMAGE_CAPTURE puts
        // its thumbnail.
        val picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", picture))
        // The photo replaces the prompt and is shown.
        find<View>(activity, R.id.photoView)
        assertTrue(activity.findViewById<View>(R.id.take_package_photo).visibility != View.VISIBLE)
        waitUntil(what = "the photo") { activity.findViewById<ImageView>(R.id.photo).drawable.let { it != null && it !== placeholder } }
        find<View>(activity, R.id.buttonSave).performClick()
        val payment = toPayment(activity)
        // A locker drop-off offers no cash on pickup: it is paid by credit.
        find<RecyclerView>(payment, R.id.recyclerPayment).clickRow("Credit")
        idle()
        find<View>(payment, R.id.payBtn).performClick()
        // Payment runs asynchronously, so the order's POST must show up in the calls before sent()
        // reads its body.
        waitUntil(what = "the order") { "POST v2/me/shipment" in calls() }
        // The backend got the photo for the order, then the locker drop-off order itself.
        val order = sent("v2/me/shipment")
        assertEquals("LEW@TBOX", order.get("service_type").asString)
        val upload = AppHost.backend.store().requests().last { it.get("path").asString == "v1/shipment/images" }
        // The upload carries the same transaction code as the order, which ties the photo to this
        // shipment.
        assertEquals(order.get("transaction_code").asString, upload.getAsJsonObject("body").get("transaction_code").asString)
        assertTrue(upload.getAsJsonObject("files").get("store_package_image").asInt > 0)
    }
}
