package app.database

/**
 * Marker type only; every task below casts it to TrackingDaoImpl before use.
 */
interface AppDatabase
