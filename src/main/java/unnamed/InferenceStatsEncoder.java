/*
 * Declares the field descriptors for an encoder of EventPayload values: logEventKey, eventCount
 * and inferenceDurationStats, with protobuf tags 1, 2 and 3, built once when the class loads.
 * encode first casts its arguments to EventPayload and DataEncoder, so an argument of the wrong
 * type fails with ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class InferenceStatsEncoder implements ObjectEncoder {
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();
    public static final FieldDescriptor logEventKey;
    public static final FieldDescriptor eventCount;
    public static final FieldDescriptor inferenceDurationStats;

    @Override
    public final void encode(Object value, Object context) throws IOException {
        EventPayload payload = (EventPayload) value;
        DataEncoder encoder = (DataEncoder) context;
        throw null;
    }

    static {
        // Each field follows the same steps of name, tag and build. Tags must stay unique within
        // the message, because the number identifies the field on the wire.
        FieldDescriptor.Builder logEventKeyBuilder = FieldDescriptor.builder("logEventKey");
        Protobuf.Builder logEventKeyProperty = new Protobuf.Builder();
        logEventKeyProperty.tag(1);
        logEventKey = logEventKeyBuilder.withProperty(logEventKeyProperty.build()).build();
        FieldDescriptor.Builder eventCountBuilder = FieldDescriptor.builder("eventCount");
        Protobuf.Builder eventCountProperty = new Protobuf.Builder();
        eventCountProperty.tag(2);
        eventCount = eventCountBuilder.withProperty(eventCountProperty.build()).build();
        FieldDescriptor.Builder durationStatsBuilder = FieldDescriptor.builder("inferenceDurationStats");
        Protobuf.Builder durationStatsProperty = new Protobuf.Builder();
        durationStatsProperty.tag(3);
        inferenceDurationStats = durationStatsBuilder.withProperty(durationStatsProperty.build()).build();
    }
}
