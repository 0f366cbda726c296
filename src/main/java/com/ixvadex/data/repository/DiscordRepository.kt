/*
 * Posts error reports to a Discord webhook through one lazily created shared instance. The message
 * text, the embeds, a fixed username and an avatar are sent in a single map, with the webhook id
 * and token taken from ConfigKeys.
 */
package com.ixvadex.data.repository

import android.app.Application

import com.ixvadex.ConfigKeys
import com.ixvadex.data.source.ApiFactory
import com.ixvadex.data.source.DiscordApiInterface
import com.ixvadex.data.source.Result

class DiscordRepository(private val api: DiscordApiInterface) {
    suspend fun reportError(
        data: String,
        embed: List<Map<String, Any>>
    ): Result<Boolean> {
        // Any exception is printed and turned into Success(false), so a caller learns that a post
        // failed from the boolean, never from an error result.
        return try {
            api.discordWebHook(
                ConfigKeys.discordId(), ConfigKeys.discordToken(),
                mapOf(
                    "content" to data,
                    "embeds" to embed,
                    "username" to "UA Http Error",
                    "avatar_url" to
                            "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRoetVkLiDj1xzBZSCr0kL3wPUDWsbuhRwh-Q&usqp=CAU"
                )
            )
            Result.Success(true)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.Success(false)
        }
    }

    companion object {
        private var sharedInstance: DiscordRepository? = null

        private val lock = DiscordRepository::class.java


        @JvmStatic
        fun destroyInstance() {
            sharedInstance = null
        }

        @JvmStatic
        fun getInstance(application: Application): DiscordRepository {
            // Locking on the class object makes the null check and the creation one atomic step,
            // so concurrent callers share one instance until destroyInstance clears it.
            synchronized(lock) {
                if (sharedInstance == null) {
                    val dai = ApiFactory.createWebhook(DiscordApiInterface::class.java)
                    sharedInstance = DiscordRepository(
                        dai
                    )
                }
                return sharedInstance!!
            }
        }


    }
}
