/*
 * Publishes fixed tables of int ids as public static final arrays, plus int constants that name
 * positions inside some of those arrays; there are no methods and no state beyond these fields. An
 * INDEX constant's value equals the number at the end of its name and lines up with the array
 * whose name forms its prefix, so ATTRS_16842964_TO_2130969771_INDEX_3, which is 3, picks
 * 2130969042 out of ATTRS_16842964_TO_2130969771. A position only means something against one
 * array's order, so reordering, inserting into or removing from an array shifts what its index
 * constants select, and both must be edited together. The index constants are compile-time
 * constants that javac copies into the classes that read them, while the arrays are shared objects
 * whose elements any code can overwrite.
 */
package app.resources3;

/**
 * Attribute id sets and, for some of them, the positions of single attributes within the set.
 */
public final class ResourceIds {
  /**
   * Positions 0 to 7 cover all eight elements of ATTRS_16842964_TO_2130969771: INDEX_0 picks
   * 16842964 and INDEX_7 picks the last element, 2130969771, so any index of 8 or more would throw
   * ArrayIndexOutOfBoundsException against that array.
   */
  public static final int ATTRS_16842964_TO_2130969771_INDEX_0 = 0;
  public static final int ATTRS_16842964_TO_2130969771_INDEX_1 = 1;
  public static final int ATTRS_16842964_TO_2130969771_INDEX_2 = 2;
  public static final int ATTRS_16842964_TO_2130969771_INDEX_3 = 3;
  public static final int ATTRS_16842964_TO_2130969771_INDEX_4 = 4;
  public static final int ATTRS_16842964_TO_2130969771_INDEX_5 = 5;
  public static final int ATTRS_16842964_TO_2130969771_INDEX_6 = 6;
  public static final int ATTRS_16842964_TO_2130969771_INDEX_7 = 7;
  /**
   * Three positions for the three-element ATTRS_2130969392_TO_2130969394, whose ids are
   * 2130969392, 2130969393 and 2130969394, so INDEX_k selects 2130969392 plus k; that sum holds
   * only because this array is a consecutive run, and it would stop holding if an id were
   * inserted.
   */
  public static final int ATTRS_2130969392_TO_2130969394_INDEX_0 = 0;
  public static final int ATTRS_2130969392_TO_2130969394_INDEX_1 = 1;
  public static final int ATTRS_2130969392_TO_2130969394_INDEX_2 = 2;
  /**
   * Twelve positions, 0 through 11, matching the twelve ids of ATTRS_2130968676_TO_2130969998;
   * INDEX_6 selects 2130969218, the first element after the run 2130968676 to 2130968692, and
   * INDEX_11 selects the final 2130969998.
   */
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_0 = 0;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_1 = 1;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_2 = 2;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_3 = 3;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_4 = 4;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_5 = 5;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_6 = 6;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_7 = 7;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_8 = 8;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_9 = 9;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_10 = 10;
  public static final int ATTRS_2130968676_TO_2130969998_INDEX_11 = 11;
  /**
   * ATTRS_16843072_AND_2130969260 pairs 16843072 at position 0 with 2130969260 at position 1; a
   * name with AND lists both ids of a two-element array, while a name with TO gives only the first
   * and last id of a longer list.
   */
  public static final int ATTRS_16843072_AND_2130969260_INDEX_0 = 0;
  public static final int ATTRS_16843072_AND_2130969260_INDEX_1 = 1;
  /**
   * These constants address the 24-element ATTRS_16843039_TO_2130969708: INDEX_3 picks 2130968684,
   * the first id after the three smaller ones, and INDEX_21 picks 2130969696, while 2130969704 and
   * 2130969708 occupy positions 22 and 23 beyond the last named position.
   */
  public static final int ATTRS_16843039_TO_2130969708_INDEX_0 = 0;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_1 = 1;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_2 = 2;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_3 = 3;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_4 = 4;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_5 = 5;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_6 = 6;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_7 = 7;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_8 = 8;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_9 = 9;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_10 = 10;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_11 = 11;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_12 = 12;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_13 = 13;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_14 = 14;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_15 = 15;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_16 = 16;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_17 = 17;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_18 = 18;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_19 = 19;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_20 = 20;
  public static final int ATTRS_16843039_TO_2130969708_INDEX_21 = 21;
  /**
   * The only named position in the thirteen-element ATTRS_16843071_TO_2130968943 is 3; with
   * 16843071, 16843072 and 2130968768 at positions 0 to 2, it selects 2130968769.
   */
  public static final int ATTRS_16843071_TO_2130968943_INDEX_3 = 3;
  /**
   * Positions in the 42-element ATTRS_16842804_TO_2130969891. Its seven smaller ids fill positions
   * 0 to 6, so INDEX_6 selects 16843237 and INDEX_7 is the first to select an id from the upper
   * group, 2130968796.
   */
  public static final int ATTRS_16842804_TO_2130969891_INDEX_0 = 0;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_1 = 1;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_2 = 2;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_3 = 3;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_4 = 4;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_5 = 5;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_6 = 6;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_7 = 7;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_8 = 8;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_9 = 9;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_10 = 10;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_11 = 11;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_12 = 12;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_13 = 13;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_14 = 14;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_15 = 15;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_16 = 16;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_17 = 17;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_18 = 18;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_19 = 19;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_20 = 20;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_21 = 21;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_22 = 22;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_23 = 23;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_24 = 24;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_25 = 25;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_26 = 26;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_27 = 27;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_28 = 28;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_29 = 29;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_30 = 30;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_31 = 31;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_32 = 32;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_33 = 33;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_34 = 34;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_35 = 35;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_36 = 36;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_37 = 37;
  /**
   * Named positions jump from 37 to 39: INDEX_37 selects 2130969696, position 38 holds 2130969704,
   * and INDEX_39 selects 2130969717, so a constant's number is its literal position and not a
   * running count of the constants.
   */
  public static final int ATTRS_16842804_TO_2130969891_INDEX_39 = 39;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_40 = 40;
  public static final int ATTRS_16842804_TO_2130969891_INDEX_41 = 41;
  /**
   * ATTRS_2130968841_AND_2130968844 has exactly these two positions; INDEX_0 selects 2130968841
   * and INDEX_1 selects 2130968844.
   */
  public static final int ATTRS_2130968841_AND_2130968844_INDEX_0 = 0;
  public static final int ATTRS_2130968841_AND_2130968844_INDEX_1 = 1;
  /**
   * In ATTRS_2130968842_TO_2130969693 the middle id 2130969468 sits at INDEX_1, while the same id
   * alone forms ATTRS_2130969468 and is reached there through ATTRS_2130969468_INDEX_0; a position
   * belongs to one array and cannot be reused for another.
   */
  public static final int ATTRS_2130968842_TO_2130969693_INDEX_0 = 0;
  public static final int ATTRS_2130968842_TO_2130969693_INDEX_1 = 1;
  public static final int ATTRS_2130968842_TO_2130969693_INDEX_2 = 2;
  /**
   * Positions 0 and 1 of ATTRS_2130968698_AND_2130968699; its first id, 2130968698, also stands
   * alone in ATTRS_2130968698 at position 0.
   */
  public static final int ATTRS_2130968698_AND_2130968699_INDEX_0 = 0;
  public static final int ATTRS_2130968698_AND_2130968699_INDEX_1 = 1;
  /**
   * Positions in the seventeen-element ATTRS_16842766_TO_2130969985. INDEX_4 selects 2130969042,
   * the same id that ATTRS_16842964_TO_2130969771_INDEX_3 selects from a different array, so an
   * index constant gives the right id only with the array named in its own prefix.
   */
  public static final int ATTRS_16842766_TO_2130969985_INDEX_0 = 0;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_1 = 1;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_2 = 2;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_3 = 3;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_4 = 4;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_5 = 5;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_6 = 6;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_7 = 7;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_8 = 8;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_9 = 9;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_10 = 10;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_11 = 11;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_12 = 12;
  /**
   * Named positions resume at 15 after 12: INDEX_12 selects 2130969669, positions 13 and 14 hold
   * 2130969696 and 2130969704, and INDEX_15 and INDEX_16 select 2130969717 and the last id,
   * 2130969985.
   */
  public static final int ATTRS_16842766_TO_2130969985_INDEX_15 = 15;
  public static final int ATTRS_16842766_TO_2130969985_INDEX_16 = 16;
  /**
   * The only position of the one-element ATTRS_2130968698; any other value is out of bounds for
   * that array.
   */
  public static final int ATTRS_2130968698_INDEX_0 = 0;
  /**
   * Three positions for ATTRS_16843017_TO_2130969164, which holds 16843017, 16843264 and
   * 2130969164; INDEX_2 selects the last of these.
   */
  public static final int ATTRS_16843017_TO_2130969164_INDEX_0 = 0;
  public static final int ATTRS_16843017_TO_2130969164_INDEX_1 = 1;
  public static final int ATTRS_16843017_TO_2130969164_INDEX_2 = 2;
  /**
   * Six positions covering every element of ATTRS_16843296_TO_2130969728; INDEX_2 to INDEX_5
   * select the consecutive run 2130969725 to 2130969728, after 16843296 and 16843916 at positions
   * 0 and 1.
   */
  public static final int ATTRS_16843296_TO_2130969728_INDEX_0 = 0;
  public static final int ATTRS_16843296_TO_2130969728_INDEX_1 = 1;
  public static final int ATTRS_16843296_TO_2130969728_INDEX_2 = 2;
  public static final int ATTRS_16843296_TO_2130969728_INDEX_3 = 3;
  public static final int ATTRS_16843296_TO_2130969728_INDEX_4 = 4;
  public static final int ATTRS_16843296_TO_2130969728_INDEX_5 = 5;
  /**
   * Positions in the 22-element ATTRS_16842964_TO_2130969933. Its positions 1 to 4 hold 16843191
   * to 16843194, the same four ids that fill positions 0 to 3 of ATTRS_16843191_TO_2130969283, so
   * one id gets different index constants depending on the array.
   */
  public static final int ATTRS_16842964_TO_2130969933_INDEX_0 = 0;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_1 = 1;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_2 = 2;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_3 = 3;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_4 = 4;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_5 = 5;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_6 = 6;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_7 = 7;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_8 = 8;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_9 = 9;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_10 = 10;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_11 = 11;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_12 = 12;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_13 = 13;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_14 = 14;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_15 = 15;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_16 = 16;
  /**
   * Named positions skip from 16 to 19: positions 17 and 18 hold 2130969696 and 2130969704, and
   * INDEX_19 to INDEX_21 select 2130969773, 2130969774 and the final 2130969933.
   */
  public static final int ATTRS_16842964_TO_2130969933_INDEX_19 = 19;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_20 = 20;
  public static final int ATTRS_16842964_TO_2130969933_INDEX_21 = 21;
  /**
   * Positions for ATTRS_2130968794_TO_2130969731, which holds 2130968794, 2130969692 and
   * 2130969731; ATTRS_2130968795_TO_2130969731 has 2130969692 at position 4 and 2130969731 at
   * position 6, so these constants do not carry over to it.
   */
  public static final int ATTRS_2130968794_TO_2130969731_INDEX_0 = 0;
  public static final int ATTRS_2130968794_TO_2130969731_INDEX_1 = 1;
  public static final int ATTRS_2130968794_TO_2130969731_INDEX_2 = 2;
  /**
   * Named positions in the ten-element ATTRS_16843277_TO_2130970028 start at 1 and skip 5: INDEX_1
   * to INDEX_4 select 2130968988 to 2130968991, position 5 holds 2130969577, and INDEX_6 selects
   * 2130969652.
   */
  public static final int ATTRS_16843277_TO_2130970028_INDEX_1 = 1;
  public static final int ATTRS_16843277_TO_2130970028_INDEX_2 = 2;
  public static final int ATTRS_16843277_TO_2130970028_INDEX_3 = 3;
  public static final int ATTRS_16843277_TO_2130970028_INDEX_4 = 4;
  public static final int ATTRS_16843277_TO_2130970028_INDEX_6 = 6;
  public static final int ATTRS_16843277_TO_2130970028_INDEX_7 = 7;
  public static final int ATTRS_16843277_TO_2130970028_INDEX_8 = 8;
  public static final int ATTRS_16843277_TO_2130970028_INDEX_9 = 9;
  /**
   * Ten positions covering all of ATTRS_16843191_TO_2130969283; INDEX_0 to INDEX_3 select the
   * consecutive ids 16843191 to 16843194 and INDEX_9 selects the final 2130969283.
   */
  public static final int ATTRS_16843191_TO_2130969283_INDEX_0 = 0;
  public static final int ATTRS_16843191_TO_2130969283_INDEX_1 = 1;
  public static final int ATTRS_16843191_TO_2130969283_INDEX_2 = 2;
  public static final int ATTRS_16843191_TO_2130969283_INDEX_3 = 3;
  public static final int ATTRS_16843191_TO_2130969283_INDEX_4 = 4;
  public static final int ATTRS_16843191_TO_2130969283_INDEX_5 = 5;
  public static final int ATTRS_16843191_TO_2130969283_INDEX_6 = 6;
  public static final int ATTRS_16843191_TO_2130969283_INDEX_7 = 7;
  public static final int ATTRS_16843191_TO_2130969283_INDEX_8 = 8;
  public static final int ATTRS_16843191_TO_2130969283_INDEX_9 = 9;
  /**
   * Positions in the thirteen-element ATTRS_16843237_TO_2130969774; INDEX_7 selects 2130969669,
   * and positions 8 to 10, holding 2130969696, 2130969704 and 2130969762, lie between it and
   * INDEX_11.
   */
  public static final int ATTRS_16843237_TO_2130969774_INDEX_0 = 0;
  public static final int ATTRS_16843237_TO_2130969774_INDEX_1 = 1;
  public static final int ATTRS_16843237_TO_2130969774_INDEX_2 = 2;
  public static final int ATTRS_16843237_TO_2130969774_INDEX_3 = 3;
  public static final int ATTRS_16843237_TO_2130969774_INDEX_4 = 4;
  public static final int ATTRS_16843237_TO_2130969774_INDEX_5 = 5;
  public static final int ATTRS_16843237_TO_2130969774_INDEX_6 = 6;
  public static final int ATTRS_16843237_TO_2130969774_INDEX_7 = 7;
  public static final int ATTRS_16843237_TO_2130969774_INDEX_11 = 11;
  public static final int ATTRS_16843237_TO_2130969774_INDEX_12 = 12;
  /**
   * Positions in the eleven-element ATTRS_16843015_TO_2130969987, skipping 5, which holds
   * 2130968755; that id also heads ATTRS_2130968755_AND_2130969987 and sits at position 2 of
   * ATTRS_16843015_TO_2130968756.
   */
  public static final int ATTRS_16843015_TO_2130969987_INDEX_0 = 0;
  public static final int ATTRS_16843015_TO_2130969987_INDEX_1 = 1;
  public static final int ATTRS_16843015_TO_2130969987_INDEX_2 = 2;
  public static final int ATTRS_16843015_TO_2130969987_INDEX_3 = 3;
  public static final int ATTRS_16843015_TO_2130969987_INDEX_4 = 4;
  public static final int ATTRS_16843015_TO_2130969987_INDEX_6 = 6;
  public static final int ATTRS_16843015_TO_2130969987_INDEX_7 = 7;
  public static final int ATTRS_16843015_TO_2130969987_INDEX_8 = 8;
  public static final int ATTRS_16843015_TO_2130969987_INDEX_9 = 9;
  public static final int ATTRS_16843015_TO_2130969987_INDEX_10 = 10;
  /**
   * Two positions for ATTRS_2130968755_AND_2130969987; INDEX_1 selects 2130969987, which is also
   * at position 10 of ATTRS_16843015_TO_2130969987 and is the lone element of ATTRS_2130969987.
   */
  public static final int ATTRS_2130968755_AND_2130969987_INDEX_0 = 0;
  public static final int ATTRS_2130968755_AND_2130969987_INDEX_1 = 1;
  /**
   * Positions 0 and 1 of ATTRS_2130969696_AND_2130969704; the same pair sits side by side in
   * several longer arrays, for example at positions 37 and 38 of ATTRS_16842804_TO_2130969891.
   */
  public static final int ATTRS_2130969696_AND_2130969704_INDEX_0 = 0;
  public static final int ATTRS_2130969696_AND_2130969704_INDEX_1 = 1;
  /**
   * Three positions for ATTRS_16843958_TO_2130969402; its positions 1 and 2 hold the same ids as
   * in ATTRS_16842804_TO_2130969402, so INDEX_1 and INDEX_2 select equal values in both arrays
   * while INDEX_0 does not.
   */
  public static final int ATTRS_16843958_TO_2130969402_INDEX_0 = 0;
  public static final int ATTRS_16843958_TO_2130969402_INDEX_1 = 1;
  public static final int ATTRS_16843958_TO_2130969402_INDEX_2 = 2;
  /**
   * Positions for ATTRS_16842804_TO_2130969402, which differs from ATTRS_16843958_TO_2130969402
   * only at position 0, holding 16842804 instead of 16843958.
   */
  public static final int ATTRS_16842804_TO_2130969402_INDEX_0 = 0;
  public static final int ATTRS_16842804_TO_2130969402_INDEX_1 = 1;
  public static final int ATTRS_16842804_TO_2130969402_INDEX_2 = 2;
  /**
   * Five positions covering ATTRS_16843093_TO_2130969696; INDEX_2 selects 16843173, INDEX_3
   * selects 2130969429 and INDEX_4 the final 2130969696.
   */
  public static final int ATTRS_16843093_TO_2130969696_INDEX_0 = 0;
  public static final int ATTRS_16843093_TO_2130969696_INDEX_1 = 1;
  public static final int ATTRS_16843093_TO_2130969696_INDEX_2 = 2;
  public static final int ATTRS_16843093_TO_2130969696_INDEX_3 = 3;
  public static final int ATTRS_16843093_TO_2130969696_INDEX_4 = 4;
  /**
   * Fourteen positions covering all of ATTRS_2130968684_TO_2130969504; INDEX_1 selects 2130969042
   * and INDEX_13 the final 2130969504.
   */
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_0 = 0;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_1 = 1;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_2 = 2;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_3 = 3;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_4 = 4;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_5 = 5;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_6 = 6;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_7 = 7;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_8 = 8;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_9 = 9;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_10 = 10;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_11 = 11;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_12 = 12;
  public static final int ATTRS_2130968684_TO_2130969504_INDEX_13 = 13;
  /**
   * Positions in the 35-element ATTRS_16842931_TO_2130969947. The first four positions hold
   * 16842931, 16842964, 16842973 and 16843039, so INDEX_4 selects 2130968717 and INDEX_8 selects
   * 2130969042.
   */
  public static final int ATTRS_16842931_TO_2130969947_INDEX_0 = 0;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_1 = 1;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_2 = 2;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_3 = 3;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_4 = 4;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_5 = 5;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_6 = 6;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_7 = 7;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_8 = 8;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_9 = 9;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_10 = 10;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_11 = 11;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_12 = 12;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_13 = 13;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_14 = 14;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_15 = 15;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_16 = 16;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_17 = 17;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_18 = 18;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_19 = 19;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_20 = 20;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_21 = 21;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_22 = 22;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_23 = 23;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_24 = 24;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_25 = 25;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_26 = 26;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_27 = 27;
  /**
   * Named positions skip from 27 to 30: INDEX_27 selects 2130969504, positions 28 and 29 hold
   * 2130969696 and 2130969704, and INDEX_30 to INDEX_34 select 2130969776 through the last id,
   * 2130969947.
   */
  public static final int ATTRS_16842931_TO_2130969947_INDEX_30 = 30;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_31 = 31;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_32 = 32;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_33 = 33;
  public static final int ATTRS_16842931_TO_2130969947_INDEX_34 = 34;
  /**
   * Position 0 of the one-element ATTRS_2130969468, the same id that
   * ATTRS_2130968842_TO_2130969693_INDEX_1 reaches inside a longer array.
   */
  public static final int ATTRS_2130969468_INDEX_0 = 0;
  public static final int ATTRS_2130969250_INDEX_0 = 0;
  /**
   * Position 0 of the one-element ATTRS_2130968705; that id is not in
   * ATTRS_16843039_TO_2130969708, which jumps from 2130968704 at position 8 to 2130968706 at
   * position 9.
   */
  public static final int ATTRS_2130968705_INDEX_0 = 0;
  /**
   * Ten positions for ATTRS_2130968948_TO_2130968958. Its ids are not a plain run, since
   * 2130968953 is absent, so INDEX_5 selects 2130968954 rather than 2130968948 plus 5.
   */
  public static final int ATTRS_2130968948_TO_2130968958_INDEX_0 = 0;
  public static final int ATTRS_2130968948_TO_2130968958_INDEX_1 = 1;
  public static final int ATTRS_2130968948_TO_2130968958_INDEX_2 = 2;
  public static final int ATTRS_2130968948_TO_2130968958_INDEX_3 = 3;
  public static final int ATTRS_2130968948_TO_2130968958_INDEX_4 = 4;
  public static final int ATTRS_2130968948_TO_2130968958_INDEX_5 = 5;
  public static final int ATTRS_2130968948_TO_2130968958_INDEX_6 = 6;
  public static final int ATTRS_2130968948_TO_2130968958_INDEX_7 = 7;
  public static final int ATTRS_2130968948_TO_2130968958_INDEX_8 = 8;
  public static final int ATTRS_2130968948_TO_2130968958_INDEX_9 = 9;
  /**
   * Ten positions covering ATTRS_16843039_TO_2130969704; INDEX_6 selects 2130969042, and INDEX_8
   * and INDEX_9 select 2130969696 and 2130969704.
   */
  public static final int ATTRS_16843039_TO_2130969704_INDEX_0 = 0;
  public static final int ATTRS_16843039_TO_2130969704_INDEX_1 = 1;
  public static final int ATTRS_16843039_TO_2130969704_INDEX_2 = 2;
  public static final int ATTRS_16843039_TO_2130969704_INDEX_3 = 3;
  public static final int ATTRS_16843039_TO_2130969704_INDEX_4 = 4;
  public static final int ATTRS_16843039_TO_2130969704_INDEX_5 = 5;
  public static final int ATTRS_16843039_TO_2130969704_INDEX_6 = 6;
  public static final int ATTRS_16843039_TO_2130969704_INDEX_7 = 7;
  public static final int ATTRS_16843039_TO_2130969704_INDEX_8 = 8;
  public static final int ATTRS_16843039_TO_2130969704_INDEX_9 = 9;
  /**
   * Twenty-six positions covering ATTRS_2130969796_TO_2130969823. The ids run without a break from
   * 2130969796 to 2130969817 at positions 0 to 21, then 2130969818 and 2130969820 are absent, so
   * INDEX_22 selects 2130969819 and INDEX_25 selects 2130969823.
   */
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_0 = 0;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_1 = 1;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_2 = 2;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_3 = 3;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_4 = 4;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_5 = 5;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_6 = 6;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_7 = 7;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_8 = 8;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_9 = 9;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_10 = 10;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_11 = 11;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_12 = 12;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_13 = 13;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_14 = 14;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_15 = 15;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_16 = 16;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_17 = 17;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_18 = 18;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_19 = 19;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_20 = 20;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_21 = 21;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_22 = 22;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_23 = 23;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_24 = 24;
  public static final int ATTRS_2130969796_TO_2130969823_INDEX_25 = 25;
  /**
   * Positions in the sixteen-element ATTRS_16842901_TO_2130969886, naming 0 to 10, 12 and 14;
   * INDEX_10 selects 16843692, INDEX_12 selects 2130969151 and INDEX_14 selects 2130969829, with
   * 16844165 and 2130969161 at positions 11 and 13.
   */
  public static final int ATTRS_16842901_TO_2130969886_INDEX_0 = 0;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_1 = 1;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_2 = 2;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_3 = 3;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_4 = 4;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_5 = 5;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_6 = 6;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_7 = 7;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_8 = 8;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_9 = 9;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_10 = 10;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_12 = 12;
  public static final int ATTRS_16842901_TO_2130969886_INDEX_14 = 14;
  /**
   * Position 0 of the one-element ATTRS_2130969881.
   */
  public static final int ATTRS_2130969881_INDEX_0 = 0;
  /**
   * Positions in the 71-element ATTRS_16842766_TO_2130969788, the longest array here with index
   * constants. Positions 0 to 6 hold its seven smaller ids, so INDEX_7 selects 2130968722 and
   * INDEX_17 selects 2130968732, the end of that consecutive run.
   */
  public static final int ATTRS_16842766_TO_2130969788_INDEX_0 = 0;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_1 = 1;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_2 = 2;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_3 = 3;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_4 = 4;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_5 = 5;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_6 = 6;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_7 = 7;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_8 = 8;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_9 = 9;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_10 = 10;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_11 = 11;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_12 = 12;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_13 = 13;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_14 = 14;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_15 = 15;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_16 = 16;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_17 = 17;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_18 = 18;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_19 = 19;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_20 = 20;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_21 = 21;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_22 = 22;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_23 = 23;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_24 = 24;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_25 = 25;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_26 = 26;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_27 = 27;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_28 = 28;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_29 = 29;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_30 = 30;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_31 = 31;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_32 = 32;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_33 = 33;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_34 = 34;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_35 = 35;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_36 = 36;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_37 = 37;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_38 = 38;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_39 = 39;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_40 = 40;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_41 = 41;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_42 = 42;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_43 = 43;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_44 = 44;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_45 = 45;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_46 = 46;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_47 = 47;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_48 = 48;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_49 = 49;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_50 = 50;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_51 = 51;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_52 = 52;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_53 = 53;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_54 = 54;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_55 = 55;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_56 = 56;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_57 = 57;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_58 = 58;
  /**
   * Named positions resume at 61 after 58: INDEX_58 selects 2130969638, positions 59 and 60 hold
   * 2130969696 and 2130969704, and INDEX_61 selects 2130969751.
   */
  public static final int ATTRS_16842766_TO_2130969788_INDEX_61 = 61;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_62 = 62;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_63 = 63;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_64 = 64;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_65 = 65;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_66 = 66;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_67 = 67;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_68 = 68;
  public static final int ATTRS_16842766_TO_2130969788_INDEX_69 = 69;
  /**
   * INDEX_70 selects 2130969788, the last id, so positions above 70 are out of bounds for this
   * array.
   */
  public static final int ATTRS_16842766_TO_2130969788_INDEX_70 = 70;
  /**
   * Three positions for ATTRS_16842804_TO_2130969065, which holds 16842804, 2130969064 and
   * 2130969065.
   */
  public static final int ATTRS_16842804_TO_2130969065_INDEX_0 = 0;
  public static final int ATTRS_16842804_TO_2130969065_INDEX_1 = 1;
  public static final int ATTRS_16842804_TO_2130969065_INDEX_2 = 2;
  /**
   * Twenty-nine ids in ascending order; positions 3 to 8 hold the consecutive run 2130968931 to
   * 2130968936, which also fills positions 5 to 10 of ATTRS_16842927_TO_2130969930.
   */
  public static final int[] ATTRS_2130968675_TO_2130969932 = new int[]{2130968675, 2130968682, 2130968683, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968979, 2130969006, 2130969007, 2130969042, 2130969203, 2130969210, 2130969216, 2130969217, 2130969221, 2130969243, 2130969266, 2130969423, 2130969572, 2130969634, 2130969642, 2130969643, 2130969781, 2130969785, 2130969918, 2130969932};
  /**
   * Holds the single id 16842931, which also opens ATTRS_16842931_TO_2130969947 and
   * ATTRS_16842931_TO_16843137.
   */
  public static final int[] ATTRS_16842931 = new int[]{16842931};
  public static final int[] ATTRS_16843071 = new int[]{16843071};
  /**
   * Empty array: a loop over it runs zero times and reading index 0 throws. NO_ATTRS_COPY has the
   * same zero length but is a separate object, so == between the two is false while
   * java.util.Arrays.equals returns true.
   */
  public static final int[] NO_ATTRS = new int[0];
  /**
   * Six ids sharing the first two, 2130968675 and 2130968682, and the last, 2130969932, with the
   * 29-element ATTRS_2130968675_TO_2130969932; its third id, 2130968852, is not in that array, so
   * positions in one do not transfer to the other.
   */
  public static final int[] ATTRS_2130968675_TO_2130969932_SMALL = new int[]{2130968675, 2130968682, 2130968852, 2130969203, 2130969785, 2130969932};
  public static final int[] ATTRS_2130969079_AND_2130969249 = new int[]{2130969079, 2130969249};
  public static final int[] ATTRS_16842994_TO_2130969729 = new int[]{16842994, 2130968748, 2130968751, 2130969410, 2130969411, 2130969567, 2130969720, 2130969729};
  public static final int[] ATTRS_16843036_TO_16843533 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  public static final int[] ATTRS_16842960_AND_16843161 = new int[]{16842960, 16843161};
  public static final int[] ATTRS_16843161_TO_16843851 = new int[]{16843161, 16843849, 16843850, 16843851};
  /**
   * Eight ids read through the INDEX constants with this prefix; the three smaller ids come first,
   * which is why 2130969042 sits at position 3.
   */
  public static final int[] ATTRS_16842964_TO_2130969771 = new int[]{16842964, 16843919, 16844096, 2130969042, 2130969080, 2130969399, 2130969400, 2130969771};
  public static final int[] ATTRS_2130969760_TO_2130969767 = new int[]{2130969760, 2130969761, 2130969766, 2130969767};
  public static final int[] ATTRS_2130969392_TO_2130969394 = new int[]{2130969392, 2130969393, 2130969394};
  /**
   * Zero-length like NO_ATTRS; reading any position of it throws ArrayIndexOutOfBoundsException.
   */
  public static final int[] NO_ATTRS_COPY = new int[0];
  public static final int[] ATTRS_16843033_TO_2130969917 = new int[]{16843033, 2130969747, 2130969916, 2130969917};
  public static final int[] ATTRS_16843074_TO_2130969914 = new int[]{16843074, 2130969912, 2130969913, 2130969914};
  public static final int[] ATTRS_16842804_TO_16843667 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
  /**
   * Twenty-two ids: 16842804 at position 0, then the consecutive run 2130968646 to 2130968650 at
   * positions 1 to 5, and 2130969886 last at position 21.
   */
  public static final int[] ATTRS_16842804_TO_2130969886 = new int[]{16842804, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130969023, 2130969024, 2130969025, 2130969026, 2130969028, 2130969029, 2130969030, 2130969031, 2130969046, 2130969113, 2130969151, 2130969161, 2130969297, 2130969402, 2130969829, 2130969886};
  /**
   * The largest values here, such as 2130970023, stay below Integer.MAX_VALUE of 2147483647, so
   * every literal is a valid positive int and needs no long suffix.
   */
  public static final int[] ATTRS_16842839_TO_2130970023 = new int[]{16842839, 16842926, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968644, 2130968714, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968753, 2130968754, 2130968793, 2130968804, 2130968865, 2130968866, 2130968867, 2130968869, 2130968870, 2130968871, 2130968872, 2130968890, 2130968892, 2130968903, 2130968946, 2130969003, 2130969004, 2130969005, 2130969012, 2130969017, 2130969035, 2130969036, 2130969039, 2130969040, 2130969041, 2130969216, 2130969234, 2130969405, 2130969406, 2130969407, 2130969408, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969605, 2130969606, 2130969607, 2130969633, 2130969635, 2130969651, 2130969653, 2130969654, 2130969655, 2130969684, 2130969686, 2130969687, 2130969688, 2130969739, 2130969740, 2130969794, 2130969852, 2130969854, 2130969855, 2130969856, 2130969858, 2130969859, 2130969860, 2130969861, 2130969873, 2130969875, 2130969937, 2130969938, 2130969942, 2130969943, 2130970000, 2130970014, 2130970015, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021, 2130970022, 2130970023};
  /**
   * Twelve ids in ascending order, one for each INDEX constant 0 to 11 with this prefix.
   */
  public static final int[] ATTRS_2130968676_TO_2130969998 = new int[]{2130968676, 2130968687, 2130968688, 2130968690, 2130968691, 2130968692, 2130969218, 2130969219, 2130969485, 2130969579, 2130969997, 2130969998};
  public static final int[] ATTRS_16843065_TO_2130969961 = new int[]{16843065, 2130969208, 2130969244, 2130969510, 2130969709, 2130969712, 2130969953, 2130969956, 2130969961};
  public static final int[] ATTRS_2130968684_TO_2130969665 = new int[]{2130968684, 2130969042, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969211, 2130969505, 2130969571, 2130969598, 2130969600, 2130969601, 2130969665};
  public static final int[] ATTRS_16843072_AND_2130969260 = new int[]{16843072, 2130969260};
  /**
   * Twenty-four ids; positions 14 to 20 repeat, in the same order, all seven ids of
   * ATTRS_2130969430_TO_2130969604, from 2130969430 to 2130969604.
   */
  public static final int[] ATTRS_16843039_TO_2130969708 = new int[]{16843039, 16843040, 16843840, 2130968684, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968706, 2130968707, 2130968708, 2130968709, 2130969169, 2130969430, 2130969431, 2130969432, 2130969598, 2130969600, 2130969601, 2130969604, 2130969696, 2130969704, 2130969708};
  public static final int[] ATTRS_2130968624 = new int[]{2130968624};
  public static final int[] ATTRS_2130969650_AND_2130969707 = new int[]{2130969650, 2130969707};
  /**
   * Thirteen ids; positions 8 to 12 hold 2130968937, 2130968938, 2130968940, 2130968941 and
   * 2130968943, which are among the first seven ids of ATTRS_2130968937_TO_2130969774, an array
   * that also has 2130968939 and 2130968942.
   */
  public static final int[] ATTRS_16843071_TO_2130968943 = new int[]{16843071, 16843072, 2130968768, 2130968769, 2130968770, 2130968772, 2130968773, 2130968774, 2130968937, 2130968938, 2130968940, 2130968941, 2130968943};
  public static final int[] ATTRS_16843016_TO_2130968791 = new int[]{16843016, 2130968788, 2130968790, 2130968791};
  /**
   * Forty-two ids in ascending order, seven below 2130968796 and thirty-five from it upward,
   * matching the INDEX constants with this prefix that end at 41.
   */
  public static final int[] ATTRS_16842804_TO_2130969891 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968796, 2130968797, 2130968801, 2130968802, 2130968806, 2130968807, 2130968808, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968821, 2130968822, 2130968823, 2130968825, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130969066, 2130969209, 2130969222, 2130969226, 2130969669, 2130969696, 2130969704, 2130969717, 2130969876, 2130969891};
  public static final int[] ATTRS_2130968795_TO_2130969731 = new int[]{2130968795, 2130968817, 2130968818, 2130968819, 2130969692, 2130969730, 2130969731};
  public static final int[] ATTRS_2130969245_TO_2130969248 = new int[]{2130969245, 2130969247, 2130969248};
  public static final int[] ATTRS_2130968841_AND_2130968844 = new int[]{2130968841, 2130968844};
  public static final int[] ATTRS_2130968842_TO_2130969693 = new int[]{2130968842, 2130969468, 2130969693};
  public static final int[] ATTRS_2130968856_TO_2130969936 = new int[]{2130968856, 2130968857, 2130968858, 2130968944, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969096, 2130969163, 2130969489, 2130969679, 2130969681, 2130969772, 2130969918, 2130969920, 2130969921, 2130969928, 2130969931, 2130969936};
  public static final int[] ATTRS_2130969314_AND_2130969315 = new int[]{2130969314, 2130969315};
  public static final int[] ATTRS_16843173_TO_2130969291 = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969291};
  public static final int[] ATTRS_16843015_TO_2130968756 = new int[]{16843015, 2130968745, 2130968755, 2130968756};
  /**
   * Shares long stretches of ids, such as those from 2130969316 onward, with
   * ATTRS_16842948_TO_2130969968 and ATTRS_16842948_TO_2130969397, but the three arrays are
   * separate objects of different lengths, so an id's position in one says nothing about its
   * position in the others.
   */
  public static final int[] ATTRS_16842948_TO_2130970005 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968630, 2130968695, 2130968696, 2130968697, 2130968787, 2130968926, 2130968927, 2130969022, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969198, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969363, 2130969364, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969378, 2130969397, 2130969561, 2130969562, 2130969613, 2130969622, 2130969627, 2130969645, 2130969646, 2130969647, 2130969964, 2130969966, 2130969968, 2130970005};
  public static final int[] ATTRS_16842948_TO_2130969397 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968695, 2130968696, 2130968697, 2130968787, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968923, 2130968926, 2130968927, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969198, 2130969305, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969363, 2130969364, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969378, 2130969390, 2130969397};
  public static final int[] ATTRS_2130968929_AND_2130969626 = new int[]{2130968929, 2130969626};
  public static final int[] ATTRS_16842948_TO_2130969968 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968630, 2130968695, 2130968696, 2130968697, 2130968787, 2130968922, 2130968926, 2130968927, 2130969000, 2130969022, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969198, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969358, 2130969359, 2130969360, 2130969361, 2130969363, 2130969364, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969378, 2130969397, 2130969561, 2130969562, 2130969613, 2130969622, 2130969627, 2130969647, 2130969966, 2130969968};
  public static final int[] ATTRS_2130969290_AND_2130969770 = new int[]{2130969290, 2130969770};
  public static final int[] ATTRS_16842931_TO_2130969377 = new int[]{16842931, 2130969310, 2130969311, 2130969313, 2130969362, 2130969376, 2130969377};
  public static final int[] ATTRS_2130968642_TO_2130969507 = new int[]{2130968642, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968980, 2130968981, 2130968982, 2130969507};
  public static final int[] ATTRS_2130968638_TO_2130969897 = new int[]{2130968638, 2130968639, 2130968693, 2130968864, 2130969027, 2130969168, 2130969738, 2130969897};
  /**
   * One-element array holding 2130969042, an id that also appears at position 3 of
   * ATTRS_16842964_TO_2130969771, position 4 of ATTRS_16842766_TO_2130969985, position 9 of
   * ATTRS_16842964_TO_2130969933 and position 6 of ATTRS_16843039_TO_2130969704.
   */
  public static final int[] ATTRS_2130969042 = new int[]{2130969042};
  public static final int[] ATTRS_2130968855_TO_2130969724 = new int[]{2130968855, 2130969042, 2130969090, 2130969209, 2130969717, 2130969724};
  public static final int[] ATTRS_2130968698_AND_2130968699 = new int[]{2130968698, 2130968699};
  /**
   * Seventeen ids read through the INDEX constants with this prefix; 2130969696 and 2130969704 sit
   * at positions 13 and 14.
   */
  public static final int[] ATTRS_16842766_TO_2130969985 = new int[]{16842766, 2130968684, 2130968685, 2130968713, 2130969042, 2130969066, 2130969104, 2130969105, 2130969209, 2130969220, 2130969487, 2130969640, 2130969669, 2130969696, 2130969704, 2130969717, 2130969985};
  public static final int[] ATTRS_2130968698 = new int[]{2130968698};
  public static final int[] ATTRS_2130969277_AND_2130969403 = new int[]{2130969277, 2130969403};
  public static final int[] ATTRS_2130969152_TO_2130969158 = new int[]{2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158};
  /**
   * Ten ids: the five smaller ids 16844082 to 16844144 first, then 2130969150, 2130969160,
   * 2130969161, 2130969162 and 2130969973.
   */
  public static final int[] ATTRS_16844082_TO_2130969973 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969150, 2130969160, 2130969161, 2130969162, 2130969973};
  public static final int[] ATTRS_16843017_TO_2130969164 = new int[]{16843017, 16843264, 2130969164};
  /**
   * Holds 16842755, 16842960 and 16842961; ATTRS_16842755_AND_16842961 on the next line drops the
   * middle id, so 16842961 is at position 2 here but at position 1 there.
   */
  public static final int[] ATTRS_16842755_TO_16842961 = new int[]{16842755, 16842960, 16842961};
  public static final int[] ATTRS_16842755_AND_16842961 = new int[]{16842755, 16842961};
  public static final int[] ATTRS_16843165_TO_16844051 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
  public static final int[] ATTRS_16843173_AND_16844052 = new int[]{16843173, 16844052};
  public static final int[] ATTRS_2130968627_TO_2130970007 = new int[]{2130968627, 2130968710, 2130968733, 2130968945, 2130968970, 2130969235, 2130969236, 2130969237, 2130969238, 2130969595, 2130969671, 2130969672, 2130969673, 2130970007};
  public static final int[] ATTRS_2130969430_TO_2130969604 = new int[]{2130969430, 2130969431, 2130969432, 2130969598, 2130969600, 2130969601, 2130969604};
  /**
   * Nineteen ids: the consecutive run 16843551 to 16843560 fills positions 0 to 9, followed by
   * 16843770 and 16843840; ATTRS_16843552_TO_2130969964 starts one id later at 16843552, so each
   * shared id sits one position lower there.
   */
  public static final int[] ATTRS_16843551_TO_2130969968 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968972, 2130969167, 2130969561, 2130969563, 2130969964, 2130969966, 2130969968};
  /**
   * Twenty-one ids matching ATTRS_16843551_TO_2130970012 in the first sixteen positions; the last
   * five are 2130970009 to 2130970013 here and 2130970008 to 2130970012 there, so position 16
   * holds 2130970009 in this array but 2130970008 in the other.
   */
  public static final int[] ATTRS_16843551_TO_2130970013 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968972, 2130969167, 2130969561, 2130969563, 2130969966, 2130969968, 2130970009, 2130970010, 2130970011, 2130970012, 2130970013};
  public static final int[] ATTRS_2130968972_TO_2130969966 = new int[]{2130968972, 2130969022, 2130969167, 2130969288, 2130969563, 2130969613, 2130969616, 2130969617, 2130969618, 2130969619, 2130969732, 2130969966};
  public static final int[] ATTRS_16843551_TO_2130970012 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968972, 2130969167, 2130969561, 2130969563, 2130969966, 2130969968, 2130970008, 2130970009, 2130970010, 2130970011, 2130970012};
  public static final int[] ATTRS_2130969167_TO_2130970004 = new int[]{2130969167, 2130969563, 2130969564, 2130969565, 2130969581, 2130969583, 2130969584, 2130969970, 2130969971, 2130969972, 2130970002, 2130970003, 2130970004};
  public static final int[] ATTRS_16842948_TO_2130969513 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968695, 2130968696, 2130968697, 2130968787, 2130968926, 2130968927, 2130969198, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969363, 2130969364, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969378, 2130969397, 2130969486, 2130969491, 2130969509, 2130969513};
  public static final int[] ATTRS_16842927_TO_2130969716 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969007, 2130969015, 2130969503, 2130969716};
  public static final int[] ATTRS_16842931_TO_16843137 = new int[]{16842931, 16842996, 16842997, 16843137};
  public static final int[] ATTRS_2130969242_AND_2130969246 = new int[]{2130969242, 2130969246};
  public static final int[] ATTRS_16843436_AND_16843437 = new int[]{16843436, 16843437};
  public static final int[] ATTRS_2130968677_TO_2130968680 = new int[]{2130968677, 2130968678, 2130968679, 2130968680};
  public static final int[] ATTRS_2130969440_TO_2130969445 = new int[]{2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445};
  public static final int[] ATTRS_16843296_TO_2130969728 = new int[]{16843296, 16843916, 2130969725, 2130969726, 2130969727, 2130969728};
  /**
   * Twenty-two ids read through the INDEX constants with this prefix; position 8 holds 2130968953,
   * an id absent from ATTRS_2130968948_TO_2130968958 although it lies between that array's first
   * and last ids.
   */
  public static final int[] ATTRS_16842964_TO_2130969933 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968684, 2130968685, 2130968953, 2130969042, 2130969221, 2130969223, 2130969224, 2130969225, 2130969227, 2130969228, 2130969669, 2130969696, 2130969704, 2130969773, 2130969774, 2130969933};
  public static final int[] ATTRS_2130968794_TO_2130969731 = new int[]{2130968794, 2130969692, 2130969731};
  public static final int[] ATTRS_16843277_TO_2130970028 = new int[]{16843277, 2130968988, 2130968989, 2130968990, 2130968991, 2130969577, 2130969652, 2130970026, 2130970027, 2130970028};
  public static final int[] ATTRS_16843191_TO_2130969283 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969258, 2130969270, 2130969271, 2130969278, 2130969279, 2130969283};
  public static final int[] ATTRS_16843237_TO_2130969774 = new int[]{16843237, 2130968771, 2130968796, 2130968798, 2130968799, 2130968800, 2130968801, 2130969669, 2130969696, 2130969704, 2130969762, 2130969773, 2130969774};
  public static final int[] ATTRS_16843015_TO_2130969987 = new int[]{16843015, 2130968745, 2130968747, 2130968749, 2130968750, 2130968755, 2130968786, 2130968803, 2130969069, 2130969075, 2130969987};
  public static final int[] ATTRS_2130969763_AND_2130969764 = new int[]{2130969763, 2130969764};
  public static final int[] ATTRS_2130969008_TO_2130969298 = new int[]{2130969008, 2130969013, 2130969014, 2130969016, 2130969298};
  public static final int[] ATTRS_2130968755_AND_2130969987 = new int[]{2130968755, 2130969987};
  public static final int[] ATTRS_2130969696_AND_2130969704 = new int[]{2130969696, 2130969704};
  public static final int[] ATTRS_2130969900_TO_2130969959 = new int[]{2130969900, 2130969901, 2130969902, 2130969957, 2130969958, 2130969959};
  public static final int[] ATTRS_16843958_TO_2130969402 = new int[]{16843958, 16844159, 2130969402};
  public static final int[] ATTRS_16842804_TO_2130969402 = new int[]{16842804, 16844159, 2130969402};
  public static final int[] ATTRS_2130968843_AND_2130969289 = new int[]{2130968843, 2130969289};
  public static final int[] ATTRS_2130969424_TO_2130969919 = new int[]{2130969424, 2130969426, 2130969571, 2130969782, 2130969919};
  public static final int[] ATTRS_16842766_TO_16843232 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
  /**
   * Twenty-three ids, with the thirteen smaller ones at positions 0 to 12; 2130969227 and
   * 2130969228 at positions 18 and 19 also sit at positions 14 and 15 of
   * ATTRS_16842964_TO_2130969933. ATTRS_16842766_TO_16843232, just above, shares its first five
   * ids with this array but not 16843232.
   */
  public static final int[] ATTRS_16842754_TO_2130969945 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968615, 2130968626, 2130968930, 2130969227, 2130969228, 2130969580, 2130969710, 2130969945};
  public static final int[] ATTRS_16842926_TO_2130969775 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969639, 2130969775};
  public static final int[] ATTRS_2130969515_TO_2130969520 = new int[]{2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520};
  public static final int[] ATTRS_2130968629_TO_2130969966 = new int[]{2130968629, 2130968630, 2130969022, 2130969560, 2130969562, 2130969613, 2130969645, 2130969646, 2130969647, 2130969966};
  public static final int[] ATTRS_2130969582_AND_2130969585 = new int[]{2130969582, 2130969585};
  public static final int[] ATTRS_2130968635_TO_2130969718 = new int[]{2130968635, 2130968971, 2130969305, 2130969521, 2130969561, 2130969718};
  public static final int[] ATTRS_2130968993_AND_2130969306 = new int[]{2130968993, 2130969306};
  public static final int[] ATTRS_2130969826_TO_2130969828 = new int[]{2130969826, 2130969827, 2130969828};
  public static final int[] ATTRS_16843093_TO_2130969696 = new int[]{16843093, 16843097, 16843173, 2130969429, 2130969696};
  public static final int[] ATTRS_2130968684_TO_2130969504 = new int[]{2130968684, 2130969042, 2130969256, 2130969257, 2130969262, 2130969263, 2130969267, 2130969268, 2130969269, 2130969281, 2130969282, 2130969283, 2130969296, 2130969504};
  public static final int[] ATTRS_2130969202_TO_2130969604 = new int[]{2130969202, 2130969265, 2130969506, 2130969598, 2130969604};
  /**
   * Thirty-five ids in ascending order, read through the INDEX constants with this prefix;
   * position 9 holds 2130969202, which is also the first id of ATTRS_2130969202_TO_2130969604.
   */
  public static final int[] ATTRS_16842931_TO_2130969947 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968717, 2130969013, 2130969014, 2130969033, 2130969042, 2130969202, 2130969257, 2130969259, 2130969261, 2130969262, 2130969263, 2130969264, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969280, 2130969283, 2130969285, 2130969504, 2130969696, 2130969704, 2130969776, 2130969777, 2130969778, 2130969779, 2130969947};
  public static final int[] ATTRS_2130968839_AND_2130969824 = new int[]{2130968839, 2130969824};
  public static final int[] ATTRS_2130968643_TO_2130969951 = new int[]{2130968643, 2130969018, 2130969019, 2130969020, 2130969401, 2130969482, 2130969490, 2130969566, 2130969575, 2130969587, 2130969670, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969949, 2130969950, 2130969951};
  public static final int[] ATTRS_16843126_TO_2130969594 = new int[]{16843126, 16843465, 2130969594};
  public static final int[] ATTRS_2130969758 = new int[]{2130969758};
  public static final int[] ATTRS_16842972_TO_2130970005 = new int[]{16842972, 16843551, 2130969350, 2130969561, 2130970005};
  public static final int[] ATTRS_2130969468 = new int[]{2130969468};
  public static final int[] ATTRS_2130969511_AND_2130969996 = new int[]{2130969511, 2130969996};
  public static final int[] ATTRS_2130969597_AND_2130969603 = new int[]{2130969597, 2130969603};
  public static final int[] ATTRS_16842948_TO_2130969748 = new int[]{16842948, 16842987, 16842993, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969307, 2130969667, 2130969737, 2130969748};
  public static final int[] ATTRS_2130969250 = new int[]{2130969250};
  public static final int[] ATTRS_2130968705 = new int[]{2130968705};
  public static final int[] ATTRS_16842970_TO_2130970006 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968845, 2130968918, 2130968995, 2130969171, 2130969229, 2130969304, 2130969648, 2130969649, 2130969682, 2130969683, 2130969780, 2130969789, 2130970006};
  /**
   * Ten ids, 2130968948 to 2130968958 without 2130968953, addressed by INDEX_0 to INDEX_9 with
   * this prefix.
   */
  public static final int[] ATTRS_2130968948_TO_2130968958 = new int[]{2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958};
  public static final int[] ATTRS_2130968937_TO_2130969774 = new int[]{2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130969696, 2130969704, 2130969773, 2130969774};
  /**
   * Twenty-three ids; 2130969953 at position 19 also appears at position 6 of
   * ATTRS_16843065_TO_2130969961.
   */
  public static final int[] ATTRS_16842766_TO_2130969960 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969199, 2130969200, 2130969293, 2130969294, 2130969512, 2130969898, 2130969899, 2130969903, 2130969904, 2130969905, 2130969909, 2130969910, 2130969911, 2130969915, 2130969953, 2130969954, 2130969955, 2130969960};
  public static final int[] ATTRS_2130969734_TO_2130969736 = new int[]{2130969734, 2130969735, 2130969736};
  public static final int[] ATTRS_16843039_TO_2130969704 = new int[]{16843039, 2130968614, 2130968631, 2130968681, 2130968684, 2130968685, 2130969042, 2130969483, 2130969696, 2130969704};
  public static final int[] ATTRS_16842930_TO_2130969634 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969634};
  public static final int[] ATTRS_16842960_AND_2130968928 = new int[]{16842960, 2130968928};
  /**
   * Same six ids in the same order as ATTRS_16843036_TO_16843533 but a distinct array, so writing
   * an element of one leaves the other unchanged and == between them is false.
   */
  public static final int[] ATTRS_16843036_TO_16843533_COPY = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  public static final int[] ATTRS_16843161 = new int[]{16843161};
  public static final int[] ATTRS_2130968996 = new int[]{2130968996};
  public static final int[] ATTRS_16843044_TO_2130969963 = new int[]{16843044, 16843045, 16843074, 2130969719, 2130969741, 2130969792, 2130969793, 2130969795, 2130969906, 2130969907, 2130969908, 2130969952, 2130969962, 2130969963};
  public static final int[] ATTRS_2130969987 = new int[]{2130969987};
  public static final int[] ATTRS_16842754_TO_16843087 = new int[]{16842754, 16842994, 16843087};
  public static final int[] ATTRS_2130969796_TO_2130969823 = new int[]{2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969819, 2130969821, 2130969822, 2130969823};
  public static final int[] ATTRS_16842901_TO_2130969886 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969151, 2130969161, 2130969829, 2130969886};
  public static final int[] ATTRS_2130969881 = new int[]{2130969881};
  /**
   * Seventy-one ids in ascending order; 2130969696 and 2130969704 sit at positions 59 and 60, just
   * after the run 2130969636 to 2130969638.
   */
  public static final int[] ATTRS_16842766_TO_2130969788 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969076, 2130969077, 2130969081, 2130969204, 2130969205, 2130969206, 2130969207, 2130969212, 2130969213, 2130969214, 2130969215, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969623, 2130969624, 2130969625, 2130969636, 2130969637, 2130969638, 2130969696, 2130969704, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969786, 2130969787, 2130969788};
  public static final int[] ATTRS_16842804_TO_2130969065 = new int[]{16842804, 2130969064, 2130969065};
  public static final int[] ATTRS_16842927_TO_2130969930 = new int[]{16842927, 16843072, 2130968746, 2130968853, 2130968854, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130969423, 2130969425, 2130969484, 2130969504, 2130969569, 2130969570, 2130969634, 2130969781, 2130969783, 2130969784, 2130969918, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969929, 2130969930};
  public static final int[] ATTRS_16842804_TO_2130968684 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968684};
  /**
   * Twelve ids: the run 16843552 to 16843560, then 16843770, 16843840 and 2130969964.
   */
  public static final int[] ATTRS_16843552_TO_2130969964 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969964};
  public static final int[] ATTRS_16842960_TO_2130969967 = new int[]{16842960, 2130968651, 2130968924, 2130968925, 2130969037, 2130969306, 2130969558, 2130969613, 2130969749, 2130969965, 2130969967};
  public static final int[] ATTRS_2130968928_TO_2130969664 = new int[]{2130968928, 2130969661, 2130969662, 2130969663, 2130969664};
  public static final int[] ATTRS_16842752_TO_2130969896 = new int[]{16842752, 16842970, 2130969599, 2130969602, 2130969896};
  /**
   * Three ids, 16842964, 2130968684 and 2130968685; ATTRS_16842964_TO_2130969933 holds the same
   * three at positions 0, 6 and 7.
   */
  public static final int[] ATTRS_16842964_TO_2130968685 = new int[]{16842964, 2130968684, 2130968685};
  public static final int[] ATTRS_16842948 = new int[]{16842948};
  /**
   * Three ids, 16842960, 16842994 and 16842995; like every array field here it is final only as a
   * reference, so any code that reaches the public field can still reassign its elements, and all
   * readers see the change.
   */
  public static final int[] ATTRS_16842960_TO_16842995 = new int[]{16842960, 16842994, 16842995};
}
