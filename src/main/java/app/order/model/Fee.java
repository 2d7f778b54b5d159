/*
 * Immutable fee message that holds a single Range, tagged 1. It is built through FeeBuilder, and
 * the range stays null unless setRange is called.
 */
package app.order.model;

import app.proto.ProtoField;

public final class Fee {

    private static final Fee defaultInstance;
    private final Range range;

    Fee(Range range) {
        this.range = range;
    }

    public static FeeBuilder newBuilder() {
        return new FeeBuilder();
    }

    @ProtoField(tag = 1)
    public Range getRange() {
        return range;
    }

    static
    {
      defaultInstance = new FeeBuilder().build();
    }

    /**
     * Builders can be reused; each call to build creates a new Fee from the range set at that
     * moment.
     */
    public static final class FeeBuilder {
        private Range range;

        FeeBuilder() {
            range = null;
        }

        public Fee build() {
            return new Fee(range);
        }

        public FeeBuilder setRange(Range range) {
            this.range = range;
            return this;
        }
    }
}
