/*
 * Builds a script by putting the web token and post command between fixed StringTable text.
 */
package co.ab180.airbridge.internal.hybrid

import strings.StringTable

internal object ScriptBuilder {
    fun buildScript(webToken: String, postCommand: String) =
        "${StringTable.get(16631)}$webToken${StringTable.get(16632)}$postCommand${StringTable.get(16633)}"
}
