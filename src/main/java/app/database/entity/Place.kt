package app.database.entity

data class Place(
    var locationId: Int?,
    var locationName: String,
    var locationDate: String,
    var locationTime: String,
    var locationLat: Double,
    var locationLon: Double
) {
    /**
     * No-arg constructor fills every field with zero or empty values, including an id of 0 rather
     * than null.
     */
    constructor(): this(0,"", "", "",0.0,0.0)
}
