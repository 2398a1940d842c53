/*
 * Holds a saved place with name, date and time strings and coordinates, and is
 * java.io.Serializable.
 */
package app.database.entity

data class Place(
    @JvmField
    var locationId: Int?,
    @JvmField
    var locationName: String,
    @JvmField
    var locationDate: String,
    @JvmField
    var locationTime: String,
    @JvmField
    var locationLat: Double,
    @JvmField
    var locationLon: Double
) : java.io.Serializable {
    /**
     * The no-argument form sets the id to 0 rather than null.
     */
    constructor(): this(0,"", "", "",0.0,0.0)
}
