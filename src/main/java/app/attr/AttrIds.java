/*
 * Static tables only: public int arrays of ids, and public int constants whose values are
 * zero-based positions, with no methods and no work beyond static initialization. Each non-empty
 * array lists its ids in strictly ascending numeric order, so no array repeats an id, though many
 * ids recur across arrays. The position constants are bare ints tied to no array by type; a caller
 * pairs one with an array and reads array[constant]. Values run from 0 to 61, so a constant is
 * correct only if it stays in range for, and points at the intended slot of, the array it is used
 * with.
 */
package app.attr;

/** Styleable attribute id arrays and the attribute indices into them. */
public final class AttrIds {

  /**
   * 29 ids, valid positions 0 to 28. Worked example: counting 0x7f030041 as position 0, position
   * 12 reads 0x7f030143. Inserting an id before it would move that entry to 13, and any constant
   * still holding 12 would read the id that used to sit at 11. `final` fixes only the field's
   * reference, so a write to an element would be seen by every reader of this shared array.
   */
  public static final int[] attrIdSetA = {
    0x7f030041,
    0x7f030048,
    0x7f030049,
    0x7f0300e3,
    0x7f0300e4,
    0x7f0300e5,
    0x7f0300e6,
    0x7f0300e7,
    0x7f0300e8,
    0x7f030124,
    0x7f03012f,
    0x7f030130,
    0x7f030143,
    0x7f030186,
    0x7f03018c,
    0x7f030194,
    0x7f030195,
    0x7f030198,
    0x7f0301a8,
    0x7f0301b9,
    0x7f030223,
    0x7f030259,
    0x7f03027b,
    0x7f030282,
    0x7f030283,
    0x7f030316,
    0x7f030319,
    0x7f03036d,
    0x7f030377
  };

  /**
   * One-element array: only position 0 is valid, and it reads 0x010100b3. Any larger constant
   * throws ArrayIndexOutOfBoundsException when used here. The same id also opens attrIdSetP1 and
   * attrIdSetBigL1.
   */
  public static final int[] attrIdSetB = {0x010100b3};

  /**
   * Single id 0x0101013f, which also heads attrIdSetM0 and sits at position 3 of attrIdSetBigU5.
   * Each field has its own array object, so they share the value but not storage.
   */
  public static final int[] attrIdSetC = {0x0101013f};

  /**
   * Zero-length array with no valid position: pairing it with any index constant, even 0, throws
   * ArrayIndexOutOfBoundsException. A loop over it runs zero times.
   */
  public static final int[] attrIdSetD = new int[] {};

  /**
   * Six ids, positions 0 to 5. Every id here except 0x7f0300c2 also appears in attrIdSetA, but
   * positions differ between the two arrays even for shared ids. For example, 0x7f030186 is at 3
   * here but at 13 in attrIdSetA, so a constant valid for one cannot be reused for the other.
   */
  public static final int[] attrIdSetE = {
    0x7f030041,
    0x7f030048,
    0x7f0300c2,
    0x7f030186,
    0x7f030319,
    0x7f030377
  };

  /**
   * Two ids, so only positions 0 and 1 are in range.
   */
  public static final int[] attrIdSetF = {0x7f030157, 0x7f0301ab};

  /**
   * Eight ids written two per row. The row layout carries no meaning; positions count straight
   * across, so 0x7f030218 is at 3 and 0x7f0302f6 is at 7.
   */
  public static final int[] attrIdSetG = {
    0x010100f2, 0x7f03007b,
    0x7f03007c, 0x7f030218,
    0x7f030219, 0x7f030256,
    0x7f0302f0, 0x7f0302f6
  };

  /**
   * Holds exactly the same six ids, in the same order, as attrIdSetBigI3. The two fields are still
   * separate array objects built by separate initializers, so a reference comparison between them
   * is false while Arrays.equals is true.
   */
  public static final int[] attrIdSetH = {0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};

  public static final int[] attrIdSetI = {0x010100d0, 0x01010199};

  public static final int[] attrIdSetJ = {0x01010199, 0x01010449, 0x0101044a, 0x0101044b};

  /**
   * The three ids starting 0x0101 precede the five starting 0x7f03 only because the order is
   * numeric. They take positions 0 to 2 and 3 to 7 respectively.
   */
  public static final int[] attrIdSetK = {
    0x010100d4, 0x0101048f, 0x01010540, 0x7f030143, 0x7f030158, 0x7f03020e, 0x7f03020f, 0x7f030310
  };

  public static final int[] attrIdSetT = {0x7f03030a, 0x7f03030b, 0x7f03030d, 0x7f03030e};

  public static final int[] attrIdSetU = {0x7f03020b, 0x7f03020c};

  public static final int[] attrIdSetX = {0x01010119, 0x7f030302, 0x7f03036b, 0x7f03036c};

  public static final int[] attrIdSetY = {0x01010142, 0x7f030367, 0x7f030368, 0x7f030369};

  /**
   * Seven ids. The first, 0x01010034, also leads attrIdSetBigA, attrIdSetN0, attrIdSetBigT2,
   * attrIdSetBigP5 and attrIdSetBigU5, so position 0 reads the same value in all six arrays.
   */
  public static final int[] attrIdSetZ = {0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393};

