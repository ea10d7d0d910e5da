/*
 * Builds a text-blob run through its builder, turns it into bytes and parses it back with the
 * run's own parser. It then checks that the parsed copy equals the original, both as a whole and
 * field by field, and that a later change to the builder leaves the run that was already built
 * untouched.
 */
package com.microsoft.clarity.protomodels.mutationpayload;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class TextBlobRunBuilderTest {
    @Test
    public void buildsRoundTripsAndCopiesOnWrite() throws Exception {
        MutationPayload$TextBlobRun$Builder builder =
                new MutationPayload$TextBlobRun$Builder().setPoint(new MutationPayload$Point(1f, 2f)).setFontSize(12f);
        builder.setText("hi");
        builder.addPositions(new MutationPayload$FloatList(0f, 6.5f));
        builder.addAllGlyphs(new ArrayList<>(Arrays.asList(40, 41)));
        builder.addAllClusters(new ArrayList<>(Arrays.asList(0, 1)));
        MutationPayload$TextBlobRun run = (MutationPayload$TextBlobRun) builder.build();

        MutationPayload$TextBlobRun parsed =
                (MutationPayload$TextBlobRun) run.getParserForType().parseFrom(run.toByteArray());
        // Whole-message equality comes first; the field checks after it show which field failed to
        // round-trip.
        assertEquals(run, parsed);
        assertEquals("hi", parsed.getText());
        assertEquals(2f, parsed.getPoint().getY(), 0f);
        assertEquals(Arrays.asList(40, 41), parsed.getGlyphsList());
        assertEquals(Arrays.asList(0, 1), parsed.getClustersList());

        // The run was built before this change, so its text must stay "hi": a built run does not
        // follow later builder calls.
        builder.setText("changed");
        assertEquals("hi", run.getText());
    }
}
