/*
 * Robolectric tests for the scientific function keys in degree mode, each keyed through
 * MainActivityTest.keyed and checked against the answer field at two places. Prefix functions open
 * a bracket and need CLOSE, while x² and x³ follow their number and need no bracket.
 */
package com.galberen.brainscientificcalculator;

import static com.galberen.brainscientificcalculator.MainActivityTest.answer;
import static com.galberen.brainscientificcalculator.MainActivityTest.equ;
import static com.galberen.brainscientificcalculator.MainActivityTest.keyed;
import static com.galberen.brainscientificcalculator.MainActivityTest.launch;
import static com.galberen.brainscientificcalculator.MainActivityTest.press;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** π, x! and EXP are keyed in EquateTest. */
@RunWith(RobolectricTestRunner.class)
public class ScientificKeysTest {
    private static final int SHIFT = R.id.button_shift;
    private static final int CLOSE = R.id.button_brac_close;
    private final MainActivity activity = launch();

    @Test
    public void trigonometricKeysAndTheirInversesWorkInDegrees() {
        // sin 30 = cos 60 = 0.5 and tan 45 = 1; the inverses asin 1 = 90, acos 1 = 0 and atan 1 =
        // 45 come back in degrees.
        assertEquals("0.50", keyed(activity, R.id.button_sin, R.id.button_3, R.id.button_0, CLOSE));
        assertEquals("0.50", keyed(activity, R.id.button_cos, R.id.button_6, R.id.button_0, CLOSE));
        assertEquals("1.00", keyed(activity, R.id.button_tan, R.id.button_4, R.id.button_5, CLOSE));
        assertEquals("90.00", keyed(activity, SHIFT, R.id.button_sin, SHIFT, R.id.button_1, CLOSE));
        assertEquals("0.00", keyed(activity, SHIFT, R.id.button_cos, SHIFT, R.id.button_1, CLOSE));
        assertEquals("45.00", keyed(activity, SHIFT, R.id.button_tan, SHIFT, R.id.button_1, CLOSE));
    }

    @Test
    public void logarithmRootAndPowerKeysAndTheirShiftedForms() {
        // ln 10 ≈ 2.30, e^2 ≈ 7.39, log 100 = 2, shifted log of 3 = 10^3 = 1000, √9 = 3, ∛8 = 2,
        // 3² = 9, 2³ = 8, 2^10 = 1024, and 1/x of 4 = 0.25.
        assertEquals("2.30", keyed(activity, R.id.button_ln, R.id.button_1, R.id.button_0, CLOSE));
        assertEquals("7.39", keyed(activity, SHIFT, R.id.button_ln, SHIFT, R.id.button_2, CLOSE));
        assertEquals("2.00", keyed(activity, R.id.button_log, R.id.button_1, R.id.button_0, R.id.button_0, CLOSE));
        assertEquals("1000.00", keyed(activity, SHIFT, R.id.button_log, SHIFT, R.id.button_3, CLOSE));
        assertEquals("3.00", keyed(activity, R.id.button_sq_root, R.id.button_9, CLOSE));
        assertEquals("2.00", keyed(activity, SHIFT, R.id.button_sq_root, SHIFT, R.id.button_8, CLOSE));
        assertEquals("9.00", keyed(activity, R.id.button_3, R.id.button_x2));
        assertEquals("8.00", keyed(activity, R.id.button_2, SHIFT, R.id.button_x2, SHIFT));
        assertEquals("1024.00", keyed(activity, R.id.button_2, R.id.button_Yx, R.id.button_1, R.id.button_0, CLOSE));
        assertEquals("0.25", keyed(activity, SHIFT, R.id.button_Yx, SHIFT, R.id.button_4, CLOSE));
    }

    @Test
    public void eAndTheCombinationKeys() {
        // Shifted 2 inserts e, which shows as 2.72.
        assertEquals("2.72", keyed(activity, SHIFT, R.id.button_2, SHIFT));

        // Shifted 5 inserts "comb(,)"; cursor 5 sits after "comb(" and cursor 7 after "comb(2,",
        // so the arguments become comb(2,5) = 10.
        press(activity, R.id.button_AC, SHIFT, R.id.button_5, SHIFT);
        assertEquals("comb(,)", equ(activity).getText().toString());
        equ(activity).setSelection(5);
        press(activity, R.id.button_2);
        equ(activity).setSelection(7);
        press(activity, R.id.button_5, R.id.button_equals);
        assertEquals("10.00", answer(activity));

        // Shifted 6 builds perm(2,5) the same way; the result 20 = 5·4 shows the second argument
        // is the pool size and the first the number chosen.
        press(activity, R.id.button_AC, SHIFT, R.id.button_6, SHIFT);
        equ(activity).setSelection(5);
        press(activity, R.id.button_2);
        equ(activity).setSelection(7);
        press(activity, R.id.button_5, R.id.button_equals);
        assertEquals("perm(2,5)", equ(activity).getText().toString());
        assertEquals("20.00", answer(activity));
    }
}