  /**
   * 21 ids, positions 0 to 20. Ids 0x7f03003b through 0x7f03003f run without gaps at positions 1
   * to 5. The next entry jumps to 0x7f030134, so position no longer follows from the id after that
   * point.
   */
  public static final int[] attrIdSetBigA = {
    0x01010034,
    0x7f03003b,
    0x7f03003c,
    0x7f03003d,
    0x7f03003e,
    0x7f03003f,
    0x7f030134,
    0x7f030135,
    0x7f030136,
    0x7f030137,
    0x7f030139,
    0x7f03013a,
    0x7f03013b,
    0x7f03013c,
    0x7f03016f,
    0x7f030172,
    0x7f03017b,
    0x7f0301ce,
    0x7f030212,
    0x7f03033d,
    0x7f030359
  };

  /**
   * 127 ids, positions 0 to 126; this is the longest array here. After the two 0x0101 ids at 0 and
   * 1, ids 0x7f030003 through 0x7f03000f fill positions 2 to 14 with no gaps, so in that stretch
   * the position equals the id's low byte minus 1 (0x7f03000f is at 14). 0x7f030010 is absent, so
   * 0x7f030011 sits at 15 and that formula stops holding.
   */
  public static final int[] attrIdSetBigB = {
    0x01010057,
    0x010100ae,
    0x7f030003,
    0x7f030004,
    0x7f030005,
    0x7f030006,
    0x7f030007,
    0x7f030008,
    0x7f030009,
    0x7f03000a,
    0x7f03000b,
    0x7f03000c,
    0x7f03000d,
    0x7f03000e,
    0x7f03000f,
    0x7f030011,
    0x7f030012,
    0x7f030013,
    0x7f030014,
    0x7f030015,
    0x7f030016,
    0x7f030017,
    0x7f030018,
    0x7f030019,
    0x7f03001a,
    0x7f03001b,
    0x7f03001c,
    0x7f03001d,
    0x7f03001e,
    0x7f03001f,
    0x7f030020,
    0x7f030021,
    0x7f030022,
    0x7f030023,
    0x7f030027,
    0x7f03002d,
    0x7f03002e,
    0x7f03002f,
    0x7f030030,
    0x7f03003a,
    0x7f030062,
    0x7f030074,
    0x7f030075,
    0x7f030076,
    0x7f030077,
    0x7f030078,
    0x7f03007e,
    0x7f03007f,
    0x7f030096,
    0x7f03009d,
    0x7f0300c8,
    0x7f0300c9,
    0x7f0300ca,
    0x7f0300cb,
    0x7f0300cc,
    0x7f0300cd,
    0x7f0300ce,
    0x7f0300d5,
    0x7f0300d6,
    0x7f0300dd,
    0x7f0300ef,
    0x7f03012c,
    0x7f03012d,
    0x7f03012e,
    0x7f030131,
    0x7f030133,
    0x7f03013e,
    0x7f03013f,
    0x7f030140,
    0x7f030141,
    0x7f030142,
    0x7f030194,
    0x7f0301a4,
    0x7f030214,
    0x7f030215,
    0x7f030216,
    0x7f030217,
    0x7f03021a,
    0x7f03021b,
    0x7f03021c,
    0x7f03021d,
    0x7f03021e,
    0x7f03021f,
    0x7f030220,
    0x7f030221,
    0x7f030222,
    0x7f030266,
    0x7f030267,
    0x7f030268,
    0x7f03027a,
    0x7f03027c,
    0x7f03028c,
    0x7f03028e,
    0x7f03028f,
    0x7f030290,
    0x7f0302df,
    0x7f0302e0,
    0x7f0302e1,
    0x7f0302e2,
    0x7f0302ff,
    0x7f030300,
    0x7f030321,
    0x7f030348,
    0x7f03034a,
    0x7f03034b,
    0x7f03034c,
    0x7f03034e,
    0x7f03034f,
    0x7f030350,
    0x7f030351,
    0x7f030354,
    0x7f030355,
    0x7f030379,
    0x7f03037a,
    0x7f03037b,
    0x7f03037c,
    0x7f030392,
    0x7f030395,
    0x7f030396,
    0x7f030397,
    0x7f030398,
    0x7f030399,
    0x7f03039a,
    0x7f03039b,
    0x7f03039c,
    0x7f03039d,
    0x7f03039e
  };

  /**
   * Seven ids, positions 0 to 6. Highest is 0x7f030391 at 6.
   */
  public static final int[] attrIdSetBigC = {0x7f030042, 0x7f03004c, 0x7f03004e, 0x7f030196, 0x7f03024c, 0x7f03025c, 0x7f030391};

  public static final int[] attrIdSetBigK = {
    0x7f03004a, 0x7f030143, 0x7f030162, 0x7f030163, 0x7f030164, 0x7f030165, 0x7f030166, 0x7f03018d, 0x7f030260, 0x7f030262, 0x7f030263
  };

  public static final int[] attrIdSetBigL = {
    0x7f03004a, 0x7f030143, 0x7f0301b1, 0x7f0301b4, 0x7f0301b6, 0x7f0301b7, 0x7f0301ba, 0x7f0301c6, 0x7f0301c7, 0x7f0301c8, 0x7f0301cd, 0x7f030252
  };

  /**
   * 13 ids, positions 0 to 12. The lone 0x0101 id comes first, and the pair 0x7f0302e4, 0x7f0302e7
   * closes the array at 11 and 12.
   */
  public static final int[] attrIdSetBigY = {
    0x01010440, 0x7f03004a, 0x7f030055, 0x7f030056, 0x7f030057, 0x7f030058, 0x7f030059, 0x7f03005b, 0x7f03005c, 0x7f03005d,
    0x7f030180, 0x7f0302e4, 0x7f0302e7
  };

