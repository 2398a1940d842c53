/*
 * Callbacks that a clock row's popup menu fires with the chosen Clock.
 */
package app.home.grid

import app.database.entity.Clock

interface ClockActionListener {
    fun onDefaultFirst(clock: Clock)
    fun onDefaultSecond(clock: Clock)
    fun onDelete(clock: Clock)
}
