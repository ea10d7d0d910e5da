package co.ab180.airbridge.internal.link

/** A slot of [SdkModuleRegistry] that nothing in the SDK calls into. */
interface BridgeModule

class DefaultBridgeModule : BridgeModule
