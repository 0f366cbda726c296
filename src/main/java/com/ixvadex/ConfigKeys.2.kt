package com.ixvadex

/**
 * These are JNI functions implemented in native code; Kotlin only declares them. As top-level
 * functions in ConfigKeys.kt they become static methods of ConfigKeysKt, so their native symbols
 * follow Java_com_ixvadex_ConfigKeysKt_<name>. Renaming a function, this file or the package breaks
 * that link and throws UnsatisfiedLinkError at call time. The same error occurs if one is called
 * before its native library is loaded. Each value comes in five variants: Dev, Sandbox, Qa,
 * Preprod and Prod. Adding an environment means one more function per group, both here and
 * natively.
 */
external fun baseUrlDev(): String

external fun baseUrlSandbox(): String

external fun baseUrlQa(): String

external fun baseUrlPreprod(): String

external fun baseUrlProd(): String

external fun addressBookUrlDev(): String

external fun addressBookUrlSandbox(): String

external fun addressBookUrlQa(): String

external fun addressBookUrlPreprod(): String

external fun addressBookUrlProd(): String

external fun checkRatesUrlDev(): String

external fun checkRatesUrlSandbox(): String

external fun checkRatesUrlQa(): String

external fun checkRatesUrlPreprod(): String

external fun checkRatesUrlProd(): String

external fun apiManagerUrlDev(): String

external fun apiManagerUrlSandbox(): String

external fun apiManagerUrlQa(): String

external fun apiManagerUrlPreprod(): String

external fun apiManagerUrlProd(): String

external fun apiManagerAppNameDev(): String

external fun apiManagerAppNameSandbox(): String

external fun apiManagerAppNameQa(): String

external fun apiManagerAppNamePreprod(): String

external fun apiManagerAppNameProd(): String

external fun apiManagerClientNameDev(): String

external fun apiManagerClientNameSandbox(): String

external fun apiManagerClientNameQa(): String

external fun apiManagerClientNamePreprod(): String

external fun apiManagerClientNameProd(): String

/**
 * The returned value is an ordinary String once it crosses JNI, so logging or storing it exposes
 * it like any other string.
 */
external fun apiManagerKeyDev(): String

external fun apiManagerKeySandbox(): String

external fun apiManagerKeyQa(): String

external fun apiManagerKeyPreprod(): String

external fun apiManagerKeyProd(): String

external fun deleteAccountTncUrlDev(): String

external fun deleteAccountTncUrlSandbox(): String

external fun deleteAccountTncUrlQa(): String

external fun deleteAccountTncUrlPreprod(): String

external fun deleteAccountTncUrlProd(): String

external fun deleteAccountConsequencesUrlDev(): String

external fun deleteAccountConsequencesUrlSandbox(): String

external fun deleteAccountConsequencesUrlQa(): String

external fun deleteAccountConsequencesUrlPreprod(): String

external fun deleteAccountConsequencesUrlProd(): String

external fun formClaimDev(): String

external fun formClaimSandbox(): String

external fun formClaimQa(): String

external fun formClaimPreprod(): String

external fun formClaimProd(): String

external fun guestTokenDev(): String

external fun guestTokenSandbox(): String

external fun guestTokenQa(): String

external fun guestTokenPreprod(): String

external fun guestTokenProd(): String

external fun googleMapBaseUrlDev(): String

external fun googleMapBaseUrlSandbox(): String

external fun googleMapBaseUrlQa(): String

external fun googleMapBaseUrlPreprod(): String

external fun googleMapBaseUrlProd(): String

external fun googleMapKeyDev(): String

external fun googleMapKeySandbox(): String

external fun googleMapKeyQa(): String

external fun googleMapKeyPreprod(): String

external fun googleMapKeyProd(): String

external fun helpAndSupportDev(): String

external fun helpAndSupportSandbox(): String

external fun helpAndSupportQa(): String

external fun helpAndSupportPreprod(): String

external fun helpAndSupportProd(): String

external fun helpAndSupportPaxelinClubDev(): String

external fun helpAndSupportPaxelinClubSandbox(): String

external fun helpAndSupportPaxelinClubQa(): String

