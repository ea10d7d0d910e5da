/*
 * Checks how JsonParser chooses and drives parsers. Each listed network model must resolve through
 * getConverter to exactly the parser class paired with it. The local Probe class covers the key
 * mapping: its RuleWith names KeyProbe, whose mapFieldName turns the field name into the JsonField
 * key. Serialising therefore writes wireName, and parsing reads it back. The test runs under
 * Robolectric so that org.json's JSONObject has a working implementation rather than the Android
 * stub.
 */
package co.ab180.airbridge.internal.parser

import co.ab180.airbridge.internal.network.body.EventBody
import co.ab180.airbridge.internal.network.body.EventChunk
import co.ab180.airbridge.internal.network.body.EventPiece
import co.ab180.airbridge.internal.network.body.EventPieceHeader
import co.ab180.airbridge.internal.network.body.LogData
import co.ab180.airbridge.internal.network.body.LogInfo
import co.ab180.airbridge.internal.network.body.ReportChunk
import co.ab180.airbridge.internal.network.body.ReportPiece
import co.ab180.airbridge.internal.network.model.AppInfo
import co.ab180.airbridge.internal.network.model.DeviceInfo
import co.ab180.airbridge.internal.network.model.EventData
import co.ab180.airbridge.internal.network.model.GalaxyStoreReferrerDetails
import co.ab180.airbridge.internal.network.model.GoalData
import co.ab180.airbridge.internal.network.model.InstallReferrerData
import co.ab180.airbridge.internal.network.model.LocationInfo
import co.ab180.airbridge.internal.parser.json.AppInfoSerializer
import co.ab180.airbridge.internal.parser.json.BaseParser
import co.ab180.airbridge.internal.parser.json.DeviceInfoParser
import co.ab180.airbridge.internal.parser.json.EventBodyParser
import co.ab180.airbridge.internal.parser.json.EventChunkParser
import co.ab180.airbridge.internal.parser.json.EventDataCodec
import co.ab180.airbridge.internal.parser.json.EventPieceCodec
import co.ab180.airbridge.internal.parser.json.EventPieceHeaderCodec
import co.ab180.airbridge.internal.parser.json.GalaxyStoreReferrerDetailsCodec
import co.ab180.airbridge.internal.parser.json.GoalDataCodec
import co.ab180.airbridge.internal.parser.json.InstallReferrerDataParser
import co.ab180.airbridge.internal.parser.json.LocationInfoParser
import co.ab180.airbridge.internal.parser.json.LogDataParser
import co.ab180.airbridge.internal.parser.json.LogInfoParser
import co.ab180.airbridge.internal.parser.json.ReportChunkParser
import co.ab180.airbridge.internal.parser.json.ReportPieceParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonParserTest {

    /**
     * The field: target puts JsonField on the JVM backing field rather than on the constructor
     * parameter.
     */
    @RuleWith(KeyProbe::class)
    internal class Probe(@field:JsonField("wireName") val name: String)

    // Writes the field "name" under the key its parser maps it to
    internal class KeyProbe : BaseParser<Probe>() {
        /**
         * Here mapFieldName("name") must return "wireName", which the string assertions below
         * require. Probe("x") therefore becomes {"wireName":"x"}.
         */
        override fun serialize(src: Probe): JSONObject = newJsonObject().put(mapFieldName("name"), src.name)

        /**
         * getString throws JSONException when the mapped key is absent, so a wrong mapping fails
         * the parse instead of yielding a default.
         */
        override fun parse(jsonObject: JSONObject): Probe = Probe(jsonObject.getString(mapFieldName("name")))
    }

    @Test
    fun eachModelGoesThroughItsRuleWithParserWithItsJsonFieldMap() {
        // Each pair compares exact classes, so a subclass of the expected parser fails too. The !!
        // turns a model with no converter into a NullPointerException that fails the test.
        mapOf(
            AppInfo::class.java to AppInfoSerializer::class.java,
            DeviceInfo::class.java to DeviceInfoParser::class.java,
            EventData::class.java to EventDataCodec::class.java,
            GoalData::class.java to GoalDataCodec::class.java,
            InstallReferrerData::class.java to InstallReferrerDataParser::class.java,
            GalaxyStoreReferrerDetails::class.java to GalaxyStoreReferrerDetailsCodec::class.java,
            LocationInfo::class.java to LocationInfoParser::class.java,
            EventBody::class.java to EventBodyParser::class.java,
            EventChunk::class.java to EventChunkParser::class.java,
            EventPiece::class.java to EventPieceCodec::class.java,
            EventPieceHeader::class.java to EventPieceHeaderCodec::class.java,
            LogData::class.java to LogDataParser::class.java,
            LogInfo::class.java to LogInfoParser::class.java,
            ReportChunk::class.java to ReportChunkParser::class.java,
            ReportPiece::class.java to ReportPieceParser::class.java,
        ).forEach { (model, parser) ->
            assertEquals(parser, JsonParser.getConverter(model)!!.parser.javaClass)
        }

        // ParserEntry maps a field to its @JsonField key
        assertEquals("{\"wireName\":\"x\"}", JsonParser.toJsonString(Probe("x")))
        // The type argument picks Probe's converter, which reads "y" back from the wireName key.
        assertEquals("y", JsonParser.fromJsonString<Probe>("{\"wireName\":\"y\"}").name)
    }
}
