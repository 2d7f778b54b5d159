/*
 * Immutable pair of longs, start tagged 1 and end tagged 2, built through SpanBuilder with both
 * defaulting to 0. It has the same shape as Range, but the two are separate types, so one cannot
 * be passed where the other is expected.
 */
package app.order.model;

import app.proto.ProtoField;

public final class Span {

    private static final Span defaultInstance;
    private final long start;
    private final long end;

    Span(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static SpanBuilder newBuilder() {
        return new SpanBuilder();
    }

    @ProtoField(tag = 2)
    public long getEnd() {
        return end;
    }

    @ProtoField(tag = 1)
    public long getStart() {
        return start;
    }

    static
    {
      defaultInstance = new SpanBuilder().build();
    }

    /**
     * An unset field builds as 0, so a builder with only setEnd(10) gives a Span of 0 to 10.
     */
    public static final class SpanBuilder {
        private long start;
        private long end;

        SpanBuilder() {
            this.start = 0L;
            this.end = 0L;
        }

        public Span build() {
            return new Span(start, end);
        }

        public SpanBuilder setEnd(long end) {
            this.end = end;
            return this;
        }

        public SpanBuilder setStart(long start) {
            this.start = start;
            return this;
        }
    }
}
