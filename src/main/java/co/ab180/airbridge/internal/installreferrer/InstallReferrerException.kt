/*
 * Carries an InstallReferrerErrorCode, and the exception message is that code's name.
 */
package co.ab180.airbridge.internal.installreferrer

internal class InstallReferrerException(val code: InstallReferrerErrorCode) : Exception(code.name)
