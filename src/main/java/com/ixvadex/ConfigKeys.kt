package com.ixvadex

// Every value is chosen by the build environment, which is fixed to "production" in this build.
object ConfigKeys {

    /**
     * These four have no per-environment variant, so every build returns the same values. Renaming
     * them or moving the object changes the JNI symbol looked up at call time, unless the library
     * registers its methods itself.
     */
    external fun secretKeyArray(): Array<String>
    external fun discordToken(): String
    external fun discordHook(): String
    external fun discordId(): String

    /**
     * Runs once, on first access to ConfigKeys, so the library is loaded before any external
     * function here is called. If loading fails, that first access throws and the object stays
     * unusable for the rest of the process.
     */
    init {
        // The platform adds the "lib" prefix and ".so" suffix, so the file looked for is
        // libnative-lib.so.
        System.loadLibrary("native-lib")
    }

    /**
     * Ignores the build environment, so every build gets the release level.
     */
    fun logLevel(): String = httpLogLevelRelease()

    /**
     * Each getter below follows this pattern. Both sides of every comparison are literals, so only
     * the "production" branch can run. To target another environment, change the left-hand literal
     * in every getter together, or the app will mix values from different environments.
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
            trackShipmentUrlDev()
        }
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
     * Chosen by the same literal as apiManagerUrl, apiManagerClientName and apiManagerAppName. The
     * four stay consistent only while all of them name the same environment.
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
     * Uses the same selection as the other getters despite the different layout. A change of
     * environment has to be made here too.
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
