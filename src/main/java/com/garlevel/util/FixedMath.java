/*
 * Fixed-point arithmetic on plain ints, where the number of fractional bits is chosen at run time.
 * setPrecision, first run with 12 at class load, rebuilds the static constants and the rescaled
 * table copies by shifting values stored at 29, 30 or 31 fractional bits. toFixed converts whole
 * numbers, and divide does fixed-point division by normalizing both operands. sqrt runs Newton
 * steps on top of divide. All state is static, so changing precision changes the meaning of every
 * fixed value already held.
 */
package com.garlevel.util;

public class FixedMath {
	/**
	 * Recomputed by setPrecision: at 12 bits ONE is 4096, HALF 2048 and TWO 8192.
	 */
	public static int ONE, HALF, TWO;
	public static int E, PI, HALF_PI, TWO_PI;
	
	private static int radToDeg, degToRad;
	private static int decimalDigits, decimalScale;
	private static int LN2, INV_LN2;

	/**
	 * Current precision, just for reference.
	 */
	private static int precision = 0;
	/**
	 * Mask of the fractional bits.
	 */
	private static int mask = 0;


	/**
	 * Stored at 31 fractional bits, and setPrecision shifts each entry into tableAFixed; tableC
	 * and tableD use the same scale.
	 */
	private static final int tableA[] = {
			16342350,
			356589659,
	};

	private static int tableAFixed[] = new int[tableA.length];

	/**
	 * Stored at 30 fractional bits, one fewer than tableA, tableC and tableD.
	 */
	private static final int tableB[] = {
			-20110432,
			79737141,
			227756102,
			1686557206,
	};

	private static int tableBFixed[] = new int[tableB.length];

	private static final int tableC[] = {
			1431655765,
			858993459,
			613566760,
			477218077,
			390489238,
			328862160,
			317788895,
	};

	private static int tableCFixed[] = new int[tableC.length];

	private static final int tableD[] = {
			357913941,
			-5965232,
			142029,
			-3550,
			88,
	};

	private static int tableDFixed[] = new int[tableD.length];

	private static int presetValue;

	static {
		setPrecision(12);
		presetValue = 65;
	}


	public static void setPrecision(int precision) {
		// Values outside 0 to 30 are ignored and the previous precision stays in effect.
		if (precision > 30 || precision < 0) {
			return;
		}
		FixedMath.precision = precision;
		ONE = 1 << precision;
		HALF = ONE >> 1;
		TWO = ONE << 1;
		// Common constants
		// 用 1686629713 代替 (float) 3.14159265358979323;
		PI = precision <= 29 ? 1686629713 >> 29 - precision : 1686629713 << precision - 29;
		HALF_PI = PI >> 1;
		TWO_PI = PI << 1;
		// 用 1459366444 代替 (float) 2.7182818284590452354;
		E = precision <= 29 ? 1459366444 >> 29 - precision : 1459366444 >> precision - 29;
		for (int i = 0; i < tableA.length; i++) {
			tableAFixed[i] =
					precision <= 31 ? tableA[i] >> 31 - precision : tableA[i] << precision - 31;
		}
		for (int i = 0; i < tableB.length; i++) {
			tableBFixed[i] =
					precision <= 30 ? tableB[i] >> 30 - precision : tableB[i] << precision - 30;
		}

		// (float) Math.log(2.0)
		LN2 = precision <= 30 ? 744261117 >> 30 - precision : 744261117 << precision - 30;
		// (float) (1.0/Math.log(2.0))
		INV_LN2 = precision <= 30 ? 1549082004 >> 30 - precision : 1549082004 << precision - 30;

		for (int i = 0; i < tableC.length; i++) {
			tableCFixed[i] = precision <= 31 ? tableC[i] >> 31 - precision : tableC[i] << precision - 31;
		}

		for (int i = 0; i < tableD.length; i++) {
			tableDFixed[i] = precision <= 31 ? tableD[i] >> 31 - precision : tableD[i] << precision - 31;
		}

		mask = ONE - 1;

		// Comes after PI is rescaled, because divide reads the precision that was just set.
		degToRad = divide(PI, toFixed(180));
		radToDeg = divide(toFixed(180), PI);

		decimalScale = 1;
		decimalDigits = 0;
		// Counts the decimal digits of ONE: for 4096, x goes 409, 40, 4, 0, which gives
		// decimalDigits 4 and decimalScale 10000.
		int x = ONE;
		while (x != 0) {
			x /= 10;
			decimalScale *= 10;
			decimalDigits++;
		}

	}

	public static int toFixed(int n) {
		return n < 0 ? -((-n) << precision) : n << precision;
	}

	public static int sqrt(int n) {

		// Starts at (1+n)/2 and applies Newton iterations until the estimate stops decreasing.
		// Negative n is not handled.
		int res = (ONE + n) >> 1;

		while (res > 0) {
			int next = (res + divide(n, res)) >> 1;
			// Stopping as soon as an estimate does not decrease ends the loop even when integer
			// rounding would make the estimates bounce.
			if (next >= res) {
				break;
			}
			res = next;
		}

		return res;
	}

	public static int divide(int numerator, int denominator) {
		int result, n = 0, d = 0;
		boolean negativeResult=false;
		if (numerator == 0) {
			result = 0;
		} else if (denominator == 0) {
			// Division by zero saturates, and MIN_VALUE + 1 equals -MAX_VALUE, so the two results
			// mirror each other.
			if (numerator < 0) {
				result = Integer.MIN_VALUE + 1;
			} else {
				result = Integer.MAX_VALUE;
			}
		} else {
			n = numerator;
			d = denominator;
			if (numerator < 0) {
				n = -numerator;
				negativeResult = true;
			}

			if (denominator < 0) {
				d = -denominator;
				negativeResult = !negativeResult;
			}
			// The numerator is shifted left until its top set bit reaches bit 30, and trailing
			// zero bits are stripped from the denominator; this keeps quotient bits in the integer
			// division, and shift then restores the fixed-point scale.
			int nshift = 0;
			while ((n & (1 << (30 - nshift))) == 0) {
				nshift++;
			}

			int denshift = 0;
			while ((d & (1 << denshift)) == 0) {
				denshift++;
			}

			// For divide(16384, 10240) at precision 12: nshift is 16, denshift 11 and shift -15;
			// 2^30 / 5 = 214748364, and >> 15 gives 6553, about 1.6.
			int shift = precision - (nshift + denshift);
			result = (n << nshift) / (d >> denshift);

			if (shift > 0) {
				result = (result << shift);
			} else {
				result = (result >> -shift);
			}
			if (negativeResult) {
				result = -result;
			}
		}
		return result;
	}



}
