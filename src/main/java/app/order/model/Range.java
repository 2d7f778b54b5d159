/*
 * Immutable pair of longs, start tagged 1 and end tagged 2, built through RangeBuilder with both
 * defaulting to 0. Nothing checks that start is not after end, so setStart(5).setEnd(2) builds a
 * Range of 5 to 2.
 */
package app.order.model;

import app.proto.ProtoField;

public final class Range {

    private static final Range defaultInstance;
    private final long start;
    private final long end;

    Range(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static RangeBuilder newBuilder() {
        return new RangeBuilder();
    }

    @ProtoField(tag = 1)
    public long getStart() {
        return start;
    }

    @ProtoField(tag = 2)
    public long getEnd() {
        return end;
    }

    static
    {
      defaultInstance = new RangeBuilder().build();
    }

    /**
     * Setters can be called in any order and any number of times; build reads only the final
     * values.
     */
    public static final class RangeBuilder {
        private long start;
        private long end;

        RangeBuilder() {
            start = 0L;
            end = 0L;
        }

        public Range build() {
            return new Range(start, end);
        }

        public RangeBuilder setStart(long start) {
            this.start = start;
            return this;
        }

        public RangeBuilder setEnd(long end) {
            this.end = end;
            return this;
        }
    }
}
