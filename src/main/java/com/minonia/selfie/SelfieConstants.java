package com.minonia.selfie;

/**
 * Constants shared by the selfie screens and the TuSelfie bridge.
 */
public class SelfieConstants {

    /**
     * Liveness failures that end the screen and go back to the caller with their code. Sorted
     * ascending, as Arrays.binarySearch needs.
     */
    public static int[] ERROR_CODE_LIST_FOR_LIVENESS_FAILED_REASON = {
            107, 108, 109, 110, 408, 1000, 1102, 1103, 1104, 1105, 1106, 1107
    };
}
