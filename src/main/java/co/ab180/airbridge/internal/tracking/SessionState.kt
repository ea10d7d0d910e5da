/*
 * Holds a session's id and start time, which EventRepository copies into EventData.
 */
package co.ab180.airbridge.internal.tracking

internal data class SessionState(val id: String, val startTime: Long)
