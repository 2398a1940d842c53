/*
 * A data class holding a title, an Int image and nullable search text, whose generated equality
 * covers all three.
 */
package app.nearby.model

data class NearByModel (var title: String, var image: Int, var searchText: String?)
