package com.ixvadex.data.source.settings

import com.google.gson.Gson
import com.ixvadex.data.model.settings.Settings
import com.ixvadex.data.source.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class keeps a local copy of Settings in Prefs as JSON strings. It stores the whole object
 * under one key and each list of setting values under its own key.
 */
class SettingsLocalDataSource(private val pref: Prefs) {

    /**
     * This writes each settings list to its own preference key, one after another, with no
     * rollback. If any step throws, the keys written before it keep their new values and the keys
     * after it keep their old ones. Calling save twice with the same Settings repeats the in-place
     * field copies, which leaves the values unchanged.
     */
    suspend fun save(settings: Settings) {
        // All preference writes run on the IO dispatcher, so callers may invoke save from the main
        // thread. The function suspends until every key has been attempted.
        withContext(Dispatchers.IO) {
            // This snapshot is taken before any of the mappings below run, so it holds each
            // settingValue as it arrived. The lists below then write displayName, group and name
            // into those same objects. Moving this line further down would change the JSON stored
            // under setting.
            pref.setting = Gson().toJson(settings)
            // The `also` block changes each settingValue in place rather than copying it. After
            // save returns, the caller's Settings object carries the copied displayName, group and
            // name. Every list below follows the same pattern.
            pref.itemType = Gson().toJson(settings.itemTypes?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })
            // When a source list is null, the safe call passes null to Gson, which stores the text
            // "null" under the key. The earlier value is overwritten, not kept.
            pref.itemTypeAlvaboard = Gson().toJson(settings.itemTypeAlvaboard?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })

            pref.floatingButton =
                Gson().toJson(settings.floatingButton?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.docMenu = Gson().toJson(settings.docMenu?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })

            pref.multiServiceMenu = Gson().toJson(settings.multiServiceMenu?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })
            pref.logoImages = Gson().toJson(settings.logoImages?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })
            pref.colorTitle = Gson().toJson(settings.titles?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })
            pref.bankName = Gson().toJson(settings.bankName?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })

            pref.homePageIcon = Gson().toJson(settings.homePageIcons?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })

            pref.codSetting = Gson().toJson(settings.ecod?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            })

            pref.consultWhiteList =
                Gson().toJson(settings.consultWhitelistService?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.extraPackaging =
                Gson().toJson(settings.extraPackaging?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            // Each entry's value must look like "min-max" with integer parts. For example, "30-60"
            // gives minTime 30 and maxTime 60. The value is split on every dash, so "-5-10" yields
            // an empty first part.
            pref.timePreferences =
                Gson().toJson(settings.deliveryTimePreferences?.map {
                    // value holds the range as "min-max"
                    val values = it.settingValue.value.split("-")
                    it.settingValue.also { value ->
                        value.minTime = values[0].toInt()
                        value.maxTime = values[1].toInt()
                        value.displayName = it.displayName
                    }
                })

            pref.deliveryIntruction =
                Gson().toJson(settings.deliveryInstructions?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.ratingPreference =
                Gson().toJson(settings.ratingPreferences?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.rateShipmentReason =
                Gson().toJson(settings.rateShipmentReasons?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.cancellationReasons =
                Gson().toJson(settings.cancellationReasons?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.deletionReasons =
                Gson().toJson(settings.deletionReason?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.referralCodeRegistration =
                Gson().toJson(settings.referralCodeRegistration?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.contentText =
                Gson().toJson(settings.contentText?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.adminFeeMultiLanguage =
                Gson().toJson(settings.adminFeeMultiLanguage?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.additionalCoverage =
                Gson().toJson(settings.additionalCoverage?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.additionalFee =
                Gson().toJson(settings.additionalFee?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            (settings.parcelSizes?.map {
                it.settingValue.also { value ->
                    value.displayName = it.displayName
                    value.group = it.group
                    value.name = it.name
                }
            } ?: emptyList()).sortParcelSize()?.let {
                // The parcelSize key is written only when sortParcelSize returns non-null.
                // Otherwise the previously stored parcelSize stays untouched. A null parcelSizes
                // list is sorted as an empty list rather than stored as "null".
                pref.parcelSize = Gson().toJson(it)
            }
            pref.trackStatuses =
                Gson().toJson(settings.trackStatuses?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.enableFeature =
                Gson().toJson(settings.enabledFeature?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.deeplink =
                Gson().toJson(settings.deepLink?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.topUpValidation =
                Gson().toJson(settings.topUpValidation?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.paxelRecycleTypeMenu =
                Gson().toJson(settings.paxelRecycleTypeMenu?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.paxelRecycleBag =
                Gson().toJson(settings.paxelRecycleBag?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.paxelRecycleLimit =
                Gson().toJson(settings.paxelRecycleLimit?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.earnRewards =
                Gson().toJson(settings.earnRewards?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.priorityService =
                Gson().toJson(settings.priorityService?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
            pref.dynamicWTButton =
                Gson().toJson(settings.dynamicRWTButton?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })

            pref.animationIcon =
                Gson().toJson(settings.animationIcon?.map {
                    it.settingValue.also { value ->
                        value.displayName = it.displayName
                        value.group = it.group
                        value.name = it.name
                    }
                })
        }
    }
}
