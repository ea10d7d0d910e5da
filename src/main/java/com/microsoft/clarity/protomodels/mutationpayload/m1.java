package com.microsoft.clarity.protomodels.mutationpayload;

import com.google.protobuf.MessageLiteOrBuilder;

/** The interface l1 implements; it adds nothing to MessageLiteOrBuilder. */
public interface m1 extends MessageLiteOrBuilder {
}