external fun helpAndSupportPaxelinClubPreprod(): String

external fun helpAndSupportPaxelinClubProd(): String

/**
 * This group has only two variants, Debug and Release, so it cannot be selected by the five
 * environment suffixes used by the other groups.
 */
external fun httpLogLevelDebug(): String

external fun httpLogLevelRelease(): String

/**
 * This group lists Preprod and Prod first, unlike the others. The order has no effect, since JNI
 * binds each function by name.
 */
external fun disclaimerPreprod(): String

external fun disclaimerProd(): String

external fun disclaimerDev(): String

external fun disclaimerSandbox(): String

external fun disclaimerQa(): String

external fun click2BuySeeAllDev(): String

external fun click2BuySeeAllSandbox(): String

external fun click2BuySeeAllQa(): String

external fun click2BuySeeAllPreprod(): String

external fun click2BuySeeAllProd(): String

external fun orderConsultUrlDev(): String

external fun orderConsultUrlSandbox(): String

external fun orderConsultUrlQa(): String

external fun orderConsultUrlPreprod(): String

external fun orderConsultUrlProd(): String

external fun paxelMarketDev(): String

external fun paxelMarketSandbox(): String

external fun paxelMarketQa(): String

external fun paxelMarketPreprod(): String

external fun paxelMarketProd(): String

external fun paymentAggregatorUrlDev(): String

external fun paymentAggregatorUrlSandbox(): String

external fun paymentAggregatorUrlQa(): String

external fun paymentAggregatorUrlPreprod(): String

external fun paymentAggregatorUrlProd(): String

external fun webviewPromoDev(): String

external fun webviewPromoSandbox(): String

external fun webviewPromoQa(): String

external fun webviewPromoPreprod(): String

external fun webviewPromoProd(): String

external fun priorityServiceTermAndConditionUrlDev(): String

external fun priorityServiceTermAndConditionUrlSandbox(): String

external fun priorityServiceTermAndConditionUrlQa(): String

external fun priorityServiceTermAndConditionUrlPreprod(): String

external fun priorityServiceTermAndConditionUrlProd(): String

external fun privacyAndPolicyUrlDev(): String

external fun privacyAndPolicyUrlSandbox(): String

external fun privacyAndPolicyUrlQa(): String

external fun privacyAndPolicyUrlPreprod(): String

external fun privacyAndPolicyUrlProd(): String

external fun serverUrlDev(): String

external fun serverUrlSandbox(): String

external fun serverUrlQa(): String

external fun serverUrlPreprod(): String

external fun serverUrlProd(): String

external fun serverVersionDev(): String

external fun serverVersionSandbox(): String

external fun serverVersionQa(): String

external fun serverVersionPreprod(): String

external fun serverVersionProd(): String

external fun termAndConditionUrlDev(): String

external fun termAndConditionUrlSandbox(): String

external fun termAndConditionUrlQa(): String

external fun termAndConditionUrlPreprod(): String

external fun termAndConditionUrlProd(): String

external fun apkUrlDev(): String

external fun apkUrlSandbox(): String

external fun apkUrlQa(): String

external fun apkUrlPreprod(): String

external fun apkUrlProd(): String

external fun termAndConditionPaxelinClubDev(): String

external fun termAndConditionPaxelinClubSandbox(): String

external fun termAndConditionPaxelinClubQa(): String

external fun termAndConditionPaxelinClubPreprod(): String

external fun termAndConditionPaxelinClubProd(): String

external fun trackShipmentUrlDev(): String

external fun trackShipmentUrlSandbox(): String

external fun trackShipmentUrlQa(): String

external fun trackShipmentUrlPreprod(): String

external fun trackShipmentUrlProd(): String

external fun disclaimerPaxelBigDev(): String

external fun disclaimerPaxelBigSandbox(): String

external fun disclaimerPaxelBigQa(): String

external fun disclaimerPaxelBigPreprod(): String

external fun disclaimerPaxelBigProd(): String

external fun whatsappNumberDev(): String

external fun whatsappNumberSandbox(): String

external fun whatsappNumberQa(): String

external fun whatsappNumberPreprod(): String

external fun whatsappNumberProd(): String
