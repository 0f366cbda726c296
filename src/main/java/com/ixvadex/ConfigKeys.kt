/*
 * Serves configuration strings, such as URLs, keys and tokens, that a native library produces and
 * that Kotlin reaches through JNI. The ConfigKeys object loads that library the first time it is
 * accessed. Each of its getters then walks a fixed if-else chain of string comparisons to pick one
 * of the native functions declared at the bottom of the file. Every chain starts from the literal
 * "production", so each getter lands on its Prod native function. Calling through ConfigKeys, not
 * the top-level functions directly, is what makes sure the library is loaded before any native
 * call.
 */
package com.ixvadex

// Every value is chosen by the build environment, which is fixed to "production" in this build.
object ConfigKeys {

    /**
     * Unlike the top-level externals, these four are members of the object. They compile to
     * instance methods of ConfigKeys, so their native symbols use the ConfigKeys prefix rather
     * than ConfigKeysKt, and the native side receives the object instance instead of a class.
     * Calling any of them first runs init, so the library is already loaded. The array's length
     * and order are decided entirely in native code.
     */
    external fun secretKeyArray(): Array<String>
    external fun discordToken(): String
    external fun discordHook(): String
    external fun discordId(): String

    /**
     * The initializer runs once, on first access to ConfigKeys and before any member body runs,
     * which is why every getter here finds the library already loaded. System.loadLibrary maps
     * "native-lib" to the platform file name, libnative-lib.so on Android. If loading fails,
     * UnsatisfiedLinkError propagates out of the object's initialization, and later accesses to
     * ConfigKeys fail with NoClassDefFoundError.
     */
    init {
        System.loadLibrary("native-lib")
    }

    /**
     * Calls the release native function directly instead of going through an environment chain, so
     * the result is the same whichever environment the getters select.
     */
    fun logLevel(): String = httpLogLevelRelease()

    /** The build environment that the getters below choose by. */
    fun environment(): String = "production"

    /**
     * Trace: "production" is compared with "dev", "qa", "sandbox" and "preprod" in turn, and each
     * test is false. It is then compared with "production", which is true, so the call returns
     * trackShipmentUrlProd(). Both sides of every test are constants, so the outcome is the same
     * on every call.
     */
    fun trackShipmentUrl(): String =
        if ("production" == "dev") {
            trackShipmentUrlDev()
        } else if ("production" == "qa") {
            trackShipmentUrlQa()
        } else if ("production" == "sandbox") {
            trackShipmentUrlSandbox()
        } else if ("production" == "preprod") {
            trackShipmentUrlPreprod()
        } else if ("production" == "production") {
            trackShipmentUrlProd()
        } else {
            // This last branch is taken only when the left-hand literal matches none of the five
            // names. A literal such as "staging" would fall through to the Dev variant here and in
            // every other getter.
            trackShipmentUrlDev()
        }
    /**
     * The tests run in the order dev, qa, sandbox, preprod, production, which differs from the
     * declaration order at the bottom of the file. One literal can equal at most one name, so the
     * order has no effect on which variant is chosen.
     */
    fun checkRatesUrl(): String =
        if ("production" == "dev") {
            checkRatesUrlDev()
        } else if ("production" == "qa") {
            checkRatesUrlQa()
        } else if ("production" == "sandbox") {
            checkRatesUrlSandbox()
        } else if ("production" == "preprod") {
            checkRatesUrlPreprod()
        } else if ("production" == "production") {
            checkRatesUrlProd()
        } else {
            checkRatesUrlDev()
        }

    /**
     * Each getter carries its own copy of the literal and never calls environment(). Selecting
     * another environment therefore means editing the left-hand literal in every getter; editing
     * environment() alone leaves all results unchanged.
     */
    fun termAndConditionUrl(): String =
        if ("production" == "dev") {
            termAndConditionUrlDev()
        } else if ("production" == "qa") {
            termAndConditionUrlQa()
        } else if ("production" == "sandbox") {
            termAndConditionUrlSandbox()
        } else if ("production" == "preprod") {
            termAndConditionUrlPreprod()
        } else if ("production" == "production") {
            termAndConditionUrlProd()
        } else {
            termAndConditionUrlDev()
        }

