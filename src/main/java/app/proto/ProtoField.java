package app.proto;

/**
 * Marks a getter of a proto message model with the field number it is written under.
 */
public @interface ProtoField {
    int tag();
}
