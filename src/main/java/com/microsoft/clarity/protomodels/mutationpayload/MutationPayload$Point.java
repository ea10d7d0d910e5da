package com.microsoft.clarity.protomodels.mutationpayload;

import com.google.protobuf.GeneratedMessageLite;

/** Lite message {@code Point { float x = 1; float y = 2; }}, laid out as protoc's lite output. */
public final class MutationPayload$Point extends GeneratedMessageLite {
    static final MutationPayload$Point DEFAULT_INSTANCE = new MutationPayload$Point();

    private float x_;
    private float y_;

    static {
        GeneratedMessageLite.registerDefaultInstance(MutationPayload$Point.class, DEFAULT_INSTANCE);
    }

    private MutationPayload$Point() {
    }

    public MutationPayload$Point(float x, float y) {
        x_ = x;
        y_ = y;
    }

    public float getX() {
        return x_;
    }

    public float getY() {
        return y_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MutationPayload$Point();
            case NEW_BUILDER:
                return new GeneratedMessageLite.Builder(DEFAULT_INSTANCE) {};
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0001\u0002\u0001",
                        new Object[] {"x_", "y_"});
            default:
                return MutationPayload$TextBlobRun.otherMethod(method, DEFAULT_INSTANCE);
        }
    }
}