  public static final int[] attrIdSetL0 = {0x7f030031};

  public static final int[] attrIdSetM0 = {
    0x0101013f, 0x01010140, 0x7f030082, 0x7f030083, 0x7f030084, 0x7f030086, 0x7f030087, 0x7f030088, 0x7f0300e9, 0x7f0300ea,
    0x7f0300eb, 0x7f0300ec, 0x7f0300ed
  };

  /**
   * 41 ids, positions 0 to 40. Only this array, attrIdSetBigB and attrIdSetBigG4 accept indices
   * from 30 up to 40; 41 is already one past the end here.
   */
  public static final int[] attrIdSetN0 = {
    0x01010034,
    0x01010098,
    0x010100ab,
    0x0101011f,
    0x0101014f,
    0x010101e5,
    0x7f030099,
    0x7f03009a,
    0x7f03009b,
    0x7f03009c,
    0x7f03009e,
    0x7f03009f,
    0x7f0300a0,
    0x7f0300a2,
    0x7f0300a3,
    0x7f0300a4,
    0x7f0300a5,
    0x7f0300a6,
    0x7f0300a7,
    0x7f0300a8,
    0x7f0300ad,
    0x7f0300ae,
    0x7f0300af,
    0x7f0300b1,
    0x7f0300bb,
    0x7f0300bc,
    0x7f0300bd,
    0x7f0300be,
    0x7f0300bf,
    0x7f0300c0,
    0x7f0300c1,
    0x7f03014f,
    0x7f03018b,
    0x7f030199,
    0x7f03019d,
    0x7f030296,
    0x7f0302e4,
    0x7f0302e7,
    0x7f0302ee,
    0x7f030356,
    0x7f03035a
  };

  public static final int[] attrIdSetC1 = {0x7f030098, 0x7f0300a9, 0x7f0300aa, 0x7f0300ab, 0x7f0302e3, 0x7f0302f7, 0x7f0302f8};

  public static final int[] attrIdSetK1 = {
    0x7f0300c5, 0x7f0300c6, 0x7f0300ee, 0x7f030159, 0x7f03015a, 0x7f03015b, 0x7f03015c, 0x7f03015d, 0x7f03015e, 0x7f03015f,
    0x7f03024f, 0x7f0302d5, 0x7f0302d7, 0x7f030311, 0x7f03036d, 0x7f03036e, 0x7f030378
  };

  public static final int[] attrIdSetL1 = {0x7f0301d4, 0x7f0301d5};

  /**
   * Three ids. The first, 0x010101a5, also opens attrIdSetBigI1.
   */
  public static final int[] attrIdSetM1 = {0x010101a5, 0x0101031f, 0x7f030032};

  public static final int[] attrIdSetN1 = {0x01010107, 0x7f030079, 0x7f030080, 0x7f030081};

  public static final int[] attrIdSetO1 = {0x7f0301ca, 0x7f03030f};

  public static final int[] attrIdSetP1 = {
    0x010100b3, 0x7f0301d1, 0x7f0301d2, 0x7f0301d3, 0x7f0301ff, 0x7f030208, 0x7f030209
  };

  public static final int[] attrIdSetQ1 = {
    0x7f030038,
    0x7f030039,
    0x7f03004f,
    0x7f0300c7,
    0x7f030138,
    0x7f03017f,
    0x7f0302fe,
    0x7f03035d
  };

  public static final int[] attrIdSetR1 = {0x7f030143, 0x7f030160, 0x7f03018b, 0x7f0302ee, 0x7f0302f4};

  public static final int[] attrIdSetS1 = {0x7f030053, 0x7f030054};

  /**
   * 17 ids, positions 0 to 16. Shared ids land at different positions than in other arrays; for
   * example, 0x7f030143 is at 4 here but at 12 in attrIdSetA.
   */
  public static final int[] attrIdSetV1 = {
    0x0101000e,
    0x7f03004a,
    0x7f03004b,
    0x7f030061,
    0x7f030143,
    0x7f03014f,
    0x7f030167,
    0x7f030168,
    0x7f03018b,
    0x7f030197,
    0x7f03024e,
    0x7f030281,
    0x7f030296,
    0x7f0302e4,
    0x7f0302e7,
    0x7f0302ee,
    0x7f03038b
  };

  public static final int[] attrIdSetW1 = {0x7f030053};

  public static final int[] attrIdSetY1 = {0x7f0301c2, 0x7f030213};

  /**
   * Seven consecutive ids, so here position equals id minus 0x7f030173. Worked example: position 4
   * reads 0x7f030177.
   */
  public static final int[] attrIdSetBigB1 = {0x7f030173, 0x7f030174, 0x7f030175, 0x7f030176, 0x7f030177, 0x7f030178, 0x7f030179};

  public static final int[] attrIdSetBigC1 = {
    0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f030171, 0x7f03017a, 0x7f03017b, 0x7f03017c, 0x7f030389
  };

  public static final int[] attrIdSetBigD1 = {0x01010109, 0x01010200, 0x7f03017d};

  /**
   * 12 ids, all starting 0x0101. 0x0101019f and 0x010101a0 are absent, so position 2 reads
   * 0x010101a1 rather than continuing the run begun at 0 and 1.
   */
  public static final int[] attrIdSetBigH1 = {
    0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511,
    0x01010512, 0x01010513
  };

  public static final int[] attrIdSetBigI1 = {0x010101a5, 0x01010514};

  public static final int[] attrIdSetBigJ1 = {0x7f030260, 0x7f030262, 0x7f030263};

