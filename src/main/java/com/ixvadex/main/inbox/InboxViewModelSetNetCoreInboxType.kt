package com.ixvadex.main.inbox

import com.google.gson.reflect.TypeToken

/**
 * Type token for the map parsed in InboxViewModel's setNetCoreInbox
 */
class InboxViewModelSetNetCoreInboxType internal constructor() :
    TypeToken<HashMap<String, Any>>()
