/*
 * Holds one tracking record: place name, date, coordinates, distance covered, max and average
 * speed as Ints, and duration text.
 */
package app.database.entity

data class Tracking (
    @JvmField
    var trackingId: Int? = null,
    @JvmField
    var locationName: String,
    @JvmField
    var locationDate: String,
    @JvmField
    var locationLat: Double,
    @JvmField
    var locationLon: Double,
    @JvmField
    var distanceCovered: Double,
    @JvmField
    var maxSpeed: Int,
    @JvmField
    var averageSpeed: Int,
    @JvmField
    var duration: String
) {
    /**
     * Unlike the primary constructor's default of null, this sets trackingId to 0.
     */
    constructor(): this(0,"", "",0.0,0.0, 0.0,0,0,"")
}