    /**
     * Follows the same chain as its neighbours; with the current literal it returns the Prod
     * member of its own native group.
     */
    fun termAndConditionPaxelinClub(): String =
        if ("production" == "dev") {
            termAndConditionPaxelinClubDev()
        } else if ("production" == "qa") {
            termAndConditionPaxelinClubQa()
        } else if ("production" == "sandbox") {
            termAndConditionPaxelinClubSandbox()
        } else if ("production" == "preprod") {
            termAndConditionPaxelinClubPreprod()
        } else if ("production" == "production") {
            termAndConditionPaxelinClubProd()
        } else {
            termAndConditionPaxelinClubDev()
        }

    fun priorityServiceTermAndConditionUrl(): String =
        if ("production" == "dev") {
            priorityServiceTermAndConditionUrlDev()
        } else if ("production" == "qa") {
            priorityServiceTermAndConditionUrlQa()
        } else if ("production" == "sandbox") {
            priorityServiceTermAndConditionUrlSandbox()
        } else if ("production" == "preprod") {
            priorityServiceTermAndConditionUrlPreprod()
        } else if ("production" == "production") {
            priorityServiceTermAndConditionUrlProd()
        } else {
            priorityServiceTermAndConditionUrlDev()
        }

    /**
     * Nothing in this object stores a result, so every call to this or any other getter makes a
     * fresh JNI call. A caller that needs the value often can keep the returned string.
     */
    fun privacyAndPolicyUrl(): String =
        if ("production" == "dev") {
            privacyAndPolicyUrlDev()
        } else if ("production" == "qa") {
            privacyAndPolicyUrlQa()
        } else if ("production" == "sandbox") {
            privacyAndPolicyUrlSandbox()
        } else if ("production" == "preprod") {
            privacyAndPolicyUrlPreprod()
        } else if ("production" == "production") {
            privacyAndPolicyUrlProd()
        } else {
            privacyAndPolicyUrlDev()
        }

    /**
     * This getter and the one after it read separate native groups. Their values can therefore
     * differ even though both resolve through the Prod branch.
     */
    fun helpAndSupport(): String =
        if ("production" == "dev") {
            helpAndSupportDev()
        } else if ("production" == "qa") {
            helpAndSupportQa()
        } else if ("production" == "sandbox") {
            helpAndSupportSandbox()
        } else if ("production" == "preprod") {
            helpAndSupportPreprod()
        } else if ("production" == "production") {
            helpAndSupportProd()
        } else {
            helpAndSupportDev()
        }

    fun helpAndSupportPaxelinClub(): String =
        if ("production" == "dev") {
            helpAndSupportPaxelinClubDev()
        } else if ("production" == "qa") {
            helpAndSupportPaxelinClubQa()
        } else if ("production" == "sandbox") {
            helpAndSupportPaxelinClubSandbox()
        } else if ("production" == "preprod") {
            helpAndSupportPaxelinClubPreprod()
        } else if ("production" == "production") {
            helpAndSupportPaxelinClubProd()
        } else {
            helpAndSupportPaxelinClubDev()
        }

    fun formClaim(): String =
        if ("production" == "dev") {
            formClaimDev()
        } else if ("production" == "qa") {
            formClaimQa()
        } else if ("production" == "sandbox") {
            formClaimSandbox()
        } else if ("production" == "preprod") {
            formClaimPreprod()
        } else if ("production" == "production") {
            formClaimProd()
        } else {
            formClaimDev()
        }

    fun paxelMarket(): String =
        if ("production" == "dev") {
            paxelMarketDev()
        } else if ("production" == "qa") {
            paxelMarketQa()
        } else if ("production" == "sandbox") {
            paxelMarketSandbox()
        } else if ("production" == "preprod") {
            paxelMarketPreprod()
        } else if ("production" == "production") {
            paxelMarketProd()
        } else {
            paxelMarketDev()
        }

