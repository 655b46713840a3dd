/*
 * Declares 49 int arrays, all filled once in the static block when the class is first initialised;
 * the class is abstract and has no methods, so it only holds these arrays. Every array lists its
 * values in ascending order. Any values below 17,000,000 therefore come before those above
 * 2,130,000,000, the only two ranges used, so a new value has to be inserted at its sorted
 * position to keep that pattern.
 */
package app.res.styleable;

public abstract class StyleableIds {
    public static final int[] attrIdsA;
    public static final int[] attrIdsB;
    public static final int[] attrIdsC;
    public static final int[] attrIdsD;
    public static final int[] attrIdsE;
    public static final int[] attrIdsF;
    public static final int[] attrIdsG;
    /**
     * The Group arrays are declared between attrIdsG and attrIdsH but assigned after attrIdsZ;
     * nothing in the static block reads an array, so the assignment order has no effect.
     */
    public static final int[] attrIdsGroupA;
    public static final int[] attrIdsGroupB;
    public static final int[] attrIdsGroupC;
    public static final int[] attrIdsGroupD;
    public static final int[] attrIdsGroupE;
    public static final int[] attrIdsGroupF;
    public static final int[] attrIdsGroupG;
    public static final int[] attrIdsGroupH;
    public static final int[] attrIdsGroupI;
    public static final int[] attrIdsGroupJ;
    public static final int[] attrIdsGroupK;
    public static final int[] attrIdsGroupL;
    public static final int[] attrIdsGroupM;
    public static final int[] attrIdsGroupN;
    public static final int[] attrIdsGroupO;
    public static final int[] attrIdsGroupP;
    public static final int[] attrIdsGroupQ;
    public static final int[] attrIdsGroupR;
    public static final int[] attrIdsGroupS;
    public static final int[] attrIdsGroupT;
    public static final int[] attrIdsGroupU;
    public static final int[] attrIdsGroupV;
    public static final int[] attrIdsGroupW;
    public static final int[] attrIdsH;
    public static final int[] attrIdsI;
    public static final int[] attrIdsJ;
    public static final int[] attrIdsK;
    public static final int[] attrIdsL;
    public static final int[] attrIdsM;
    public static final int[] attrIdsN;
    public static final int[] attrIdsO;
    public static final int[] attrIdsP;
    public static final int[] attrIdsQ;
    public static final int[] attrIdsR;
    public static final int[] attrIdsS;
    public static final int[] attrIdsT;
    public static final int[] attrIdsU;
    public static final int[] attrIdsV;
    public static final int[] attrIdsW;
    public static final int[] attrIdsX;
    public static final int[] attrIdsY;
    public static final int[] attrIdsZ;

