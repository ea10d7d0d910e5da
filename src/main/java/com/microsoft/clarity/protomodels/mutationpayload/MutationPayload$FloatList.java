package com.microsoft.clarity.protomodels.mutationpayload;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.util.List;

/** Lite message {@code FloatList { repeated float values = 1; }}, laid out as protoc's lite output. */
public final class MutationPayload$FloatList extends GeneratedMessageLite {
    static final MutationPayload$FloatList DEFAULT_INSTANCE = new MutationPayload$FloatList();

    private Internal.FloatList values_ = emptyFloatList();

    static {
        GeneratedMessageLite.registerDefaultInstance(MutationPayload$FloatList.class, DEFAULT_INSTANCE);
    }

    private MutationPayload$FloatList() {
    }

    public MutationPayload$FloatList(float... values) {
        values_ = mutableCopy(values_);
        for (float value : values) {
            values_.addFloat(value);
        }
    }

    public List<Float> getValuesList() {
        return values_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MutationPayload$FloatList();
            case NEW_BUILDER:
                return new GeneratedMessageLite.Builder(DEFAULT_INSTANCE) {};
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001$",
                        new Object[] {"values_"});
            default:
                return MutationPayload$TextBlobRun.otherMethod(method, DEFAULT_INSTANCE);
        }
    }
}