    /**
     * Like the help-and-support pair, this getter and the next one read two independent native
     * groups, each chosen by its own copy of the literal.
     */
    fun disclaimer(): String =
        if ("production" == "dev") {
            disclaimerDev()
        } else if ("production" == "qa") {
            disclaimerQa()
        } else if ("production" == "sandbox") {
            disclaimerSandbox()
        } else if ("production" == "preprod") {
            disclaimerPreprod()
        } else if ("production" == "production") {
            disclaimerProd()
        } else {
            disclaimerDev()
        }

    fun disclaimerPaxelBig(): String =
        if ("production" == "dev") {
            disclaimerPaxelBigDev()
        } else if ("production" == "qa") {
            disclaimerPaxelBigQa()
        } else if ("production" == "sandbox") {
            disclaimerPaxelBigSandbox()
        } else if ("production" == "preprod") {
            disclaimerPaxelBigPreprod()
        } else if ("production" == "production") {
            disclaimerPaxelBigProd()
        } else {
            disclaimerPaxelBigDev()
        }

    /**
     * The key comes straight from googleMapKeyProd(). No Kotlin-side check of its content is made,
     * so the caller receives whatever string the native side returns.
     */
    fun googleMapKey(): String =
        if ("production" == "dev") {
            googleMapKeyDev()
        } else if ("production" == "qa") {
            googleMapKeyQa()
        } else if ("production" == "sandbox") {
            googleMapKeySandbox()
        } else if ("production" == "preprod") {
            googleMapKeyPreprod()
        } else if ("production" == "production") {
            googleMapKeyProd()
        } else {
            googleMapKeyDev()
        }

    fun googleMapBaseUrl(): String =
        if ("production" == "dev") {
            googleMapBaseUrlDev()
        } else if ("production" == "qa") {
            googleMapBaseUrlQa()
        } else if ("production" == "sandbox") {
            googleMapBaseUrlSandbox()
        } else if ("production" == "preprod") {
            googleMapBaseUrlPreprod()
        } else if ("production" == "production") {
            googleMapBaseUrlProd()
        } else {
            googleMapBaseUrlDev()
        }

    fun serverUrl(): String =
        if ("production" == "dev") {
            serverUrlDev()
        } else if ("production" == "qa") {
            serverUrlQa()
        } else if ("production" == "sandbox") {
            serverUrlSandbox()
        } else if ("production" == "preprod") {
            serverUrlPreprod()
        } else if ("production" == "production") {
            serverUrlProd()
        } else {
            serverUrlDev()
        }

    /**
     * This getter and the three after it (key, client name, app name) each test the literal on
     * their own. If one chain's literal is changed and the others are not, they would return
     * values from different environments.
     */
    fun apiManagerUrl(): String =
        if ("production" == "dev") {
            apiManagerUrlDev()
        } else if ("production" == "qa") {
            apiManagerUrlQa()
        } else if ("production" == "sandbox") {
            apiManagerUrlSandbox()
        } else if ("production" == "preprod") {
            apiManagerUrlPreprod()
        } else if ("production" == "production") {
            apiManagerUrlProd()
        } else {
            apiManagerUrlDev()
        }
    /**
     * Resolves to apiManagerKeyProd() through the same five tests as apiManagerUrl(), so both
     * values come from the same environment only while their literals match.
     */
    fun apiManagerKey(): String =
        if ("production" == "dev") {
            apiManagerKeyDev()
        } else if ("production" == "qa") {
            apiManagerKeyQa()
        } else if ("production" == "sandbox") {
            apiManagerKeySandbox()
        } else if ("production" == "preprod") {
            apiManagerKeyPreprod()
        } else if ("production" == "production") {
            apiManagerKeyProd()
        } else {
            apiManagerKeyDev()
        }
    fun apiManagerClientName(): String =
        if ("production" == "dev") {
            apiManagerClientNameDev()
        } else if ("production" == "qa") {
            apiManagerClientNameQa()
        } else if ("production" == "sandbox") {
            apiManagerClientNameSandbox()
        } else if ("production" == "preprod") {
            apiManagerClientNamePreprod()
        } else if ("production" == "production") {
            apiManagerClientNameProd()
        } else {
            apiManagerClientNameDev()
        }
    fun apiManagerAppName(): String =
        if ("production" == "dev") {
            apiManagerAppNameDev()
        } else if ("production" == "qa") {
            apiManagerAppNameQa()
        } else if ("production" == "sandbox") {
            apiManagerAppNameSandbox()
        } else if ("production" == "preprod") {
            apiManagerAppNamePreprod()
        } else if ("production" == "production") {
            apiManagerAppNameProd()
        } else {
            apiManagerAppNameDev()
        }

