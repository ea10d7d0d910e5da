package com.microsoft.clarity.protomodels.mutationpayload;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.util.List;
import java.util.Objects;

/**
 * Lite message TextBlobRun, built through MutationPayload$TextBlobRun$Builder. Fields, in number
 * order: Point point = 1; float font_size = 2; float font_scale_x = 3; float font_skew_x = 4;
 * int32 typeface_index = 5; repeated FloatList positions = 6; string text = 7;
 * repeated int32 clusters = 8; repeated int32 glyphs = 9.
 */
public final class MutationPayload$TextBlobRun extends GeneratedMessageLite {
    static final MutationPayload$TextBlobRun DEFAULT_INSTANCE = new MutationPayload$TextBlobRun();

    private int bitField0_;
    private MutationPayload$Point point_;
    private float fontSize_;
    private float fontScaleX_;
    private float fontSkewX_;
    private int typefaceIndex_;
    private Internal.ProtobufList<MutationPayload$FloatList> positions_ = emptyProtobufList();
    private String text_ = "";
    private Internal.IntList clusters_ = emptyIntList();
    private Internal.IntList glyphs_ = emptyIntList();

    static {
        GeneratedMessageLite.registerDefaultInstance(MutationPayload$TextBlobRun.class, DEFAULT_INSTANCE);
    }

    private MutationPayload$TextBlobRun() {
    }

    public MutationPayload$Point getPoint() {
        return point_ == null ? MutationPayload$Point.DEFAULT_INSTANCE : point_;
    }

    public String getText() {
        return text_;
    }

    public List<Integer> getClustersList() {
        return clusters_;
    }

    public List<Integer> getGlyphsList() {
        return glyphs_;
    }

    void setPoint(MutationPayload$Point value) {
        point_ = Objects.requireNonNull(value);
        bitField0_ |= 0x00000001;
    }

    void setFontSize(float value) {
        fontSize_ = value;
    }

    void setFontScaleX(float value) {
        fontScaleX_ = value;
    }

    void setFontSkewX(float value) {
        fontSkewX_ = value;
    }

    void setTypefaceIndex(int value) {
        typefaceIndex_ = value;
    }

    void addPositions(MutationPayload$FloatList value) {
        Objects.requireNonNull(value);
        if (!positions_.isModifiable()) {
            positions_ = mutableCopy(positions_);
        }
        positions_.add(value);
    }

    void setText(String value) {
        text_ = Objects.requireNonNull(value);
    }

    void addAllClusters(Iterable<? extends Integer> values) {
        if (!clusters_.isModifiable()) {
            clusters_ = mutableCopy(clusters_);
        }
        AbstractMessageLite.addAll(values, clusters_);
    }

    void addAllGlyphs(Iterable<? extends Integer> values) {
        if (!glyphs_.isModifiable()) {
            glyphs_ = mutableCopy(glyphs_);
        }
        AbstractMessageLite.addAll(values, glyphs_);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MutationPayload$TextBlobRun();
            case NEW_BUILDER:
                return new MutationPayload$TextBlobRun$Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\t\u0000\u0001\u0001\t\t\u0000\u0003\u0000\u0001\u1009\u0000\u0002\u0001\u0003"
                                + "\u0001\u0004\u0001\u0005\u0004\u0006\u001b\u0007\u0208\b\'\t\'",
                        new Object[] {"bitField0_", "point_", "fontSize_", "fontScaleX_", "fontSkewX_",
                            "typefaceIndex_", "positions_", MutationPayload$FloatList.class, "text_",
                            "clusters_", "glyphs_"});
            default:
                return otherMethod(method, DEFAULT_INSTANCE);
        }
    }

    /** What every message here answers alike: its default instance, a parser, and isInitialized. */
    static Object otherMethod(MethodToInvoke method, GeneratedMessageLite defaultInstance) {
        switch (method) {
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                return new DefaultInstanceBasedParser(defaultInstance);
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                return null;
        }
    }
}