  public static final int[] attrIdSetBigK1 = {0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f030130, 0x7f030132, 0x7f030251, 0x7f0302ec};

  /**
   * Four ids, all starting 0x0101. Position 0 holds the same id that opens attrIdSetB and
   * attrIdSetP1.
   */
  public static final int[] attrIdSetBigL1 = {0x010100b3, 0x010100f4, 0x010100f5, 0x01010181};

  public static final int[] attrIdSetBigM1 = {0x010102ac, 0x010102ad};

  public static final int[] attrIdSetBigN1 = {0x7f030043, 0x7f030044, 0x7f030045, 0x7f030046};

  public static final int[] attrIdSetBigO1 = {0x7f030236, 0x7f030237, 0x7f030238, 0x7f030239, 0x7f03023a};

  public static final int[] attrIdSetBigP1 = {0x01010220};

  public static final int[] attrIdSetBigR1 = {
    0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f03004a, 0x7f03004b, 0x7f0300f7, 0x7f030143,
    0x7f030198, 0x7f03019a, 0x7f03019b, 0x7f03019c, 0x7f03019e, 0x7f03019f, 0x7f030296, 0x7f0302e4, 0x7f0302e7, 0x7f030312, 0x7f030313
  };

  /**
   * Three ids. The last two also close attrIdSetC1, where 0x7f0302e3 sits at 4 instead of 1.
   */
  public static final int[] attrIdSetL2 = {0x7f030097, 0x7f0302e3, 0x7f0302f8};

  public static final int[] attrIdSetM2 = {
    0x0101020d, 0x7f030125, 0x7f030126, 0x7f030127, 0x7f030128, 0x7f03028d, 0x7f03039f, 0x7f0303a0, 0x7f0303a1
  };

  public static final int[] attrIdSetV2 = {0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f0301b2, 0x7f0301bb, 0x7f0301bc, 0x7f0301c3, 0x7f0301c4, 0x7f0301c8};

  public static final int[] attrIdSetBigG2 = {0x010101e5, 0x7f030085, 0x7f030099, 0x7f03009b, 0x7f030296, 0x7f0302e4, 0x7f0302e7, 0x7f03030c, 0x7f030312, 0x7f030313};

  /**
   * Same two ids as attrIdSetBigK2, in the same order, but a separate array object.
   */
  public static final int[] attrIdSetBigH2 = {0x7f030080, 0x7f03038c};

  public static final int[] attrIdSetBigK2 = {0x7f030080, 0x7f03038c};

  /**
   * Just the pair 0x7f0302e4, 0x7f0302e7. In attrIdSetBigG4 the same pair sits at 52 and 53, so a
   * position valid here does not carry over.
   */
  public static final int[] attrIdSetBigN2 = {0x7f0302e4, 0x7f0302e7};

  public static final int[] attrIdSetBigQ2 = {0x0101057f, 0x7f030212};

  public static final int[] attrIdSetBigT2 = {0x01010034, 0x0101057f, 0x7f030212};

  /**
   * Six ids, all starting 0x0101. 0x010101e0 does not appear in attrIdSetBigY2, so that array is
   * not a superset of this one despite sharing its other five ids.
   */
  public static final int[] attrIdSetBigX2 = {0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0};

  /**
   * 23 ids: thirteen starting 0x0101 at positions 0 to 12, then ten starting 0x7f03 at 13 to 22.
   * Index 22 is the last valid slot.
   */
  public static final int[] attrIdSetBigY2 = {
    0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3,
    0x010101e4, 0x010101e5, 0x0101026f, 0x7f030010, 0x7f030024, 0x7f030026, 0x7f030035, 0x7f0300e2, 0x7f03019e, 0x7f03019f,
    0x7f03025d, 0x7f0302ea, 0x7f03037e
  };

  public static final int[] attrIdSetBigZ2 = {
    0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f030280, 0x7f030314
  };

  /**
   * 21 ids, positions 0 to 20. The run 0x7f0301bb through 0x7f0301c1 is contiguous at positions 11
   * to 17.
   */
  public static final int[] attrIdSetA3 = {
    0x010100d4,
    0x010100dd,
    0x0101011f,
    0x7f030143,
    0x7f030185,
    0x7f0301b1,
    0x7f0301b3,
    0x7f0301b5,
    0x7f0301b6,
    0x7f0301b7,
    0x7f0301b8,
    0x7f0301bb,
    0x7f0301bc,
    0x7f0301bd,
    0x7f0301be,
    0x7f0301bf,
    0x7f0301c0,
    0x7f0301c1,
    0x7f0301c5,
    0x7f0301c8,
    0x7f030252
  };

  public static final int[] attrIdSetB3 = {0x01010176, 0x010102c9, 0x7f03025e};

  public static final int[] attrIdSetC3 = {0x7f030309};

  public static final int[] attrIdSetD3 = {0x7f030390};

  public static final int[] attrIdSetE3 = {0x7f03025f, 0x7f030265};

  public static final int[] attrIdSetF3 = {0x010100c4, 0x010100eb, 0x010100f1, 0x7f030169, 0x7f03016a, 0x7f03016b, 0x7f03016c, 0x7f03016d, 0x7f0301d0, 0x7f030294, 0x7f0302fd, 0x7f030303};

  public static final int[] attrIdSetG3 = {0x7f0301ad};

  public static final int[] attrIdSetH3 = {0x7f03005a};

