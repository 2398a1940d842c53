package app.database.entity

/**
 * A null id marks a clock that has not been given an id yet; isChecked is an Int flag, not a
 * Boolean.
 */
data class Clock(
    var id: Int?,
    var timeZone: String,
    var isChecked: Int
)
