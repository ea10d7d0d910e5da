/*
 * Builds a MutationPayload$TextBlobRun. Each setter forwards to the message's package-private
 * setter of the same name, on the instance held by the base builder, so the builder has to stay in
 * the message's package.
 */
package com.microsoft.clarity.protomodels.mutationpayload;

import com.google.protobuf.GeneratedMessageLite;

import java.util.ArrayList;

/**
 * Builder for MutationPayload$TextBlobRun. Every setter calls copyOnWrite first, so edits made
 * after build() never change a message that build() already returned.
 */
public final class MutationPayload$TextBlobRun$Builder extends GeneratedMessageLite.Builder
        implements MutationPayload$TextBlobRunOrBuilder {
    public MutationPayload$TextBlobRun$Builder() {
        // The base builder gets its working instance from this default through
        // NEW_MUTABLE_INSTANCE, so the shared default is never edited.
        super(MutationPayload$TextBlobRun.DEFAULT_INSTANCE);
    }

    /**
     * Only setPoint and setFontSize return the builder. The other setters return void and cannot
     * be chained.
     */
    public final MutationPayload$TextBlobRun$Builder setPoint(MutationPayload$Point point) {
        // A null point passes copyOnWrite and then throws NullPointerException in the message's
        // Objects.requireNonNull.
        copyOnWrite();
        ((MutationPayload$TextBlobRun) this.instance).setPoint(point);
        return this;
    }

    public final void setFontScaleX(float value) {
        copyOnWrite();
        ((MutationPayload$TextBlobRun) this.instance).setFontScaleX(value);
    }

    public final void setTypefaceIndex(int index) {
        copyOnWrite();
        ((MutationPayload$TextBlobRun) this.instance).setTypefaceIndex(index);
    }

    /**
     * Appends one FloatList to positions. Two calls give two entries, because nothing is replaced.
     */
    public final void addPositions(MutationPayload$FloatList positions) {
        copyOnWrite();
        ((MutationPayload$TextBlobRun) this.instance).addPositions(positions);
    }

    /**
     * A null text throws NullPointerException in the message's setter.
     */
    public final void setText(String text) {
        copyOnWrite();
        ((MutationPayload$TextBlobRun) this.instance).setText(text);
    }

    /**
     * Appends to the clusters already held. Calling twice with [1, 2] leaves [1, 2, 1, 2].
     */
    public final void addAllClusters(ArrayList clusters) {
        copyOnWrite();
        ((MutationPayload$TextBlobRun) this.instance).addAllClusters(clusters);
    }

    /**
     * Returns this like setPoint, so new Builder().setPoint(p).setFontSize(12f) chains. The
     * message itself comes from the inherited build().
     */
    public final MutationPayload$TextBlobRun$Builder setFontSize(float value) {
        copyOnWrite();
        ((MutationPayload$TextBlobRun) this.instance).setFontSize(value);
        return this;
    }

    /**
     * Appends like addAllClusters; glyphs are never cleared here.
     */
    public final void addAllGlyphs(ArrayList glyphs) {
        copyOnWrite();
        ((MutationPayload$TextBlobRun) this.instance).addAllGlyphs(glyphs);
    }

    public final void setFontSkewX(float value) {
        copyOnWrite();
        ((MutationPayload$TextBlobRun) this.instance).setFontSkewX(value);
    }
}