  public static final int[] attrIdSetJ3 = {0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0300bb, 0x7f0300de, 0x7f030129, 0x7f030182, 0x7f0301a0, 0x7f0301cf, 0x7f030289, 0x7f03028a, 0x7f0302dd, 0x7f0302de, 0x7f030315, 0x7f03031d, 0x7f030393};

  public static final int[] attrIdSetK3 = {0x7f0300f2, 0x7f0300f3, 0x7f0300f4, 0x7f0300f5, 0x7f0300f6, 0x7f0300f8, 0x7f0300f9, 0x7f0300fa, 0x7f0300fb, 0x7f0300fc};

  public static final int[] attrIdSetV3 = {0x7f0302e4, 0x7f0302e7, 0x7f030312, 0x7f030313};

  public static final int[] attrIdSetW3 = {
    0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f030183, 0x7f030184, 0x7f0301cb, 0x7f0301cc, 0x7f03035e,
    0x7f03035f, 0x7f030360, 0x7f030364, 0x7f030365, 0x7f030366, 0x7f030382, 0x7f030383, 0x7f030384, 0x7f030385
  };

  public static final int[] attrIdSetX3 = {0x7f0302fa, 0x7f0302fb, 0x7f0302fc};

  public static final int[] attrIdSetY3 = {0x0101011f, 0x7f030025, 0x7f030036, 0x7f030047, 0x7f03004a, 0x7f03004b, 0x7f030143, 0x7f03024a};

  public static final int[] attrIdSetBigH3 = {0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f03027b};

  public static final int[] attrIdSetBigI3 = {0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};

  public static final int[] attrIdSetBigJ3 = {0x01010199};

  public static final int[] attrIdSetBigK3 = {
    0x01010124, 0x01010125, 0x01010142, 0x7f0302ef, 0x7f030301, 0x7f03031f, 0x7f030320, 0x7f030322, 0x7f030361, 0x7f030362,
    0x7f030363, 0x7f030381, 0x7f030386, 0x7f030387
  };

  public static final int[] attrIdSetBigL3 = {0x7f03038c};

  public static final int[] attrIdSetBigM3 = {0x01010002, 0x010100f2, 0x0101014f};

  /**
   * 25 ids. 0x7f030323 through 0x7f030338 are contiguous at positions 0 to 21, so position equals
   * id minus 0x7f030323 only in that range. 0x7f030339 is absent, so position 22 reads 0x7f03033a,
   * not 0x7f030339, and the array ends at 24 with 0x7f03033c.
   */
  public static final int[] attrIdSetBigQ3 = {
    0x7f030323, 0x7f030324, 0x7f030325, 0x7f030326, 0x7f030327, 0x7f030328, 0x7f030329, 0x7f03032a, 0x7f03032b, 0x7f03032c,
    0x7f03032d, 0x7f03032e, 0x7f03032f, 0x7f030330, 0x7f030331, 0x7f030332, 0x7f030333, 0x7f030334, 0x7f030335, 0x7f030336,
    0x7f030337, 0x7f030338, 0x7f03033a, 0x7f03033b, 0x7f03033c
  };

  /**
   * 16 ids: twelve starting 0x0101, then four starting 0x7f03. All four of those (0x7f030172,
   * 0x7f03017b, 0x7f03033d, 0x7f030359) also occur in attrIdSetBigA, at different positions.
   */
  public static final int[] attrIdSetQ4 = {
    0x01010095,
    0x01010096,
    0x01010097,
    0x01010098,
    0x0101009a,
    0x0101009b,
    0x01010161,
    0x01010162,
    0x01010163,
    0x01010164,
    0x010103ac,
    0x01010585,
    0x7f030172,
    0x7f03017b,
    0x7f03033d,
    0x7f030359
  };

  public static final int[] attrIdSetBigE4 = {0x7f030357};

  /**
   * 62 ids, positions 0 to 61. 61 is the largest index constant in the class and lands exactly on
   * the last element, 0x7f03031c. Worked example: after the three 0x0101 ids, the run 0x7f030067
   * through 0x7f030071 fills 3 to 13, so position 5 reads 0x7f030069.
   */
  public static final int[] attrIdSetBigG4 = {
    0x0101000e,
    0x0101009a,
    0x01010150,
    0x7f030067,
    0x7f030068,
    0x7f030069,
    0x7f03006a,
    0x7f03006b,
    0x7f03006c,
    0x7f03006d,
    0x7f03006e,
    0x7f03006f,
    0x7f030070,
    0x7f030071,
    0x7f0300fd,
    0x7f0300fe,
    0x7f0300ff,
    0x7f030100,
    0x7f030101,
    0x7f030102,
    0x7f030147,
    0x7f030148,
    0x7f030149,
    0x7f03014a,
    0x7f03014b,
    0x7f03014c,
    0x7f030150,
    0x7f030151,
    0x7f030152,
    0x7f030153,
    0x7f030154,
    0x7f030155,
    0x7f030156,
    0x7f030187,
    0x7f030188,
    0x7f030189,
    0x7f03018a,
    0x7f030190,
    0x7f030191,
    0x7f030192,
    0x7f030193,
    0x7f030269,
    0x7f03026a,
    0x7f03026b,
    0x7f03026c,
    0x7f03026d,
    0x7f030273,
    0x7f030274,
    0x7f030275,
    0x7f03027d,
    0x7f03027e,
    0x7f03027f,
    0x7f0302e4,
    0x7f0302e7,
    0x7f030304,
    0x7f030305,
    0x7f030306,
    0x7f030307,
    0x7f030308,
    0x7f03031a,
    0x7f03031b,
    0x7f03031c
  };

