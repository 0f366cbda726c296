/*
 * Declares one POST that sends a map body to "{id}/{token}" and returns a bodiless Response, which
 * carries only status and headers.
 */
package com.ixvadex.data.source

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

@JvmSuppressWildcards
interface DiscordApiInterface {
    @POST("{id}/{token}")
    suspend fun discordWebHook(
        @Path("id") id : String,
        @Path("token") token : String,
        @Body body : Map<String,Any?>
    ): Response<Void>
}
