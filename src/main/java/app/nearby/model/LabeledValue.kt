/*
 * Pairs a nullable text label with a value of any type T; both are mutable.
 */
package app.nearby.model

class LabeledValue<T>(var label: String?, var value: T)