  /**
   * Three ids, led by the same 0x01010034 that opens attrIdSetZ.
   */
  public static final int[] attrIdSetBigP5 = {0x01010034, 0x7f03014d, 0x7f03014e};

  /**
   * 30 ids, positions 0 to 29. Ids 0x7f03036f through 0x7f030376 are contiguous at positions 22 to
   * 29.
   */
  public static final int[] attrIdSetBigT5 = {
    0x010100af,
    0x01010140,
    0x7f03007a,
    0x7f0300c3,
    0x7f0300c4,
    0x7f0300e3,
    0x7f0300e4,
    0x7f0300e5,
    0x7f0300e6,
    0x7f0300e7,
    0x7f0300e8,
    0x7f030223,
    0x7f030224,
    0x7f03024b,
    0x7f030252,
    0x7f030257,
    0x7f030258,
    0x7f03027b,
    0x7f030316,
    0x7f030317,
    0x7f030318,
    0x7f03036d,
    0x7f03036f,
    0x7f030370,
    0x7f030371,
    0x7f030372,
    0x7f030373,
    0x7f030374,
    0x7f030375,
    0x7f030376
  };

  /**
   * Seven ids: six starting 0x0101, then 0x7f03004a at position 6, the last valid index.
   */
  public static final int[] attrIdSetBigU5 = {0x01010034, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f03004a};

  public static final int[] attrIdSetBigV5 = {0x01010000, 0x010100da, 0x7f030261, 0x7f030264, 0x7f03035b};

  public static final int[] attrIdSetBigW5 = {0x010100d4, 0x7f03004a, 0x7f03004b};

  public static final int[] attrIdSetBigX5 = {0x010100c4};

  /**
   * Three ids, all starting 0x0101. The array ends here, so positions 0 to 2 are the only valid
   * ones.
   */
  public static final int[] attrIdSetBigY5 = {0x010100d0, 0x010100f2, 0x010100f3};

