package co.ab180.airbridge.internal.link

/** A slot of [SdkModuleRegistry] that nothing in the SDK calls into; web commands go through [WebModule]. */
interface HybridModule

class DefaultHybridModule : HybridModule
