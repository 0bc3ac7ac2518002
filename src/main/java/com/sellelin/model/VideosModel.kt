/*
 * Serializable list item that carries an item type and an optional video path.
 */
package com.sellelin.model

import java.io.Serializable

class VideosModel : Serializable {
    var itemType: Int = 0
    var videoPath: String? = null

    constructor() {}

    constructor(itemType: Int) {
        this.itemType = itemType
    }
}
