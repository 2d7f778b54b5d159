/*
 * Immutable order: a Span, tagged 1, a list of Items, tagged 2, a Fee, tagged 3, and a note,
 * tagged 4. OrderBuilder collects these fields, adding items one at a time, and build freezes
 * them. toByteArray passes the finished order to ProtoCodec.encode to get its byte form.
 */
package app.order.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.encoding.ProtoCodec;

import app.proto.ProtoField;

public final class Order {

    private static final Order defaultInstance;
    private final Span span;
    private final List<Item> items;
    private final Fee fee;
    private final String note;

    Order(Span span, List<Item> items, Fee fee, String note) {
        this.span = span;
        this.items = items;
        this.fee = fee;
        this.note = note;
    }

    public static OrderBuilder newBuilder() {
        return new OrderBuilder();
    }

    @ProtoField(tag = 4)
    public String getNote() {
        return note;
    }

    @ProtoField(tag = 3)
    public Fee getFee() {
        return fee;
    }

    @ProtoField(tag = 2)
    public List<Item> getItems() {
        return items;
    }

    @ProtoField(tag = 1)
    public Span getSpan() {
        return span;
    }

    static
    {
      defaultInstance = new OrderBuilder().build();
    }

    /**
     * Each call encodes the order again, so every call returns a new array.
     */
    public byte[] toByteArray()
    {
      return ProtoCodec.encode(this);
    }

    public static final class OrderBuilder {
        private Span span;
        private List<Item> items;
        private Fee fee;
        private String note;

        /**
         * Unset fields keep these defaults: span and fee are null, there are no items and the note
         * is "". Code that reads a built order must allow for the null span and null fee.
         */
        OrderBuilder() {
            span = null;
            items = new ArrayList<>();
            fee = null;
            note = "";
        }

        /**
         * Items keep the order in which they were added, and a null item is stored as given.
         */
        public OrderBuilder addItem(Item item) {
            this.items.add(item);
            return this;
        }

        public Order build() {
            // This is a read-only copy of the builder's list, so items added to this builder later
            // do not appear in orders already built.
            return new Order(span, Collections.unmodifiableList(new ArrayList<>(items)), fee, note);
        }

        public OrderBuilder setNote(String note) {
            this.note = note;
            return this;
        }

        public OrderBuilder setFee(Fee fee) {
            this.fee = fee;
            return this;
        }

        public OrderBuilder setSpan(Span span) {
            this.span = span;
            return this;
        }
    }
}
