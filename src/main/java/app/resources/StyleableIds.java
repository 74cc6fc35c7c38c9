/*
 * Holds fixed tables of int ids, one public static final array per field, with no methods and no
 * state beyond the arrays. Each array is built once when the class is initialized, and every user
 * of a field reads that same array object. In every non-empty array the values rise strictly, so
 * values in the lower band (about 16.8 million) always come before those in the upper band (about
 * 2.13 billion). Several arrays repeat or contain the contents of others, yet each initializer
 * creates its own distinct object.
 */
package app.resources;

/**
 * Attribute id arrays used when reading styled attributes.
 */
public final class StyleableIds {

    /**
     * Six upper-band values in rising order. Code that reads an entry by its position depends on
     * this order: inserting a value before 2130903632 would move 2130903632 from index 3 to index
     * 4.
     */
    public static final int[] attrIdsGroup1 = {2130903465, 2130903466, 2130903629, 2130903632, 2130903635, 2130903637};
    /**
     * A single entry, so 0 is the only valid index.
     */
    public static final int[] attrIdsGroup2 = {2130903463};
    /**
     * Holds 29 entries written four to a line. The run 2130903267 to 2130903272 is six consecutive
     * values, and attrIdsGroup119 repeats that same run.
     */
    public static final int[] attrIdsGroup3 = {2130903105, 2130903112, 2130903113, 2130903267, 2130903268, 2130903269,
            2130903270, 2130903271, 2130903272, 2130903332, 2130903343, 2130903344,
            2130903363, 2130903430, 2130903436, 2130903444, 2130903445, 2130903448, 2130903464, 2130903481, 2130903587, 2130903641,
            2130903675, 2130903682, 2130903683, 2130903830, 2130903833, 2130903917, 2130903927};
    /**
     * The single value 16842931 is also the first entry of attrIdsGroup43 and attrIdsGroup66.
     */
    public static final int[] attrIdsGroup4 = {16842931};
    /**
     * 16843071 also appears in attrIdsGroup29, attrIdsGroup39, attrIdsGroup41 and attrIdsGroup120.
     */
    public static final int[] attrIdsGroup5 = {16843071};
    /**
     * An empty array with length 0. A loop over it runs zero times, and any indexed read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrIdsGroup6 = {};
    /**
     * Five of these six values are also in attrIdsGroup3, but 2130903234 is not.
     */
    public static final int[] attrIdsGroup7 = {2130903105, 2130903112, 2130903234, 2130903430, 2130903833, 2130903927};
    /**
     * Two upper-band values: 2130903383 at index 0 and 2130903467 at index 1.
     */
    public static final int[] attrIdsGroup8 = {2130903383, 2130903467};
    /**
     * Three consecutive values, 2130903080 through 2130903082, at indices 0 to 2.
     */
    public static final int[] attrIdsGroup9 = {2130903080, 2130903081, 2130903082};
    /**
     * One lower-band value comes first and seven upper-band values follow, as rising order
     * requires. Index 0 is therefore 16842994, and 2130903163 sits at index 1.
     */
    public static final int[] attrIdsGroup10 = {
            16842994,
            2130903163,
            2130903164,
            2130903576,
            2130903577,
            2130903638,
            2130903792,
            2130903798
    };
    /**
     * Lower-band values only. The contents equal attrIdsGroup108 element for element, but the two
     * fields hold separate objects, so == between them is false while Arrays.equals is true.
     */
    public static final int[] attrIdsGroup11 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * 16843161 is also the only entry of attrIdsGroup109 and the first entry of attrIdsGroup13.
     */
    public static final int[] attrIdsGroup12 = {16842960, 16843161};
    /**
     * Four lower-band values. The first, 16843161, is shared with attrIdsGroup12.
     */
    public static final int[] attrIdsGroup13 = {
            16843161,
            16843849,
            16843850,
            16843851
    };
    /**
     * Three lower-band values are followed by five upper-band values. 2130903363 lands at index 3
     * because all the lower-band values sort ahead of it.
     */
    public static final int[] attrIdsGroup14 = {
            16842964,
            16843919,
            16844096,
            2130903363,
            2130903384,
            2130903566,
            2130903567,
            2130903824
    };
    /**
     * Four upper-band values in a 2130903818 to 2130903822 span that skips 2130903820.
     */
    public static final int[] attrIdsGroup15 = {
            2130903818,
            2130903819,
            2130903821,
            2130903822
    };
    /**
     * Two upper-band values, 2130903563 and 2130903564, adjacent in value.
     */
    public static final int[] attrIdsGroup16 = {2130903563, 2130903564};
    /**
     * One lower-band value leads three upper-band values.
     */
    public static final int[] attrIdsGroup17 = {16843033, 2130903810, 2130903915, 2130903916};
    /**
     * Same layout as attrIdsGroup17: one lower-band value followed by three upper-band values.
     */
    public static final int[] attrIdsGroup18 = {16843074, 2130903911, 2130903912, 2130903913};
    /**
     * Seven lower-band values only. 16842804 at index 0 also leads attrIdsGroup20, attrIdsGroup30,
     * attrIdsGroup82, attrIdsGroup118 and attrIdsGroup120.
     */
    public static final int[] attrIdsGroup19 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Holds 21 entries. The last four, 2130903410, 2130903419, 2130903869 and 2130903897, are also
     * the last four of attrIdsGroup115.
     */
    public static final int[] attrIdsGroup20 = {
            16842804,
            2130903099,
            2130903100,
            2130903101,
            2130903102,
            2130903103,
            2130903348,
            2130903349,
            2130903350,
            2130903351,
            2130903353,
            2130903354,
            2130903355,
            2130903356,
            2130903407,
            2130903410,
            2130903419,
            2130903502,
            2130903570,
            2130903869,
            2130903897
    };
    /**
     * The largest array here, with 127 entries: two lower-band values at indices 0 and 1, then 125
     * upper-band values. A new value placed in its sorted position shifts the index of every entry
     * after it by one.
     */
    public static final int[] attrIdsGroup21 = {
            16842839,
            16842926,
            2130903043,
            2130903044,
            2130903045,
            2130903046,
            2130903047,
            2130903048,
            2130903049,
            2130903050,
            2130903051,
            2130903052,
            2130903053,
            2130903054,
            2130903055,
            2130903057,
            2130903058,
            2130903059,
            2130903060,
            2130903061,
            2130903062,
            2130903063,
            2130903064,
            2130903065,
            2130903066,
            2130903067,
            2130903068,
            2130903069,
            2130903070,
            2130903071,
            2130903072,
            2130903073,
            2130903074,
            2130903075,
            2130903079,
            2130903085,
            2130903086,
            2130903087,
            2130903088,
            2130903098,
            2130903138,
            2130903156,
            2130903157,
            2130903158,
            2130903159,
            2130903160,
            2130903166,
            2130903167,
            2130903190,
            2130903197,
            2130903240,
            2130903241,
            2130903242,
            2130903243,
            2130903244,
            2130903245,
            2130903246,
            2130903253,
            2130903254,
            2130903261,
            2130903279,
            2130903340,
            2130903341,
            2130903342,
            2130903345,
            2130903347,
            2130903358,
            2130903359,
            2130903360,
            2130903361,
            2130903362,
            2130903444,
            2130903460,
            2130903572,
            2130903573,
            2130903574,
            2130903575,
            2130903578,
            2130903579,
            2130903580,
            2130903581,
            2130903582,
            2130903583,
            2130903584,
            2130903585,
            2130903586,
            2130903654,
            2130903655,
            2130903656,
            2130903674,
            2130903676,
            2130903692,
            2130903694,
            2130903695,
            2130903696,
            2130903775,
            2130903776,
            2130903777,
            2130903778,
            2130903807,
            2130903808,
            2130903841,
            2130903880,
            2130903882,
            2130903883,
            2130903884,
            2130903886,
            2130903887,
            2130903888,
            2130903889,
            2130903892,
            2130903893,
            2130903929,
            2130903930,
            2130903931,
            2130903932,
            2130903954,
            2130903957,
            2130903958,
            2130903959,
            2130903960,
            2130903961,
            2130903962,
            2130903963,
            2130903964,
            2130903965,
            2130903966
    };
    /**
     * The single value 2130903699 also appears inside attrIdsGroup88.
     */
    public static final int[] attrIdsGroup22 = {2130903699};
    /**
     * Seven upper-band values with wide gaps between them; no two are consecutive.
     */
    public static final int[] attrIdsGroup23 = {
            2130903106,
            2130903116,
            2130903118,
            2130903446,
            2130903628,
            2130903644,
            2130903953
    };
    /**
     * Holds 11 entries. The last three, 2130903648, 2130903650 and 2130903651, form the whole of
     * attrIdsGroup63.
     */
    public static final int[] attrIdsGroup24 = {
            2130903114,
            2130903363,
            2130903394,
            2130903395,
            2130903396,
            2130903397,
            2130903398,
            2130903437,
            2130903648,
            2130903650,
            2130903651
    };
    /**
     * Holds 12 entries. It shares 2130903114 and 2130903363 at its front with attrIdsGroup24 but
     * diverges after that.
     */
    public static final int[] attrIdsGroup25 = {
            2130903114,
            2130903363,
            2130903473,
            2130903476,
            2130903478,
            2130903479,
            2130903482,
            2130903494,
            2130903495,
            2130903496,
            2130903501,
            2130903634
    };
    /**
     * Holds 13 entries with one lower-band value first. 16843840 also appears among the lower-band
     * values of attrIdsGroup41.
     */
    public static final int[] attrIdsGroup26 = {
            16843840,
            2130903114,
            2130903125,
            2130903126,
            2130903127,
            2130903128,
            2130903129,
            2130903131,
            2130903132,
            2130903133,
            2130903424,
            2130903780,
            2130903783
    };
    /**
     * A single upper-band entry.
     */
    public static final int[] attrIdsGroup27 = {2130903089};
    /**
     * Two upper-band values.
     */
    public static final int[] attrIdsGroup28 = {2130903691, 2130903785};
    /**
     * Holds 13 entries. The opening pair 16843071 and 16843072 also appears, in the same order, in
     * attrIdsGroup39 and attrIdsGroup41.
     */
    public static final int[] attrIdsGroup29 = {
            16843071,
            16843072,
            2130903170,
            2130903171,
            2130903172,
            2130903174,
            2130903175,
            2130903176,
            2130903273,
            2130903274,
            2130903275,
            2130903276,
            2130903277
    };
    /**
     * Holds 41 entries: six lower-band values at indices 0 to 5, then 35 upper-band values. The
     * pair 2130903780 and 2130903783 is the whole of attrIdsGroup80.
     */
    public static final int[] attrIdsGroup30 = {
            16842804,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130903193,
            2130903194,
            2130903195,
            2130903196,
            2130903198,
            2130903199,
            2130903200,
            2130903202,
            2130903203,
            2130903204,
            2130903205,
            2130903206,
            2130903207,
            2130903208,
            2130903213,
            2130903214,
            2130903215,
            2130903217,
            2130903227,
            2130903228,
            2130903229,
            2130903230,
            2130903231,
            2130903232,
            2130903233,
            2130903375,
            2130903435,
            2130903449,
            2130903453,
            2130903702,
            2130903780,
            2130903783,
            2130903790,
            2130903894,
            2130903898
    };
    /**
     * Seven upper-band values. 2130903779 and 2130903800 are shared with attrIdsGroup74.
     */
    public static final int[] attrIdsGroup31 = {2130903192, 2130903209, 2130903210, 2130903211, 2130903779, 2130903799, 2130903800};
    /**
     * Four consecutive values, 2130903223 through 2130903226.
     */
    public static final int[] attrIdsGroup32 = {2130903223, 2130903224, 2130903225, 2130903226};
    /**
     * Ten consecutive values, 2130903179 through 2130903188. Entry i equals 2130903179 plus i.
     */
    public static final int[] attrIdsGroup33 = {
            2130903179,
            2130903180,
            2130903181,
            2130903182,
            2130903183,
            2130903184,
            2130903185,
            2130903186,
            2130903187,
            2130903188
    };
    /**
     * Holds 17 upper-band entries, including the consecutive run 2130903385 to 2130903391.
     */
    public static final int[] attrIdsGroup34 = {
            2130903237,
            2130903238,
            2130903278,
            2130903385,
            2130903386,
            2130903387,
            2130903388,
            2130903389,
            2130903390,
            2130903391,
            2130903631,
            2130903765,
            2130903767,
            2130903825,
            2130903917,
            2130903918,
            2130903928
    };
    /**
     * Two adjacent upper-band values.
     */
    public static final int[] attrIdsGroup35 = {2130903508, 2130903509};
    /**
     * Holds 13 upper-band entries, among them the run 2130903662 to 2130903666.
     */
    public static final int[] attrIdsGroup36 = {
            2130903091,
            2130903092,
            2130903134,
            2130903339,
            2130903468,
            2130903568,
            2130903569,
            2130903662,
            2130903663,
            2130903664,
            2130903665,
            2130903666,
            2130903956
    };
    /**
     * Two lower-band values followed by one upper-band value.
     */
    public static final int[] attrIdsGroup37 = {16843173, 16843551, 2130903090};
    /**
     * One lower-band value leads three upper-band values.
     */
    public static final int[] attrIdsGroup38 = {
            16843015,
            2130903161,
            2130903168,
            2130903169
    };
    /**
     * Holds 60 entries: five lower-band values, then 55 upper-band ones. The run 2130903510 to
     * 2130903550 continues at 2130903552 and skips 2130903551; 2130903551, 2130903560 and
     * 2130903561 appear in attrIdsGroup43.
     */
    public static final int[] attrIdsGroup39 = {
            16842948,
            16843039,
            16843040,
            16843071,
            16843072,
            2130903121,
            2130903122,
            2130903189,
            2130903263,
            2130903264,
            2130903510,
            2130903511,
            2130903512,
            2130903513,
            2130903514,
            2130903515,
            2130903516,
            2130903517,
            2130903518,
            2130903519,
            2130903520,
            2130903521,
            2130903522,
            2130903523,
            2130903524,
            2130903525,
            2130903526,
            2130903527,
            2130903528,
            2130903529,
            2130903530,
            2130903531,
            2130903532,
            2130903533,
            2130903534,
            2130903535,
            2130903536,
            2130903537,
            2130903538,
            2130903539,
            2130903540,
            2130903541,
            2130903542,
            2130903543,
            2130903544,
            2130903545,
            2130903546,
            2130903547,
            2130903548,
            2130903549,
            2130903550,
            2130903552,
            2130903553,
            2130903554,
            2130903555,
            2130903556,
            2130903557,
            2130903558,
            2130903559,
            2130903562
    };
    /**
     * Two upper-band values.
     */
    public static final int[] attrIdsGroup40 = {2130903265, 2130903366};
    /**
     * Holds 80 entries: 27 lower-band, then 53 upper-band. The upper part matches that of
     * attrIdsGroup39 except that it lacks 2130903263 and 2130903562, so the two arrays line up at
     * different indices.
     */
    public static final int[] attrIdsGroup41 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130903121,
            2130903122,
            2130903189,
            2130903264,
            2130903510,
            2130903511,
            2130903512,
            2130903513,
            2130903514,
            2130903515,
            2130903516,
            2130903517,
            2130903518,
            2130903519,
            2130903520,
            2130903521,
            2130903522,
            2130903523,
            2130903524,
            2130903525,
            2130903526,
            2130903527,
            2130903528,
            2130903529,
            2130903530,
            2130903531,
            2130903532,
            2130903533,
            2130903534,
            2130903535,
            2130903536,
            2130903537,
            2130903538,
            2130903539,
            2130903540,
            2130903541,
            2130903542,
            2130903543,
            2130903544,
            2130903545,
            2130903546,
            2130903547,
            2130903548,
            2130903549,
            2130903550,
            2130903552,
            2130903553,
            2130903554,
            2130903555,
            2130903556,
            2130903557,
            2130903558,
            2130903559
    };
    /**
     * Two upper-band values.
     */
    public static final int[] attrIdsGroup42 = {2130903498, 2130903823};
    /**
     * One lower-band value, then six upper-band ones. The values 2130903551, 2130903560 and
     * 2130903561 are exactly those absent from the long run in attrIdsGroup39.
     */
    public static final int[] attrIdsGroup43 = {
            16842931,
            2130903505,
            2130903506,
            2130903507,
            2130903551,
            2130903560,
            2130903561
    };
    /**
     * Thirty-two consecutive values, 2130903299 through 2130903330, so entry i equals 2130903299
     * plus i. The next value, 2130903331, is held alone by attrIdsGroup45.
     */
    public static final int[] attrIdsGroup44 = {
            2130903299,
            2130903300,
            2130903301,
            2130903302,
            2130903303,
            2130903304,
            2130903305,
            2130903306,
            2130903307,
            2130903308,
            2130903309,
            2130903310,
            2130903311,
            2130903312,
            2130903313,
            2130903314,
            2130903315,
            2130903316,
            2130903317,
            2130903318,
            2130903319,
            2130903320,
            2130903321,
            2130903322,
            2130903323,
            2130903324,
            2130903325,
            2130903326,
            2130903327,
            2130903328,
            2130903329,
            2130903330
    };
    /**
     * The single value 2130903331, one past the last entry of attrIdsGroup44.
     */
    public static final int[] attrIdsGroup45 = {2130903331};
    /**
     * Holds 13 entries. Every one of them also appears in attrIdsGroup87 and in attrIdsGroup88.
     */
    public static final int[] attrIdsGroup46 = {
            2130903083,
            2130903084,
            2130903120,
            2130903155,
            2130903670,
            2130903671,
            2130903768,
            2130903769,
            2130903770,
            2130903771,
            2130903772,
            2130903936,
            2130903946
    };
    /**
     * Eight upper-band values.
     */
    public static final int[] attrIdsGroup47 = {
            2130903096,
            2130903097,
            2130903119,
            2130903239,
            2130903352,
            2130903423,
            2130903806,
            2130903901
    };
    /**
     * Five upper-band values. 2130903363 also occurs in several other arrays, such as
     * attrIdsGroup24 and attrIdsGroup50.
     */
    public static final int[] attrIdsGroup48 = {2130903363, 2130903392, 2130903435, 2130903790, 2130903796};
    /**
     * Two adjacent values. The first, 2130903123, is also the single entry of attrIdsGroup51.
     */
    public static final int[] attrIdsGroup49 = {2130903123, 2130903124};
    /**
     * Holds 17 entries, one lower-band value first. It contains the 2130903780 and 2130903783
     * pair.
     */
    public static final int[] attrIdsGroup50 = {
            16842766,
            2130903114,
            2130903115,
            2130903137,
            2130903363,
            2130903375,
            2130903399,
            2130903400,
            2130903435,
            2130903447,
            2130903630,
            2130903681,
            2130903702,
            2130903780,
            2130903783,
            2130903790,
            2130903947
    };
    /**
     * Single entry, equal to index 0 of attrIdsGroup49.
     */
    public static final int[] attrIdsGroup51 = {2130903123};
    /**
     * Two upper-band values.
     */
    public static final int[] attrIdsGroup52 = {2130903490, 2130903571};
    /**
     * Seven consecutive values, 2130903411 through 2130903417.
     */
    public static final int[] attrIdsGroup53 = {
            2130903411,
            2130903412,
            2130903413,
            2130903414,
            2130903415,
            2130903416,
            2130903417
    };
    /**
     * Five lower-band values followed by five upper-band ones. 2130903419 is also in
     * attrIdsGroup20 and attrIdsGroup115.
     */
    public static final int[] attrIdsGroup54 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903409,
            2130903418,
            2130903419,
            2130903420,
            2130903945
    };
    /**
     * Two lower-band values, then one upper-band value.
     */
    public static final int[] attrIdsGroup55 = {16843017, 16843264, 2130903421};
    /**
     * Three lower-band values. attrIdsGroup57 holds the same values minus 16842960, so 16842961
     * sits at index 2 here but at index 1 there.
     */
    public static final int[] attrIdsGroup56 = {
            16842755,
            16842960,
            16842961
    };
    /**
     * A two-entry subset of attrIdsGroup56.
     */
    public static final int[] attrIdsGroup57 = {16842755, 16842961};
    /**
     * Four consecutive values, 2130903219 to 2130903222, followed by 2130903684.
     */
    public static final int[] attrIdsGroup58 = {
            2130903219,
            2130903220,
            2130903221,
            2130903222,
            2130903684
    };
    /**
     * Two upper-band values.
     */
    public static final int[] attrIdsGroup59 = {2130903425, 2130903472};
    /**
     * Two upper-band values.
     */
    public static final int[] attrIdsGroup60 = {2130903422, 2130903589};
    /**
     * Twelve lower-band values and no upper-band ones.
     */
    public static final int[] attrIdsGroup61 = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    /**
     * Two lower-band values.
     */
    public static final int[] attrIdsGroup62 = {16843173, 16844052};
    /**
     * Equals the last three entries of attrIdsGroup24 but is a separate array with its own indices
     * 0 to 2.
     */
    public static final int[] attrIdsGroup63 = {2130903648, 2130903650, 2130903651};
    /**
     * Holds only 16842948, the same contents as attrIdsGroup124 in a separate object. 16842948
     * also opens attrIdsGroup39, attrIdsGroup41 and attrIdsGroup94.
     */
    public static final int[] attrIdsGroup64 = {16842948};
    /**
     * Five lower-band values, then four upper-band ones.
     */
    public static final int[] attrIdsGroup65 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130903344,
            2130903346,
            2130903633,
            2130903788
    };
    /**
     * Four lower-band values. Index 0 is 16842931, the value held alone by attrIdsGroup4.
     */
    public static final int[] attrIdsGroup66 = {16842931, 16842996, 16842997, 16843137};
    /**
     * Two adjacent lower-band values.
     */
    public static final int[] attrIdsGroup67 = {16843436, 16843437};
    /**
     * Three upper-band values.
     */
    public static final int[] attrIdsGroup68 = {
            2130903218,
            2130903458,
            2130903459
    };
    /**
     * Sixteen consecutive values, 2130903590 through 2130903605. attrIdsGroup71 carries on from
     * 2130903606.
     */
    public static final int[] attrIdsGroup69 = {
            2130903590,
            2130903591,
            2130903592,
            2130903593,
            2130903594,
            2130903595,
            2130903596,
            2130903597,
            2130903598,
            2130903599,
            2130903600,
            2130903601,
            2130903602,
            2130903603,
            2130903604,
            2130903605
    };
    /**
     * Four consecutive values, 2130903107 through 2130903110.
     */
    public static final int[] attrIdsGroup70 = {
            2130903107,
            2130903108,
            2130903109,
            2130903110
    };
    /**
     * Five consecutive values, 2130903606 through 2130903610, directly after the range of
     * attrIdsGroup69.
     */
    public static final int[] attrIdsGroup71 = {
            2130903606,
            2130903607,
            2130903608,
            2130903609,
            2130903610
    };
    /**
     * The single value 16843296 is also present in attrIdsGroup98.
     */
    public static final int[] attrIdsGroup72 = {16843296};
    /**
     * Holds 21 entries: six lower-band values, then fifteen upper-band ones.
     */
    public static final int[] attrIdsGroup73 = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130903114,
            2130903115,
            2130903287,
            2130903363,
            2130903448,
            2130903450,
            2130903451,
            2130903452,
            2130903454,
            2130903455,
            2130903702,
            2130903780,
            2130903783,
            2130903826,
            2130903827
    };
    /**
     * Three upper-band values. The last two are shared with attrIdsGroup31.
     */
    public static final int[] attrIdsGroup74 = {2130903191, 2130903779, 2130903800};
    /**
     * One lower-band value leads eight upper-band values, ending with the run 2130903967 to
     * 2130903969.
     */
    public static final int[] attrIdsGroup75 = {
            16843277,
            2130903333,
            2130903334,
            2130903335,
            2130903336,
            2130903693,
            2130903967,
            2130903968,
            2130903969
    };
    /**
     * Opens with the four consecutive lower-band values 16843191 to 16843194, the same run found
     * in attrIdsGroup73.
     */
    public static final int[] attrIdsGroup76 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130903474,
            2130903483,
            2130903484,
            2130903491,
            2130903492,
            2130903496
    };
    /**
     * Ten entries, with one lower-band value first.
     */
    public static final int[] attrIdsGroup77 = {
            16843237,
            2130903173,
            2130903193,
            2130903195,
            2130903702,
            2130903780,
            2130903783,
            2130903820,
            2130903826,
            2130903827
    };
    /**
     * The same two values as attrIdsGroup79, each held in its own array object.
     */
    public static final int[] attrIdsGroup78 = {2130903168, 2130903948};
    /**
     * Matches attrIdsGroup78 element for element. 2130903948 is also the single entry of
     * attrIdsGroup112.
     */
    public static final int[] attrIdsGroup79 = {2130903168, 2130903948};
    /**
     * This pair recurs inside attrIdsGroup26, attrIdsGroup30, attrIdsGroup50, attrIdsGroup73,
     * attrIdsGroup77, attrIdsGroup100 and attrIdsGroup117.
     */
    public static final int[] attrIdsGroup80 = {2130903780, 2130903783};
    /**
     * One lower-band value, then one upper-band value.
     */
    public static final int[] attrIdsGroup81 = {16844159, 2130903570};
    /**
     * Equals attrIdsGroup81 with 16842804 added at the front. As a result, 2130903570 is at index
     * 1 in attrIdsGroup81 but at index 2 here.
     */
    public static final int[] attrIdsGroup82 = {16842804, 16844159, 2130903570};
    /**
     * Six lower-band values only.
     */
    public static final int[] attrIdsGroup83 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    /**
     * Holds 23 entries: thirteen lower-band values, then ten upper-band ones.
     */
    public static final int[] attrIdsGroup84 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130903056,
            2130903076,
            2130903078,
            2130903093,
            2130903266,
            2130903454,
            2130903455,
            2130903645,
            2130903786,
            2130903934
    };
    /**
     * Seven lower-band values, then two upper-band ones.
     */
    public static final int[] attrIdsGroup85 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130903680,
            2130903828
    };
    /**
     * Holds 21 entries: three lower-band values, then eighteen upper-band ones.
     */
    public static final int[] attrIdsGroup86 = {
            16842964,
            16842973,
            16843039,
            2130903363,
            2130903429,
            2130903473,
            2130903475,
            2130903477,
            2130903478,
            2130903479,
            2130903480,
            2130903483,
            2130903484,
            2130903485,
            2130903486,
            2130903487,
            2130903488,
            2130903489,
            2130903493,
            2130903496,
            2130903634
    };
    /**
     * Holds 20 entries. It contains every value of attrIdsGroup46, and every one of its own values
     * is in attrIdsGroup88.
     */
    public static final int[] attrIdsGroup87 = {
            2130903083,
            2130903084,
            2130903120,
            2130903155,
            2130903280,
            2130903406,
            2130903670,
            2130903671,
            2130903698,
            2130903701,
            2130903768,
            2130903769,
            2130903770,
            2130903771,
            2130903772,
            2130903794,
            2130903795,
            2130903914,
            2130903936,
            2130903946
    };
    /**
     * Holds 33 upper-band entries and contains all of attrIdsGroup87.
     */
    public static final int[] attrIdsGroup88 = {
            2130903083,
            2130903084,
            2130903104,
            2130903120,
            2130903155,
            2130903280,
            2130903338,
            2130903406,
            2130903438,
            2130903439,
            2130903497,
            2130903670,
            2130903671,
            2130903672,
            2130903698,
            2130903699,
            2130903701,
            2130903768,
            2130903769,
            2130903770,
            2130903771,
            2130903772,
            2130903793,
            2130903794,
            2130903795,
            2130903797,
            2130903838,
            2130903914,
            2130903936,
            2130903946,
            2130903949,
            2130903950,
            2130903951
    };
    /**
     * Two lower-band values, then one upper-band value.
     */
    public static final int[] attrIdsGroup89 = {16843126, 16843465, 2130903646};
    /**
     * A single upper-band entry.
     */
    public static final int[] attrIdsGroup90 = {2130903817};
    /**
     * Holds 46 entries drawn from 2130903715 to 2130903763. That range has 49 values; the three
     * left out, 2130903728, 2130903735 and 2130903759, form attrIdsGroup121.
     */
    public static final int[] attrIdsGroup91 = {
            2130903715,
            2130903716,
            2130903717,
            2130903718,
            2130903719,
            2130903720,
            2130903721,
            2130903722,
            2130903723,
            2130903724,
            2130903725,
            2130903726,
            2130903727,
            2130903729,
            2130903730,
            2130903731,
            2130903732,
            2130903733,
            2130903734,
            2130903736,
            2130903737,
            2130903738,
            2130903739,
            2130903740,
            2130903741,
            2130903742,
            2130903743,
            2130903744,
            2130903745,
            2130903746,
            2130903747,
            2130903748,
            2130903749,
            2130903750,
            2130903751,
            2130903752,
            2130903753,
            2130903754,
            2130903755,
            2130903756,
            2130903757,
            2130903758,
            2130903760,
            2130903761,
            2130903762,
            2130903763
    };
    /**
     * A single upper-band entry.
     */
    public static final int[] attrIdsGroup92 = {2130903952};
    /**
     * Two upper-band values.
     */
    public static final int[] attrIdsGroup93 = {2130903647, 2130903653};
    /**
     * Three lower-band values, then nine upper-band ones, including the run 2130903401 to
     * 2130903405.
     */
    public static final int[] attrIdsGroup94 = {
            16842948,
            16842987,
            16842993,
            2130903401,
            2130903402,
            2130903403,
            2130903404,
            2130903405,
            2130903504,
            2130903700,
            2130903805,
            2130903811
    };
    /**
     * One lower-band value, then twelve consecutive values from 2130903703 to 2130903714.
     */
    public static final int[] attrIdsGroup95 = {
            16843037,
            2130903703,
            2130903704,
            2130903705,
            2130903706,
            2130903707,
            2130903708,
            2130903709,
            2130903710,
            2130903711,
            2130903712,
            2130903713,
            2130903714
    };
    /**
     * A single upper-band entry.
     */
    public static final int[] attrIdsGroup96 = {2130903469};
    /**
     * A single upper-band entry.
     */
    public static final int[] attrIdsGroup97 = {2130903130};
    /**
     * Holds 17 entries: four lower-band values, then thirteen upper-band ones.
     */
    public static final int[] attrIdsGroup98 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130903227,
            2130903262,
            2130903337,
            2130903426,
            2130903456,
            2130903503,
            2130903689,
            2130903690,
            2130903773,
            2130903774,
            2130903829,
            2130903837,
            2130903955
    };
    /**
     * Covers 2130903282 to 2130903292 but skips 2130903287, so the entries after that gap are
     * offset by one from a plain count.
     */
    public static final int[] attrIdsGroup99 = {
            2130903282,
            2130903283,
            2130903284,
            2130903285,
            2130903286,
            2130903288,
            2130903289,
            2130903290,
            2130903291,
            2130903292
    };
    /**
     * Four upper-band values, made of two adjacent pairs.
     */
    public static final int[] attrIdsGroup100 = {2130903780, 2130903783, 2130903826, 2130903827};
    /**
     * Three upper-band values.
     */
    public static final int[] attrIdsGroup101 = {2130903165, 2130903257, 2130903764};
    /**
     * Ten upper-band values, including the run 2130903685 to 2130903688.
     */
    public static final int[] attrIdsGroup102 = {
            2130903178,
            2130903457,
            2130903461,
            2130903462,
            2130903565,
            2130903685,
            2130903686,
            2130903687,
            2130903688,
            2130903935
    };
    /**
     * Holds 19 entries: five lower-band values, then fourteen upper-band ones.
     */
    public static final int[] attrIdsGroup103 = {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130903427,
            2130903428,
            2130903499,
            2130903500,
            2130903902,
            2130903903,
            2130903904,
            2130903908,
            2130903909,
            2130903910,
            2130903938,
            2130903939,
            2130903940,
            2130903941
    };
    /**
     * Three consecutive values, 2130903802 through 2130903804.
     */
    public static final int[] attrIdsGroup104 = {
            2130903802,
            2130903803,
            2130903804
    };
    /**
     * One lower-band value, then seven upper-band ones.
     */
    public static final int[] attrIdsGroup105 = {
            16843039,
            2130903077,
            2130903094,
            2130903111,
            2130903114,
            2130903115,
            2130903363,
            2130903626
    };
    /**
     * Two adjacent upper-band values.
     */
    public static final int[] attrIdsGroup106 = {2130903041, 2130903042};
    /**
     * Four lower-band values, then one upper-band value.
     */
    public static final int[] attrIdsGroup107 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130903675
    };
    /**
     * Same contents as attrIdsGroup11 but a separate object, so a write to one array leaves the
     * other unchanged.
     */
    public static final int[] attrIdsGroup108 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * The single value 16843161, which also appears in attrIdsGroup12 and attrIdsGroup13.
     */
    public static final int[] attrIdsGroup109 = {16843161};
    /**
     * Five upper-band values.
     */
    public static final int[] attrIdsGroup110 = {
            2130903135,
            2130903136,
            2130903154,
            2130903787,
            2130903789
    };
    /**
     * Holds 14 entries: three lower-band values, then eleven upper-band ones.
     */
    public static final int[] attrIdsGroup111 = {
            16843044,
            16843045,
            16843074,
            2130903791,
            2130903809,
            2130903839,
            2130903840,
            2130903842,
            2130903905,
            2130903906,
            2130903907,
            2130903937,
            2130903942,
            2130903943
    };
    /**
     * The single value 2130903948, which is also the second entry of attrIdsGroup78 and
     * attrIdsGroup79.
     */
    public static final int[] attrIdsGroup112 = {2130903948};
    /**
     * Three lower-band values only.
     */
    public static final int[] attrIdsGroup113 = {16842754, 16842994, 16843087};
    /**
     * Holds 25 entries: 2130903843 through 2130903864, then 2130903866 through 2130903868. It
     * skips 2130903865.
     */
    public static final int[] attrIdsGroup114 = {
            2130903843,
            2130903844,
            2130903845,
            2130903846,
            2130903847,
            2130903848,
            2130903849,
            2130903850,
            2130903851,
            2130903852,
            2130903853,
            2130903854,
            2130903855,
            2130903856,
            2130903857,
            2130903858,
            2130903859,
            2130903860,
            2130903861,
            2130903862,
            2130903863,
            2130903864,
            2130903866,
            2130903867,
            2130903868
    };
    /**
     * Holds 16 entries: twelve lower-band values, then the same four upper-band values that end
     * attrIdsGroup20.
     */
    public static final int[] attrIdsGroup115 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130903410,
            2130903419,
            2130903869,
            2130903897
    };
    /**
     * A single upper-band entry.
     */
    public static final int[] attrIdsGroup116 = {2130903895};
    /**
     * Holds 62 entries: three lower-band values, then 59 upper-band ones grouped in several
     * consecutive runs.
     */
    public static final int[] attrIdsGroup117 = {
            16842766,
            16842906,
            16843088,
            2130903143,
            2130903144,
            2130903145,
            2130903146,
            2130903147,
            2130903148,
            2130903149,
            2130903150,
            2130903151,
            2130903152,
            2130903153,
            2130903293,
            2130903294,
            2130903295,
            2130903296,
            2130903297,
            2130903298,
            2130903367,
            2130903368,
            2130903369,
            2130903370,
            2130903371,
            2130903372,
            2130903376,
            2130903377,
            2130903378,
            2130903379,
            2130903380,
            2130903381,
            2130903382,
            2130903431,
            2130903432,
            2130903433,
            2130903434,
            2130903440,
            2130903441,
            2130903442,
            2130903443,
            2130903657,
            2130903658,
            2130903659,
            2130903660,
            2130903661,
            2130903667,
            2130903668,
            2130903669,
            2130903677,
            2130903678,
            2130903679,
            2130903780,
            2130903783,
            2130903812,
            2130903813,
            2130903814,
            2130903815,
            2130903816,
            2130903834,
            2130903835,
            2130903836
    };
    /**
     * One lower-band value, then two adjacent upper-band ones.
     */
    public static final int[] attrIdsGroup118 = {
            16842804,
            2130903373,
            2130903374
    };
    /**
     * Holds 30 entries. The run 2130903267 to 2130903272 is shared with attrIdsGroup3.
     */
    public static final int[] attrIdsGroup119 = {
            16842927,
            16843072,
            2130903162,
            2130903235,
            2130903236,
            2130903267,
            2130903268,
            2130903269,
            2130903270,
            2130903271,
            2130903272,
            2130903587,
            2130903588,
            2130903627,
            2130903634,
            2130903639,
            2130903640,
            2130903675,
            2130903830,
            2130903831,
            2130903832,
            2130903917,
            2130903919,
            2130903920,
            2130903921,
            2130903922,
            2130903923,
            2130903924,
            2130903925,
            2130903926
    };
    /**
     * Six lower-band values, then one upper-band value.
     */
    public static final int[] attrIdsGroup120 = {
            16842804,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130903114
    };
    /**
     * Exactly the three values absent from the range covered by attrIdsGroup91.
     */
    public static final int[] attrIdsGroup121 = {2130903728, 2130903735, 2130903759};
    /**
     * Two lower-band values, then three upper-band ones.
     */
    public static final int[] attrIdsGroup122 = {16842752, 16842970, 2130903649, 2130903652, 2130903899};
    /**
     * The 2130903114 and 2130903115 pair also occurs in attrIdsGroup50, attrIdsGroup73 and
     * attrIdsGroup105.
     */
    public static final int[] attrIdsGroup123 = {16842964, 2130903114, 2130903115};
    /**
     * Same single value as attrIdsGroup64, held in a separate array object.
     */
    public static final int[] attrIdsGroup124 = {16842948};
    /**
     * Three lower-band values. The last two are adjacent.
     */
    public static final int[] attrIdsGroup125 = {16842960, 16842994, 16842995};
}
