/*
 * Requires implementers to provide three readable and writable string properties.
 */
package com.ixvadex.data.model.common

interface SettingCommonValue {
    var displayName : String
    var group : String
    var name : String
}