    /**
     * The version is returned as a String, not a number; any parsing or comparison is left to
     * callers.
     */
    fun serverVersion(): String =
        if ("production" == "dev") {
            serverVersionDev()
        } else if ("production" == "qa") {
            serverVersionQa()
        } else if ("production" == "sandbox") {
            serverVersionSandbox()
        } else if ("production" == "preprod") {
            serverVersionPreprod()
        } else if ("production" == "production") {
            serverVersionProd()
        } else {
            serverVersionDev()
        }

    /**
     * The result is a String from whatsappNumberProd(); any formatting or conversion happens in
     * the caller, not here.
     */
    fun whatsappNumber(): String =
        if ("production" == "dev") {
            whatsappNumberDev()
        } else if ("production" == "qa") {
            whatsappNumberQa()
        } else if ("production" == "sandbox") {
            whatsappNumberSandbox()
        } else if ("production" == "preprod") {
            whatsappNumberPreprod()
        } else if ("production" == "production") {
            whatsappNumberProd()
        } else {
            whatsappNumberDev()
        }

    fun paymentAggregatorUrl(): String =
        if ("production" == "dev") {
            paymentAggregatorUrlDev()
        } else if ("production" == "qa") {
            paymentAggregatorUrlQa()
        } else if ("production" == "sandbox") {
            paymentAggregatorUrlSandbox()
        } else if ("production" == "preprod") {
            paymentAggregatorUrlPreprod()
        } else if ("production" == "production") {
            paymentAggregatorUrlProd()
        } else {
            paymentAggregatorUrlDev()
        }
    fun orderConsultUrl(): String =
        if ("production" == "dev") {
            orderConsultUrlDev()
        } else if ("production" == "qa") {
            orderConsultUrlQa()
        } else if ("production" == "sandbox") {
            orderConsultUrlSandbox()
        } else if ("production" == "preprod") {
            orderConsultUrlPreprod()
        } else if ("production" == "production") {
            orderConsultUrlProd()
        } else {
            orderConsultUrlDev()
        }
    fun baseUrl(): String =
        if ("production" == "dev") {
            baseUrlDev()
        } else if ("production" == "qa") {
            baseUrlQa()
        } else if ("production" == "sandbox") {
            baseUrlSandbox()
        } else if ("production" == "preprod") {
            baseUrlPreprod()
        } else if ("production" == "production") {
            baseUrlProd()
        } else {
            baseUrlDev()
        }
    /**
     * Returns the Prod token from native code on every call. This object keeps no copy of it and
     * does nothing to refresh or replace it.
     */
    fun guestToken(): String =
        if ("production" == "dev") {
            guestTokenDev()
        } else if ("production" == "qa") {
            guestTokenQa()
        } else if ("production" == "sandbox") {
            guestTokenSandbox()
        } else if ("production" == "preprod") {
            guestTokenPreprod()
        } else if ("production" == "production") {
            guestTokenProd()
        } else {
            guestTokenDev()
        }
    fun apkUrl(): String =
        if ("production" == "dev") {
            apkUrlDev()
        } else if ("production" == "qa") {
            apkUrlQa()
        } else if ("production" == "sandbox") {
            apkUrlSandbox()
        } else if ("production" == "preprod") {
            apkUrlPreprod()
        } else if ("production" == "production") {
            apkUrlProd()
        } else {
            apkUrlDev()
        }

