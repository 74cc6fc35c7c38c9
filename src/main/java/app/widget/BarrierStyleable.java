/*
 * Holds attribute id arrays and position constants for reading styled XML attributes. BarrierView
 * passes ATTRS_ALL to obtainStyledAttributes and matches each TypedArray.getIndex result against
 * ATTRS_ALL_TYPE and ATTRS_ALL_ALLOWS_GONE_WIDGETS. Each constant is a position inside the array
 * its name starts with, not an attribute id. So ATTRS_ALL_INDEX_n and ATTRS_EXTENDED_INDEX_n both
 * equal n but address different arrays. The values inside every array are listed in ascending
 * order.
 */
package app.widget;

/**
 * The class is final and all its members are static, so it holds no per-instance state.
 */
public final class BarrierStyleable {
    /**
     * ATTRS_ALL_INDEX_26 picks entry 26 of ATTRS_ALL; counting from zero through the literal list,
     * that is 2130903526.
     */
    public static final int ATTRS_ALL_INDEX_26 = 26;
    /**
     * ATTRS_EXTENDED_INDEX_20 picks entry 20 of ATTRS_EXTENDED, which is 16843558, because
     * positions 13 to 22 hold the run 16843551 to 16843560.
     */
    public static final int ATTRS_EXTENDED_INDEX_20 = 20;
    public static final int ATTRS_EXTENDED_INDEX_74 = 74;
    public static final int ATTRS_ALL_INDEX_27 = 27;
    public static final int ATTRS_EXTENDED_INDEX_21 = 21;
    public static final int ATTRS_EXTENDED_INDEX_75 = 75;
    public static final int ATTRS_ALL_INDEX_28 = 28;
    public static final int ATTRS_EXTENDED_INDEX_22 = 22;
    public static final int ATTRS_EXTENDED_INDEX_76 = 76;
    public static final int ATTRS_ALL_INDEX_29 = 29;
    public static final int ATTRS_EXTENDED_INDEX_23 = 23;
    public static final int ATTRS_EXTENDED_INDEX_77 = 77;
    public static final int ATTRS_ALL_INDEX_30 = 30;
    public static final int ATTRS_EXTENDED_INDEX_24 = 24;
    public static final int ATTRS_EXTENDED_INDEX_78 = 78;
    public static final int ATTRS_ALL_INDEX_31 = 31;
    public static final int ATTRS_EXTENDED_INDEX_25 = 25;
    public static final int ATTRS_EXTENDED_INDEX_79 = 79;
    public static final int ATTRS_ALL_INDEX_32 = 32;
    public static final int ATTRS_EXTENDED_INDEX_26 = 26;
    public static final int ATTRS_ALL_INDEX_33 = 33;
    public static final int ATTRS_EXTENDED_INDEX_27 = 27;
    public static final int ATTRS_ALL_INDEX_34 = 34;
    public static final int ATTRS_EXTENDED_INDEX_28 = 28;
    public static final int ATTRS_ALL_INDEX_35 = 35;
    public static final int ATTRS_EXTENDED_INDEX_29 = 29;
    public static final int ATTRS_ALL_INDEX_36 = 36;
    public static final int ATTRS_EXTENDED_INDEX_30 = 30;
    public static final int ATTRS_ALL_INDEX_37 = 37;
    /**
     * No ATTRS_EXTENDED constant exists for positions 31 and 32, so the constants jump from 30 to
     * 33; positions 9 to 12 are skipped the same way.
     */
    public static final int ATTRS_EXTENDED_INDEX_33 = 33;
    public static final int ATTRS_ALL_INDEX_38 = 38;
    public static final int ATTRS_EXTENDED_INDEX_34 = 34;
    public static final int ATTRS_ALL_INDEX_39 = 39;
    public static final int ATTRS_EXTENDED_INDEX_35 = 35;
    public static final int ATTRS_ALL_INDEX_40 = 40;
    public static final int ATTRS_EXTENDED_INDEX_36 = 36;
    public static final int ATTRS_ALL_INDEX_41 = 41;
    public static final int ATTRS_EXTENDED_INDEX_37 = 37;
    public static final int ATTRS_ALL_INDEX_42 = 42;
    public static final int ATTRS_EXTENDED_INDEX_38 = 38;
    public static final int ATTRS_ALL_INDEX_43 = 43;
    public static final int ATTRS_EXTENDED_INDEX_39 = 39;
    public static final int ATTRS_ALL_INDEX_44 = 44;
    public static final int ATTRS_EXTENDED_INDEX_40 = 40;
    public static final int ATTRS_ALL_INDEX_45 = 45;
    public static final int ATTRS_EXTENDED_INDEX_41 = 41;
    public static final int ATTRS_ALL_INDEX_46 = 46;
    public static final int ATTRS_EXTENDED_INDEX_42 = 42;
    public static final int ATTRS_ALL_INDEX_47 = 47;
    public static final int ATTRS_EXTENDED_INDEX_43 = 43;
    public static final int ATTRS_ALL_INDEX_48 = 48;
    public static final int ATTRS_EXTENDED_INDEX_44 = 44;
    public static final int ATTRS_ALL_INDEX_49 = 49;
    public static final int ATTRS_EXTENDED_INDEX_45 = 45;
    public static final int ATTRS_ALL_INDEX_50 = 50;
    public static final int ATTRS_EXTENDED_INDEX_46 = 46;
    /**
     * Entry 51 of ATTRS_ALL is 2130903552. The list jumps there from 2130903550 at position 50, so
     * from this point a position no longer equals the value minus 2130903500.
     */
    public static final int ATTRS_ALL_INDEX_51 = 51;
    public static final int ATTRS_EXTENDED_INDEX_47 = 47;
    public static final int ATTRS_ALL_INDEX_52 = 52;
    public static final int ATTRS_EXTENDED_INDEX_48 = 48;
    /**
     * ATTRS_ALL positions 0 to 4 and 8 to 59 have INDEX constants; positions 5 and 6 carry names
     * instead, and position 7 has none.
     */
    public static final int ATTRS_ALL_INDEX_0 = 0;
    public static final int ATTRS_ALL_INDEX_53 = 53;
    public static final int ATTRS_EXTENDED_INDEX_49 = 49;
    public static final int ATTRS_ALL_INDEX_1 = 1;
    public static final int ATTRS_ALL_INDEX_54 = 54;
    public static final int ATTRS_EXTENDED_INDEX_50 = 50;
    public static final int ATTRS_ALL_INDEX_2 = 2;
    public static final int ATTRS_ALL_INDEX_55 = 55;
    public static final int ATTRS_EXTENDED_INDEX_51 = 51;
    public static final int ATTRS_ALL_INDEX_3 = 3;
    public static final int ATTRS_ALL_INDEX_56 = 56;
    public static final int ATTRS_EXTENDED_INDEX_52 = 52;
    public static final int ATTRS_ALL_INDEX_4 = 4;
    public static final int ATTRS_ALL_INDEX_57 = 57;
    public static final int ATTRS_EXTENDED_INDEX_53 = 53;
    /**
     * BarrierView reads position 5 with getBoolean, defaulting to true, and passes the result to
     * Barrier.setAllowsGoneWidget.
     */
    public static final int ATTRS_ALL_ALLOWS_GONE_WIDGETS = 5;
    public static final int ATTRS_ALL_INDEX_58 = 58;
    public static final int ATTRS_EXTENDED_INDEX_54 = 54;
    /**
     * BarrierView reads position 6 with getInt, default 0, and hands it to setType. That method
     * maps 5 and 6 to 0 or 1 by layout direction before calling Barrier.setBarrierType.
     */
    public static final int ATTRS_ALL_TYPE = 6;
    public static final int ATTRS_ALL_INDEX_59 = 59;
    public static final int ATTRS_EXTENDED_INDEX_55 = 55;
    /**
     * ATTRS_ALL_INDEX_8 is entry 8 of ATTRS_ALL, 2130903263, an id that ATTRS_EXTENDED does not
     * contain.
     */
    public static final int ATTRS_ALL_INDEX_8 = 8;
    public static final int ATTRS_EXTENDED_INDEX_56 = 56;
    public static final int ATTRS_ALL_INDEX_9 = 9;
    public static final int ATTRS_EXTENDED_INDEX_57 = 57;
    public static final int ATTRS_ALL_INDEX_10 = 10;
    /**
     * ATTRS_EXTENDED_INDEX_0 and ATTRS_ALL_INDEX_0 each name a first entry holding the same value,
     * 16842948, which is also the single entry of ATTRS_MIN.
     */
    public static final int ATTRS_EXTENDED_INDEX_0 = 0;
    public static final int ATTRS_EXTENDED_INDEX_58 = 58;
    public static final int ATTRS_ALL_INDEX_11 = 11;
    public static final int ATTRS_EXTENDED_INDEX_1 = 1;
    public static final int ATTRS_EXTENDED_INDEX_59 = 59;
    public static final int ATTRS_ALL_INDEX_12 = 12;
    public static final int ATTRS_EXTENDED_INDEX_2 = 2;
    public static final int ATTRS_EXTENDED_INDEX_60 = 60;
    public static final int ATTRS_ALL_INDEX_13 = 13;
    public static final int ATTRS_EXTENDED_INDEX_3 = 3;
    public static final int ATTRS_EXTENDED_INDEX_61 = 61;
    public static final int ATTRS_ALL_INDEX_14 = 14;
    public static final int ATTRS_EXTENDED_INDEX_4 = 4;
    public static final int ATTRS_EXTENDED_INDEX_62 = 62;
    public static final int ATTRS_ALL_INDEX_15 = 15;
    public static final int ATTRS_EXTENDED_INDEX_5 = 5;
    public static final int ATTRS_EXTENDED_INDEX_63 = 63;
    public static final int ATTRS_ALL_INDEX_16 = 16;
    public static final int ATTRS_EXTENDED_INDEX_6 = 6;
    public static final int ATTRS_EXTENDED_INDEX_64 = 64;
    public static final int ATTRS_ALL_INDEX_17 = 17;
    public static final int ATTRS_EXTENDED_INDEX_7 = 7;
    public static final int ATTRS_EXTENDED_INDEX_65 = 65;
    public static final int ATTRS_ALL_INDEX_18 = 18;
    public static final int ATTRS_EXTENDED_INDEX_8 = 8;
    public static final int ATTRS_EXTENDED_INDEX_66 = 66;
    public static final int ATTRS_ALL_INDEX_19 = 19;
    public static final int ATTRS_EXTENDED_INDEX_13 = 13;
    public static final int ATTRS_EXTENDED_INDEX_67 = 67;
    public static final int ATTRS_ALL_INDEX_20 = 20;
    public static final int ATTRS_EXTENDED_INDEX_14 = 14;
    public static final int ATTRS_EXTENDED_INDEX_68 = 68;
    public static final int ATTRS_ALL_INDEX_21 = 21;
    public static final int ATTRS_EXTENDED_INDEX_15 = 15;
    public static final int ATTRS_EXTENDED_INDEX_69 = 69;
    public static final int ATTRS_ALL_INDEX_22 = 22;
    public static final int ATTRS_EXTENDED_INDEX_16 = 16;
    public static final int ATTRS_EXTENDED_INDEX_70 = 70;
    public static final int ATTRS_ALL_INDEX_23 = 23;
    public static final int ATTRS_EXTENDED_INDEX_17 = 17;
    public static final int ATTRS_EXTENDED_INDEX_71 = 71;
    public static final int ATTRS_ALL_INDEX_24 = 24;
    public static final int ATTRS_EXTENDED_INDEX_18 = 18;
    public static final int ATTRS_EXTENDED_INDEX_72 = 72;
    public static final int ATTRS_ALL_INDEX_25 = 25;
    public static final int ATTRS_EXTENDED_INDEX_19 = 19;
    /**
     * ATTRS_EXTENDED_INDEX_73 is entry 73, 2130903553, because positions 72 to 79 hold 2130903552
     * to 2130903559.
     */
    public static final int ATTRS_EXTENDED_INDEX_73 = 73;
    /**
     * Holds 60 ids at positions 0 to 59. TypedArray.getIndex returns a position in this array, so
     * inserting or removing a value moves every later position, and each constant pointing past it
     * would have to shift too.
     */
    public static final int[] ATTRS_ALL = {
            16842948, 16843039, 16843040, 16843071, 16843072, 2130903121, 2130903122, 2130903189, 2130903263,
            2130903264, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516,
            2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524,
            2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532,
            2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540,
            2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548,
            2130903549, 2130903550, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557,
            2130903558, 2130903559, 2130903562
    };
    /**
     * Two ids with no position constants; they sit at positions 0 and 1.
     */
    public static final int[] ATTRS_SUBSET = {
            2130903265,
            2130903366
    };
    /**
     * Holds 80 ids at positions 0 to 79. Values shared with ATTRS_ALL sit at other positions here:
     * 2130903510 is entry 10 of ATTRS_ALL but entry 31 of ATTRS_EXTENDED, so the two families of
     * constants are not interchangeable.
     */
    public static final int[] ATTRS_EXTENDED = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903121, 2130903122, 2130903189, 2130903264, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559};
    /**
     * A single-id array; 16842948 is also the first entry of both ATTRS_ALL and ATTRS_EXTENDED.
     */
    public static final int[] ATTRS_MIN = {16842948};
}