    static {
        // Holds 9 values; 2130969071 also occurs in attrIdsD, attrIdsN, attrIdsT, attrIdsGroupI,
        // attrIdsGroupJ and attrIdsGroupQ.
        attrIdsA = new int[]{16842964, 16843919, 16844096, 2130969071, 2130969102, 2130969428, 2130969429,
                2130969430, 2130969879};
        attrIdsB = new int[]{2130969423, 2130969424, 2130969425};
        // Holds 28 values, opening with 2130968650 and closing with the adjacent pair 2130970130
        // and 2130970131.
        attrIdsC = new int[]{2130968650, 2130968663, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677,
                2130968678, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687,
                2130968688, 2130968689, 2130968690, 2130969254, 2130969255, 2130969341, 2130969543, 2130969548, 2130969634,
                2130969636, 2130970130, 2130970131};
        attrIdsD = new int[]{2130968624, 2130968671, 2130969071, 2130969136, 2130969137, 2130969138, 2130969139,
                2130969140, 2130969141, 2130969142, 2130969241, 2130969554, 2130969625, 2130969648, 2130969650, 2130969651,
                2130969721};
        attrIdsE = new int[]{16843072, 2130968917, 2130969302, 2130969759, 2130969770};
        // Holds 25 values; seven of them (2130969481 to 2130969483, 2130969648, 2130969650,
        // 2130969651 and 2130969655) also appear in attrIdsQ.
        attrIdsF = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968699, 2130968700, 2130968701,
                2130968702, 2130968703, 2130968704, 2130968706, 2130968707, 2130968708, 2130968709, 2130969213, 2130969481,
                2130969482, 2130969483, 2130969648, 2130969650, 2130969651, 2130969655, 2130969759, 2130969770, 2130969802};
        attrIdsG = new int[]{2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766,
                2130968767, 2130968768, 2130968769, 2130968770};
        // At 42 values, the longest of the single-letter arrays.
        attrIdsH = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968780,
                2130968781, 2130968785, 2130968786, 2130968789, 2130968790, 2130968791, 2130968793, 2130968794, 2130968795,
                2130968796, 2130968797, 2130968798, 2130968799, 2130968804, 2130968805, 2130968806, 2130968808, 2130968828,
                2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130969088, 2130969238, 2130969259,
                2130969265, 2130969730, 2130969759, 2130969770, 2130969811, 2130970004, 2130970019};
        attrIdsI = new int[]{2130968824, 2130968827};
        attrIdsJ = new int[]{2130968825, 2130969515, 2130969757};
        // Holds 33 values, starting with the consecutive run 2130968840 to 2130968845.
        attrIdsK = new int[]{2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968958,
                2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121,
                2130969122, 2130969123, 2130969135, 2130969206, 2130969547, 2130969738, 2130969740, 2130969880, 2130969891,
                2130969893, 2130970057, 2130970059, 2130970060, 2130970067, 2130970068, 2130970071, 2130970074};
        attrIdsL = new int[]{2130969353, 2130969354};
        attrIdsM = new int[]{2130968697, 2130968698};
        attrIdsN = new int[]{16842766, 2130968671, 2130968672, 2130968713, 2130969071, 2130969088, 2130969143,
                2130969144, 2130969238, 2130969256, 2130969545, 2130969696, 2130969730, 2130969759, 2130969770, 2130969811,
                2130970124};
        // The single value 2130968697, which is also the first entry of attrIdsM.
        attrIdsO = new int[]{2130968697};
        attrIdsP = new int[]{16843017, 16843264, 2130969208};
        attrIdsQ = new int[]{2130969479, 2130969481, 2130969482, 2130969483, 2130969648, 2130969650, 2130969651,
                2130969653, 2130969655};
        // Holds 5 values; the last, 2130968671, is shared with attrIdsD, F, N, T and W and with
        // attrIdsGroupI, GroupP and GroupQ.
        attrIdsR = new int[]{2130968664, 2130968665, 2130968666, 2130968667, 2130968671};
        attrIdsS = new int[]{16843296, 16843916, 2130969063, 2130969830, 2130969831, 2130969832, 2130969833};
        // Holds 24 values; its four consecutive entries 16843191 to 16843194 are the same four
        // that open attrIdsX.
        attrIdsT = new int[]{16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968671,
                2130968672, 2130968969, 2130969071, 2130969257, 2130969260, 2130969263, 2130969264, 2130969266, 2130969267,
                2130969644, 2130969730, 2130969759, 2130969770, 2130969882, 2130969883, 2130970073};
        attrIdsU = new int[]{16842766, 16843027, 2130968747, 2130969291, 2130969759, 2130969770};
        attrIdsV = new int[]{16842766, 16843027, 2130968778, 2130969291, 2130969756, 2130969759, 2130969770,
                2130969836};
        attrIdsW = new int[]{16843277, 2130968671, 2130969015, 2130969016, 2130969017, 2130969018, 2130969631,
                2130969708, 2130970163, 2130970164, 2130970165};
        attrIdsX = new int[]{16843191, 16843192, 16843193, 16843194, 2130969299, 2130969313, 2130969314,
                2130969321, 2130969322, 2130969327};
        attrIdsY = new int[]{16843237, 2130968755, 2130968780, 2130968782, 2130968783, 2130968784, 2130968785,
                2130969730, 2130969759, 2130969770, 2130969872, 2130969882, 2130969883};
        attrIdsZ = new int[]{16843015, 2130968739, 2130968741, 2130968743, 2130968744, 2130968750, 2130968771,
                2130968787, 2130969090, 2130969097, 2130970126};
        // Holds 5 values in the 2130969035 to 2130969343 range.
        attrIdsGroupA = new int[]{2130969035, 2130969040, 2130969041, 2130969043, 2130969343};
        // Both values also occur in attrIdsZ.
        attrIdsGroupB = new int[]{2130968750, 2130970126};
        // Exactly the pair 2130969759 and 2130969770. The same pair appears, adjacent, in
        // attrIdsE, F, H, N, T, U, V and Y, and in attrIdsGroupJ, GroupO, GroupP, GroupQ and
        // GroupV.
        attrIdsGroupC = new int[]{2130969759, 2130969770};
        attrIdsGroupD = new int[]{2130969012, 2130969881};
        attrIdsGroupE = new int[]{16843958, 16844144, 16844159, 2130969204, 2130969432};
        attrIdsGroupF = new int[]{16842804, 16844159, 2130969432};
        attrIdsGroupG = new int[]{2130969452, 2130969454, 2130969625, 2130969892, 2130970058};
        attrIdsGroupH = new int[]{16843093, 16843097, 16843173, 2130969103, 2130969104, 2130969105, 2130969106,
                2130969107, 2130969110, 2130969124, 2130969480, 2130969759};
        // Holds 24 values, every one in the upper range.
        attrIdsGroupI = new int[]{2130968615, 2130968671, 2130969071, 2130969252, 2130969253, 2130969262, 2130969297,
                2130969298, 2130969300, 2130969303, 2130969305, 2130969306, 2130969310, 2130969311, 2130969312, 2130969324,
                2130969325, 2130969326, 2130969327, 2130969336, 2130969337, 2130969340, 2130969551, 2130969553};
        // Holds 38 values, the third longest after attrIdsGroupV and attrIdsH.
        attrIdsGroupJ = new int[]{16842931, 16842964, 16842973, 16843039, 2130968716, 2130969040, 2130969041,
                2130969061, 2130969071, 2130969085, 2130969230, 2130969298, 2130969301, 2130969304, 2130969305, 2130969306,
                2130969307, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
                2130969323, 2130969325, 2130969327, 2130969328, 2130969553, 2130969759, 2130969770, 2130969867, 2130969885,
                2130969886, 2130969887, 2130969888, 2130970082};
        // Its single value 2130969515 is also the middle entry of attrIdsJ.
        attrIdsGroupK = new int[]{2130969515};
        attrIdsGroupL = new int[]{2130969292};
        attrIdsGroupM = new int[]{2130968705};
        // Holds 10 values from 2130968964 to 2130968974 with 2130968969 absent; that missing value
        // appears in attrIdsT.
        attrIdsGroupN = new int[]{2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968970, 2130968971,
                2130968972, 2130968973, 2130968974};
        attrIdsGroupO = new int[]{2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957,
                2130969759, 2130969770, 2130969882, 2130969883};
        attrIdsGroupP = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968699, 2130968963, 2130969759,
                2130969770};
        attrIdsGroupQ = new int[]{16843039, 2130968613, 2130968640, 2130968668, 2130968671, 2130968672, 2130969071,
                2130969541, 2130969759, 2130969770};
        attrIdsGroupR = new int[]{2130970152};
        attrIdsGroupS = new int[]{16842754, 16842994, 16843087};
        // Holds 27 values running from 2130969908 to 2130969936, consecutive except that
        // 2130969930 and 2130969933 are absent.
        attrIdsGroupT = new int[]{2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914,
                2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923,
                2130969924, 2130969925, 2130969926, 2130969927, 2130969928, 2130969929, 2130969931, 2130969932, 2130969934,
                2130969935, 2130969936};
        attrIdsGroupU = new int[]{2130970009};
        // Holds 75 values, the longest array in the class.
        attrIdsGroupV = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968721,
                2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730,
                2130968731, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968999, 2130969000,
                2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969091,
                2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969098, 2130969099, 2130969108, 2130969233,
                2130969234, 2130969235, 2130969236, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969659,
                2130969660, 2130969661, 2130969662, 2130969663, 2130969674, 2130969675, 2130969676, 2130969692, 2130969693,
                2130969694, 2130969759, 2130969770, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865,
                2130969866, 2130969899, 2130969900, 2130969901};
        attrIdsGroupW = new int[]{16842804, 2130969086, 2130969087};
    }
}
