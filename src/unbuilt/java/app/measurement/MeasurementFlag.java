/*
 * Exposes thirty fixed flag readers, each a MeasurementFlag constant whose index selects one
 * branch of getValue. Every branch first reads FlagRegistry.flags, calls get() on a holder field
 * (g8_2.p for indexes 19 to 21, w6_2.p for the rest), then calls b() on a field of i8_2 or y6_2
 * and returns the result boxed as Integer, Long or String. The constants are built once in the
 * static initializer and hold no other state, so each call reads the value afresh.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.g8_2;
import com.google.android.gms.internal.measurement.i8_2;
import com.google.android.gms.internal.measurement.w6_2;
import com.google.android.gms.internal.measurement.y6_2;

import java.util.List;

/**
 * Implements Supplier; its only behaviour is getValue, whose branch is chosen by index.
 */
public final class MeasurementFlag implements Supplier
{
    /**
     * Constants for indexes 0 through 29, named by their number; flagTwentyNine has no case of its
     * own and is served by the default branch.
     */
    public static final MeasurementFlag flagZero;
    public static final MeasurementFlag flagOne;
    public static final MeasurementFlag flagTwo;
    public static final MeasurementFlag flagThree;
    public static final MeasurementFlag flagFour;
    public static final MeasurementFlag flagFive;
    public static final MeasurementFlag flagSix;
    public static final MeasurementFlag flagSeven;
    public static final MeasurementFlag flagEight;
    public static final MeasurementFlag flagNine;
    public static final MeasurementFlag flagTen;
    public static final MeasurementFlag flagEleven;
    public static final MeasurementFlag flagTwelve;
    public static final MeasurementFlag flagThirteen;
    public static final MeasurementFlag flagFourteen;
    public static final MeasurementFlag flagFifteen;
    public static final MeasurementFlag flagSixteen;
    public static final MeasurementFlag flagSeventeen;
    public static final MeasurementFlag flagEighteen;
    public static final MeasurementFlag flagNineteen;
    public static final MeasurementFlag flagTwenty;
    public static final MeasurementFlag flagTwentyOne;
    public static final MeasurementFlag flagTwentyTwo;
    public static final MeasurementFlag flagTwentyThree;
    public static final MeasurementFlag flagTwentyFour;
    public static final MeasurementFlag flagTwentyFive;
    public static final MeasurementFlag flagTwentySix;
    public static final MeasurementFlag flagTwentySeven;
    public static final MeasurementFlag flagTwentyEight;
    public static final MeasurementFlag flagTwentyNine;

    /**
     * Selects the switch branch; set once in the constructor and never changed, and any value
     * outside 0 to 28 falls to the default branch.
     */
    public final int index;

    public MeasurementFlag(int i) { index = i; }

    /**
     * Returns Object, so the caller must cast to the type its flag yields: Integer for the
     * narrowed numeric flags, Long for the other numeric ones, String for the text ones. A stored
     * value of another type fails the cast here with ClassCastException.
     */
    @Override
    public final Object getValue()
    {
        // Each case reads the registry first so that its class is initialized before the flag is read.
        switch (index)
        {
            // Narrows the stored Long to int by keeping its low 32 bits, so a value in int range
            // passes unchanged while 4294967297 becomes 1 and 2147483648 becomes -2147483648.
            case 0:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                // The (Long) cast happens first; the int cast then applies to the primitive from
                // longValue, not to the boxed object.
                return (int) ((Long) y6_2.r.b()).longValue();
            }
            // String results are cast and returned unchanged; a value of another type fails the
            // cast.
            case 1:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (String) y6_2.n.b();
            }
            case 2:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (String) y6_2.N.b();
            }
            // Long results are returned boxed as read with no narrowing, so a null read passes
            // through as null, whereas the int-narrowing branches would throw NullPointerException
            // on longValue.
            case 3:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.A.b();
            }
            case 4:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.J.b();
            }
            case 5:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.K.b()).longValue();
            }
            case 6:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.O.b()).longValue();
            }
            case 7:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.R.b();
            }
            case 8:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.I.b();
            }
            case 9:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.f0.b();
            }
            case 10:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.h0.b();
            }
            case 11:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.i.b();
            }
            case 12:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.y.b();
            }
            case 13:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.F.b();
            }
            case 14:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (String) y6_2.h.b();
            }
            case 15:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.s0.b()).longValue();
            }
            case 16:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.m.b();
            }
            case 17:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.t.b()).longValue();
            }
            case 18:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.H.b();
            }
            // Indexes 19 through 21 are the only branches that call get() on g8_2.p and read from
            // i8_2 instead of w6_2 and y6_2.
            case 19:
            {
                List flags = FlagRegistry.flags;
                g8_2.p.get();
                return (String) i8_2.f.b();
            }
            case 20:
            {
                List flags = FlagRegistry.flags;
                g8_2.p.get();
                return (Long) i8_2.e.b();
            }
            case 21:
            {
                List flags = FlagRegistry.flags;
                g8_2.p.get();
                return (int) ((Long) i8_2.d.b()).longValue();
            }
            // From index 22 on, the branches return to w6_2.p and y6_2.
            case 22:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.s.b()).longValue();
            }
            case 23:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.q.b()).longValue();
            }
            case 24:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.d0.b();
            }
            case 25:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.j0.b()).longValue();
            }
            case 26:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (int) ((Long) y6_2.p.b()).longValue();
            }
            case 27:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (String) y6_2.Y.b();
            }
            case 28:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (Long) y6_2.j.b();
            }
            // Serves index 29 and any index not matched above, including negative ones, so an
            // unexpected index yields this flag's value rather than an exception.
            default:
            {
                List flags = FlagRegistry.flags;
                w6_2.p.get();
                return (String) y6_2.w0.b();
            }
        }
    }

    /**
     * Creates each constant once at class initialization with an index equal to its numeral;
     * getValue is not called here, so nothing is read until a caller asks.
     */
    static
    {
        flagZero = new MeasurementFlag(0);
        flagOne = new MeasurementFlag(1);
        flagTwo = new MeasurementFlag(2);
        flagThree = new MeasurementFlag(3);
        flagFour = new MeasurementFlag(4);
        flagFive = new MeasurementFlag(5);
        flagSix = new MeasurementFlag(6);
        flagSeven = new MeasurementFlag(7);
        flagEight = new MeasurementFlag(8);
        flagNine = new MeasurementFlag(9);
        flagTen = new MeasurementFlag(10);
        flagEleven = new MeasurementFlag(11);
        flagTwelve = new MeasurementFlag(12);
        flagThirteen = new MeasurementFlag(13);
        flagFourteen = new MeasurementFlag(14);
        flagFifteen = new MeasurementFlag(15);
        flagSixteen = new MeasurementFlag(16);
        flagSeventeen = new MeasurementFlag(17);
        flagEighteen = new MeasurementFlag(18);
        flagNineteen = new MeasurementFlag(19);
        flagTwenty = new MeasurementFlag(20);
        flagTwentyOne = new MeasurementFlag(21);
        flagTwentyTwo = new MeasurementFlag(22);
        flagTwentyThree = new MeasurementFlag(23);
        flagTwentyFour = new MeasurementFlag(24);
        flagTwentyFive = new MeasurementFlag(25);
        flagTwentySix = new MeasurementFlag(26);
        flagTwentySeven = new MeasurementFlag(27);
        flagTwentyEight = new MeasurementFlag(28);
        flagTwentyNine = new MeasurementFlag(29);
    }
}