    /**
     * This getter and deleteAccountConsequencesUrl() are independent chains. Both resolve to their
     * Prod natives and stay in step only as long as their literals match.
     */
    fun deleteAccountTncUrl(): String =
        if ("production" == "dev") {
            deleteAccountTncUrlDev()
        } else if ("production" == "qa") {
            deleteAccountTncUrlQa()
        } else if ("production" == "sandbox") {
            deleteAccountTncUrlSandbox()
        } else if ("production" == "preprod") {
            deleteAccountTncUrlPreprod()
        } else if ("production" == "production") {
            deleteAccountTncUrlProd()
        } else {
            deleteAccountTncUrlDev()
        }

    fun deleteAccountConsequencesUrl(): String =
        if ("production" == "dev") {
            deleteAccountConsequencesUrlDev()
        } else if ("production" == "qa") {
            deleteAccountConsequencesUrlQa()
        } else if ("production" == "sandbox") {
            deleteAccountConsequencesUrlSandbox()
        } else if ("production" == "preprod") {
            deleteAccountConsequencesUrlPreprod()
        } else if ("production" == "production") {
            deleteAccountConsequencesUrlProd()
        } else {
            deleteAccountConsequencesUrlDev()
        }

    fun click2BuySeeAll(): String =
        if ("production" == "dev") {
            click2BuySeeAllDev()
        } else if ("production" == "qa") {
            click2BuySeeAllQa()
        } else if ("production" == "sandbox") {
            click2BuySeeAllSandbox()
        } else if ("production" == "preprod") {
            click2BuySeeAllPreprod()
        } else if ("production" == "production") {
            click2BuySeeAllProd()
        } else {
            click2BuySeeAllDev()
        }

    /**
     * Formatted differently from the other getters but it evaluates the same chain, so it returns
     * webviewPromoProd().
     */
    fun webviewPromo(): String = if ("production" == "dev") {
        webviewPromoDev()
    } else if ("production" == "qa") {
        webviewPromoQa()
    } else if ("production" == "sandbox") {
        webviewPromoSandbox()
    } else if ("production" == "preprod") {
        webviewPromoPreprod()
    } else if ("production" == "production") {
        webviewPromoProd()
    } else {
        webviewPromoDev()
    }

    /**
     * Last getter in the object. Adding a value means adding a chain like this one plus its five
     * native functions below, with matching names on the native side.
     */
    fun addressBookUrl(): String =
        if ("production" == "dev") {
            addressBookUrlDev()
        } else if ("production" == "qa") {
            addressBookUrlQa()
        } else if ("production" == "sandbox") {
            addressBookUrlSandbox()
        } else if ("production" == "preprod") {
            addressBookUrlPreprod()
        } else if ("production" == "production") {
            addressBookUrlProd()
        } else {
            addressBookUrlDev()
        }
}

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

/**
 * Declaration order within a group carries no meaning, because each function binds to its native
 * symbol by its name alone.
 */
external fun baseUrlSandbox(): String

external fun baseUrlQa(): String

external fun baseUrlPreprod(): String

external fun baseUrlProd(): String

/**
 * With the current literal, only addressBookUrlProd() is reached from ConfigKeys.addressBookUrl().
 * The other four members of this group are called only if that getter's literal is changed to
 * their environment.
 */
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

/**
 * googleMapKeyProd() is the member of this group that ConfigKeys.googleMapKey() reaches while its
 * literal is "production".
 */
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
 * This pair has Debug and Release members rather than environment variants. logLevel() calls the
 * Release one directly.
 */
external fun httpLogLevelDebug(): String

external fun httpLogLevelRelease(): String

/**
 * The disclaimer group is declared in a different order (Preprod, Prod, Dev, Sandbox, Qa) from its
 * neighbours. Binding is by name, so this changes nothing.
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

/**
 * Like every function here, each variant returns a non-null Kotlin String type, and
 * ConfigKeys.serverVersion() passes the Prod result on unchanged.
 */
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

/**
 * Last declaration. Any new group appended here also needs a getter in ConfigKeys, because nothing
 * else in this file selects among the variants.
 */
external fun whatsappNumberProd(): String
