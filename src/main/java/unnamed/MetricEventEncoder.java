/*
 * Describes a metric event for encoding with two tagged field descriptors, metric as field 1 and
 * result as field 2, built once in a static block and shared through INSTANCE. encode casts its
 * untyped arguments to MetricEvent and DataEncoder, so other types fail with ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class MetricEventEncoder implements Encoder {

    public static final MetricEventEncoder INSTANCE = new MetricEventEncoder();

    public static final FieldDescriptor METRIC;

    public static final FieldDescriptor RESULT;

    static {
        FieldDescriptor.Builder metricBuilder = FieldDescriptor.builder("metric");
        ProtoTagBuilder metricTag = new ProtoTagBuilder();
        metricTag.setTag(1);
        METRIC = metricBuilder.withProperty(metricTag.build()).build();
        FieldDescriptor.Builder resultBuilder = FieldDescriptor.builder("result");
        ProtoTagBuilder resultTag = new ProtoTagBuilder();
        resultTag.setTag(2);
        RESULT = resultBuilder.withProperty(resultTag.build()).build();
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        MetricEvent metricEvent = (MetricEvent) o;
        DataEncoder encoder = (DataEncoder) o1;
        // encoding is not implemented: always throws NullPointerException
        throw null;
    }
}
