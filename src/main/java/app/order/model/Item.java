/*
 * Immutable order line with a name, tagged 1, and a list of modifiers, tagged 2. It is built
 * through ItemBuilder, where the name defaults to "" and the modifiers to an empty list.
 */
package app.order.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.proto.ProtoField;

public final class Item {

    private static final Item defaultInstance;
    private final String name;
    private final List<Modifier> modifiers;

    Item(String name, List<Modifier> modifiers) {
        this.name = name;
        this.modifiers = modifiers;
    }

    public static ItemBuilder newBuilder() {
        return new ItemBuilder();
    }

    @ProtoField(tag = 2)
    public List<Modifier> getModifiers() {
        return modifiers;
    }

    @ProtoField(tag = 1)
    public String getName() {
        return name;
    }

    static
    {
      defaultInstance = new ItemBuilder().build();
    }

    public static final class ItemBuilder {
        private String name;
        private List<Modifier> modifiers;

        ItemBuilder() {
            name = "";
            modifiers = new ArrayList<>();
        }

        public Item build() {
            // The wrapper is a read-only view of the builder's list and is not a copy. A list
            // passed to setModifiers and changed later therefore changes built items too, while
            // the item itself cannot add or remove entries.
            return new Item(name, Collections.unmodifiableList(modifiers));
        }

        public ItemBuilder setModifiers(List<Modifier> modifiers) {
            this.modifiers = modifiers;
            return this;
        }

        public ItemBuilder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
