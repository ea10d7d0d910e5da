/*
 * An event category with attributes. Custom attributes are copied into a new mutable map, while
 * semantic ones are kept as passed.
 */
package co.ab180.airbridge.common

class Event(
    val category: String,
    semanticAttributes: MutableMap<String, Any>? = null,
    customAttributes: Map<String, Any>? = null,
) {
    var semanticAttributes: MutableMap<String, Any>? = semanticAttributes
    var customAttributes: MutableMap<String, Any>? = customAttributes?.toMutableMap()
}
