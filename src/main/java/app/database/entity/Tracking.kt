package app.database.entity

/**
 * trackingId defaults to null for a new entry, yet the no-arg constructor sets it to 0.
 */
data class Tracking (
    var trackingId: Int? = null,
    var locationName: String,
    var locationDate: String,
    var locationLat: Double,
    var locationLon: Double,
    var distanceCovered: Double,
    var maxSpeed: Int,
    var averageSpeed: Int,
    var duration: String
) {
    /**
     * Gives a tracking entry with all numbers zero and all strings empty.
     */
    constructor(): this(0,"", "",0.0,0.0, 0.0,0,0,"")
}
