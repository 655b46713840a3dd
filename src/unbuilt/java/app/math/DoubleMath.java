/*
 * Static helpers on doubles: an integer test, a power-of-two test and a base-2 logarithm. log2
 * uses isPowerOfTwo to decide whether to round the exponent up.
 */
package app.math;

import app.ui.util.ViewUtils;

import com.google.android.gms.internal.measurement.b5_2;
import com.google.android.gms.internal.measurement.h4_2;

import java.math.RoundingMode;

public abstract class DoubleMath {
  public static final int ZERO;

  static {
    ZERO = 0;
    Math.log(2);
  }

  public static boolean isMathematicalInteger(double x) {
    return b5_2.r(x)
        && (x == 0.0
            || 52 - Long.numberOfTrailingZeros(b5_2.p(x)) <= Math.getExponent(x));
  }

  public static boolean isPowerOfTwo(double x) {
    if (x > 0.0 && b5_2.r(x)) {
      long lval = b5_2.p(x);
      return (lval & (lval - 1)) == 0L;
    }
    return false;
  }

  public static int log2(double x) {
    // The mode is fixed at CEILING, so only that switch branch runs. The result is the exponent,
    // plus one unless x is an exact power of two: 5.0 gives 2 + 1 = 3, while 8.0 gives 3.
    RoundingMode mode = RoundingMode.CEILING;
    h4_2.g("x must be positive and finite", x > 0.0 && b5_2.r(x));
    int exponent = Math.getExponent(x);
    // Math.getExponent reports -1023 for subnormals, so they are scaled by 2^52 into the normal
    // range and 52 is subtracted afterwards.
    if (Math.getExponent(x) < -1022) {
      // Subnormal value: scale up by 2^52 and correct the result.
      return log2(x * 4.503599627370496E15) - 52;
    }

    boolean increment;
    switch (mode) {
    case UNNECESSARY:
      ViewUtils.checkRoundingNecessary(isPowerOfTwo(x));

    case FLOOR:
      increment = false;
      break;

    case CEILING:
      increment = !isPowerOfTwo(x);
      break;
    case DOWN:
      increment = exponent < 0 & !isPowerOfTwo(x);
      break;
    case UP:
      increment = exponent >= 0 & !isPowerOfTwo(x);
      break;
    case HALF_EVEN:
    case HALF_UP:
    case HALF_DOWN:
      {
      // Keep the significand and force the exponent to zero, giving a value in [1, 2).
      double xScaled = Double.longBitsToDouble(
          (Double.doubleToRawLongBits(x) & 0xfffffffffffffL) | 0x3ff0000000000000L);
      // A significand above √2 rounds up. For example, 1.5 squared is 2.25, which is greater than
      // 2.
      increment = xScaled * xScaled > 2.0;
      break;
    }
    default:
      throw new AssertionError();
    }
    return increment ? exponent + 1 : exponent;
  }
}
