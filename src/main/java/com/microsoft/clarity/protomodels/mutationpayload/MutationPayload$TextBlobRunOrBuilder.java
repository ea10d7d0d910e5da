package com.microsoft.clarity.protomodels.mutationpayload;

import com.google.protobuf.MessageLiteOrBuilder;

/** The interface the TextBlobRun builder implements; it adds nothing to MessageLiteOrBuilder. */
public interface MutationPayload$TextBlobRunOrBuilder extends MessageLiteOrBuilder {
}