  /**
   * Each constant is a compile-time constant int, so Java inlines its value into every class that
   * reads it. Changing a value here without recompiling those classes leaves them using the old
   * value.
   */
  public static final int attrIndexA0 = 12;
  public static final int attrIndexA1 = 1;
  public static final int attrIndexA2 = 4;
  public static final int attrIndexA3 = 1;
  public static final int attrIndexA4 = 9;
  /**
   * 45 exceeds the length of every array except attrIdSetBigB and attrIdSetBigG4, so using it with
   * any other array throws ArrayIndexOutOfBoundsException.
   */
  public static final int attrIndexA5 = 45;
  public static final int attrIndexB0 = 13;
  public static final int attrIndexB2 = 5;
  public static final int attrIndexB3 = 2;
  public static final int attrIndexB4 = 10;
  public static final int attrIndexB5 = 46;
  public static final int attrIndexC0 = 14;
  public static final int attrIndexC2 = 6;
  public static final int attrIndexC3 = 3;
  /**
   * Many constants share a value; for example, attrIndexA0 and attrIndexC4 are both 12. Equal
   * values say nothing about the ids they reach, since that depends on which array each is paired
   * with.
   */
  public static final int attrIndexC4 = 12;
  public static final int attrIndexC5 = 47;
  /**
   * Zero is in range for every array except the empty attrIdSetD.
   */
  public static final int attrIndexD = 0;
  public static final int attrIndexD0 = 15;
  public static final int attrIndexD2 = 7;
  public static final int attrIndexD3 = 4;
  public static final int attrIndexD4 = 14;
  public static final int attrIndexD5 = 48;
  public static final int attrIndexE = 1;
  public static final int attrIndexE0 = 16;
  public static final int attrIndexE1 = 0;
  public static final int attrIndexE2 = 8;
  public static final int attrIndexE3 = 5;
  public static final int attrIndexE5 = 49;
  public static final int attrIndexF = 2;
  public static final int attrIndexF0 = 17;
  public static final int attrIndexF1 = 1;
  public static final int attrIndexF2 = 9;
  public static final int attrIndexF3 = 6;
  public static final int attrIndexF4 = 0;
  public static final int attrIndexF5 = 50;
  public static final int attrIndexG = 3;
  public static final int attrIndexG0 = 18;
  public static final int attrIndexG1 = 2;
  public static final int attrIndexG3 = 7;
  public static final int attrIndexG5 = 51;
  public static final int attrIndexH = 4;
  public static final int attrIndexH0 = 19;
  public static final int attrIndexH4 = 0;
  /**
   * No constant in the class holds 52 or 53, so those positions of attrIdSetBigB and
   * attrIdSetBigG4 are not named by any constant here.
   */
  public static final int attrIndexH5 = 54;
  public static final int attrIndexI = 5;
  public static final int attrIndexI0 = 20;
  public static final int attrIndexI2 = 0;
  public static final int attrIndexI4 = 1;
  public static final int attrIndexI5 = 55;
  public static final int attrIndexJ = 6;
  public static final int attrIndexJ0 = 21;
  public static final int attrIndexJ2 = 1;
  public static final int attrIndexJ4 = 2;
  public static final int attrIndexJ5 = 56;
  /**
   * 22 is the last valid slot of attrIdSetBigY2 and is out of range for every shorter array, such
   * as attrIdSetBigA or attrIdSetA3 with 21 ids.
   */
  public static final int attrIndexK0 = 22;
  public static final int attrIndexK4 = 3;
  public static final int attrIndexK5 = 57;
  public static final int attrIndexL0 = 23;
  public static final int attrIndexL2 = 0;
  public static final int attrIndexL4 = 4;
  public static final int attrIndexL5 = 58;
  public static final int attrIndexM = 0;
  public static final int attrIndexM0 = 24;
  public static final int attrIndexM2 = 1;
  public static final int attrIndexM4 = 5;
  public static final int attrIndexM5 = 59;
  public static final int attrIndexN = 1;
  public static final int attrIndexN0 = 25;
  public static final int attrIndexN3 = 0;
  public static final int attrIndexN4 = 6;
  public static final int attrIndexN5 = 60;
  public static final int attrIndexO = 2;
  public static final int attrIndexO0 = 26;
  public static final int attrIndexO2 = 0;
  public static final int attrIndexO3 = 1;
  public static final int attrIndexO4 = 7;
  public static final int attrIndexO5 = 61;
  public static final int attrIndexP = 3;
  public static final int attrIndexP0 = 27;
  public static final int attrIndexP2 = 1;
  public static final int attrIndexP3 = 2;
  public static final int attrIndexP4 = 8;
  public static final int attrIndexQ = 4;
  public static final int attrIndexQ0 = 28;
  public static final int attrIndexQ1 = 0;
  public static final int attrIndexQ4 = 9;
  /**
   * A name ending in 5 does not imply a large value: this one is 0, next to neighbours in the 40s
   * and 50s. Only the value decides which arrays the constant fits.
   */
  public static final int attrIndexQ5 = 0;
  public static final int attrIndexR = 5;
  public static final int attrIndexR0 = 29;
  public static final int attrIndexR2 = 0;
  public static final int attrIndexR3 = 0;
  public static final int attrIndexR4 = 10;
  public static final int attrIndexR5 = 1;
  public static final int attrIndexS = 6;
  /**
   * 30 is one past the last slot of attrIdSetBigT5, so it fits only attrIdSetN0, attrIdSetBigB and
   * attrIdSetBigG4.
   */
  public static final int attrIndexS0 = 30;
  public static final int attrIndexS1 = 0;
  public static final int attrIndexS2 = 1;
  public static final int attrIndexS3 = 1;
  public static final int attrIndexS4 = 11;
  public static final int attrIndexS5 = 2;
  public static final int attrIndexT = 7;
  public static final int attrIndexT0 = 31;
  public static final int attrIndexT1 = 1;
  public static final int attrIndexT3 = 2;
  public static final int attrIndexT4 = 12;
  public static final int attrIndexU = 8;
  public static final int attrIndexU0 = 32;
  public static final int attrIndexU1 = 2;
  public static final int attrIndexU2 = 0;
  public static final int attrIndexU3 = 3;
  public static final int attrIndexU4 = 13;
  public static final int attrIndexV = 9;
  public static final int attrIndexV0 = 33;
  public static final int attrIndexV1 = 3;
  public static final int attrIndexV2 = 1;
  public static final int attrIndexV3 = 4;
  public static final int attrIndexV4 = 14;
  public static final int attrIndexW = 10;
  public static final int attrIndexW0 = 34;
  public static final int attrIndexW1 = 4;
  public static final int attrIndexW2 = 2;
  public static final int attrIndexW3 = 5;
  public static final int attrIndexW4 = 15;
  public static final int attrIndexX = 11;
  public static final int attrIndexX0 = 35;
  public static final int attrIndexX1 = 5;
  public static final int attrIndexX3 = 6;
  public static final int attrIndexX4 = 16;
  public static final int attrIndexY0 = 36;
  public static final int attrIndexY1 = 6;
  public static final int attrIndexY3 = 7;
  public static final int attrIndexY4 = 17;
  public static final int attrIndexZ = 0;
  public static final int attrIndexZ0 = 38;
  public static final int attrIndexZ1 = 7;
  public static final int attrIndexZ3 = 8;
  public static final int attrIndexZ4 = 18;
  public static final int attrIndexLa0 = 1;
  /**
   * 39, like attrIndexLb1's 40, fits only arrays with at least 40 or 41 ids: attrIdSetN0,
   * attrIdSetBigB and attrIdSetBigG4. With attrIdSetN0, 40 reaches its last id, 0x7f03035a.
   */
  public static final int attrIndexLa1 = 39;
  public static final int attrIndexLa2 = 8;
  public static final int attrIndexLa4 = 9;
  public static final int attrIndexLa5 = 19;
  public static final int attrIndexLb0 = 2;
  public static final int attrIndexLb1 = 40;
  public static final int attrIndexLb2 = 9;
  public static final int attrIndexLb4 = 10;
  public static final int attrIndexLb5 = 20;
  public static final int attrIndexLc0 = 3;
  public static final int attrIndexLc2 = 10;
  public static final int attrIndexLc4 = 11;
  public static final int attrIndexLc5 = 21;
  public static final int attrIndexLd0 = 4;
  public static final int attrIndexLd1 = 0;
  public static final int attrIndexLd2 = 11;
  public static final int attrIndexLd4 = 12;
  public static final int attrIndexLd5 = 22;
  public static final int attrIndexLe0 = 5;
  public static final int attrIndexLe1 = 1;
  public static final int attrIndexLe2 = 12;
  public static final int attrIndexLe4 = 13;
  public static final int attrIndexLe5 = 23;
  public static final int attrIndexLf0 = 6;
  public static final int attrIndexLf1 = 2;
  public static final int attrIndexLf2 = 13;
  public static final int attrIndexLf4 = 14;
  public static final int attrIndexLf5 = 24;
  public static final int attrIndexLg0 = 7;
  public static final int attrIndexLg1 = 3;
  public static final int attrIndexLg2 = 14;
  public static final int attrIndexLg4 = 15;
  public static final int attrIndexLg5 = 25;
  public static final int attrIndexLh0 = 8;
  public static final int attrIndexLh1 = 4;
  public static final int attrIndexLh2 = 15;
  public static final int attrIndexLh4 = 16;
  public static final int attrIndexLh5 = 26;
  public static final int attrIndexLi0 = 9;
  public static final int attrIndexLi1 = 5;
  public static final int attrIndexLi2 = 16;
  public static final int attrIndexLi3 = 0;
  public static final int attrIndexLi4 = 17;
  public static final int attrIndexLi5 = 27;
  public static final int attrIndexLj0 = 10;
  public static final int attrIndexLj1 = 6;
  /**
   * Values within a name group need not be consecutive: this one is 19 while attrIndexLi2 is 16. A
   * value cannot be inferred from its neighbours' values.
   */
  public static final int attrIndexLj2 = 19;
  public static final int attrIndexLj4 = 18;
  public static final int attrIndexLj5 = 28;
  public static final int attrIndexLk0 = 11;
  public static final int attrIndexLk2 = 20;
  public static final int attrIndexLk4 = 19;
  public static final int attrIndexLk5 = 29;
  public static final int attrIndexLl = 0;
  public static final int attrIndexLl3 = 0;
  public static final int attrIndexLl4 = 20;
  public static final int attrIndexLl5 = 30;
  public static final int attrIndexMm = 1;
  public static final int attrIndexMm3 = 1;
  public static final int attrIndexMm4 = 21;
  public static final int attrIndexMm5 = 31;
  public static final int attrIndexNn = 2;
  public static final int attrIndexNn2 = 1;
  public static final int attrIndexNn3 = 2;
  public static final int attrIndexNn4 = 22;
  public static final int attrIndexNn5 = 32;
  public static final int attrIndexOo = 3;
  public static final int attrIndexOo0 = 0;
  public static final int attrIndexOo2 = 2;
  public static final int attrIndexOo3 = 3;
  public static final int attrIndexOo4 = 23;
  public static final int attrIndexOo5 = 33;
  public static final int attrIndexPp = 4;
  public static final int attrIndexPp0 = 1;
  public static final int attrIndexPp2 = 3;
  public static final int attrIndexPp3 = 4;
  public static final int attrIndexPp4 = 24;
  public static final int attrIndexPp5 = 34;
  public static final int attrIndexQq = 5;
  public static final int attrIndexQq0 = 2;
  public static final int attrIndexQq2 = 4;
  public static final int attrIndexQq3 = 5;
  public static final int attrIndexQq5 = 35;
  public static final int attrIndexRr = 6;
  public static final int attrIndexRr0 = 3;
  public static final int attrIndexRr2 = 5;
  public static final int attrIndexRr3 = 6;
  /**
   * 0 here, so reading position 0 of any array this is paired with. With attrIdSetBigB that reads
   * 0x01010057.
   */
  public static final int attrIndexRr4 = 0;
  public static final int attrIndexRr5 = 36;
  public static final int attrIndexSs = 7;
  public static final int attrIndexSs0 = 4;
  public static final int attrIndexSs2 = 6;
  public static final int attrIndexSs3 = 7;
  public static final int attrIndexSs4 = 1;
  public static final int attrIndexSs5 = 37;
  public static final int attrIndexTt0 = 5;
  public static final int attrIndexTt1 = 0;
  public static final int attrIndexTt2 = 7;
  public static final int attrIndexTt3 = 8;
  public static final int attrIndexTt4 = 2;
  public static final int attrIndexTt5 = 38;
  public static final int attrIndexUu0 = 6;
  public static final int attrIndexUu1 = 1;
  public static final int attrIndexUu2 = 8;
  public static final int attrIndexUu3 = 9;
  public static final int attrIndexUu4 = 3;
  public static final int attrIndexUu5 = 39;
  public static final int attrIndexVv = 0;
  public static final int attrIndexVv0 = 7;
  public static final int attrIndexVv4 = 4;
  public static final int attrIndexVv5 = 40;
  public static final int attrIndexWw = 1;
  public static final int attrIndexWw0 = 8;
  public static final int attrIndexWw2 = 0;
  public static final int attrIndexWw4 = 5;
  public static final int attrIndexWw5 = 41;
  public static final int attrIndexXx0 = 9;
  public static final int attrIndexXx1 = 0;
  public static final int attrIndexXx2 = 1;
  public static final int attrIndexXx4 = 6;
  /**
   * 42 is beyond attrIdSetN0's last slot (40), so only attrIdSetBigB and attrIdSetBigG4 accept it.
   */
  public static final int attrIndexXx5 = 42;
  public static final int attrIndexYy0 = 10;
  public static final int attrIndexYy2 = 2;
  public static final int attrIndexYy4 = 7;
  public static final int attrIndexYy5 = 43;
  public static final int attrIndexZz0 = 11;
  public static final int attrIndexZz1 = 0;
  public static final int attrIndexZz2 = 3;
  public static final int attrIndexZz3 = 0;
  public static final int attrIndexZz4 = 8;
  /**
   * 44 also fits only attrIdSetBigB and attrIdSetBigG4. Worked example in attrIdSetBigG4: the run
   * 0x7f030269 through 0x7f03026d starts at 41, so position 44 reads 0x7f03026c.
   */
  public static final int attrIndexZz5 = 44;
}
