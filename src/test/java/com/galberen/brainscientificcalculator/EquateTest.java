/*
 * Robolectric tests that key whole expressions through MainActivityTest.keyed and check the answer
 * field, which shows two decimal places by default; each keyed call starts from AC.
 */
package com.galberen.brainscientificcalculator;

import static com.galberen.brainscientificcalculator.MainActivityTest.keyed;
import static com.galberen.brainscientificcalculator.MainActivityTest.launch;
import static com.galberen.brainscientificcalculator.MainActivityTest.press;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquateTest {
    private final MainActivity activity = launch();

    @Test
    public void everyImplicitInsertionIsKept() {
        // Pressing shift, then a digit, then shift again types that digit's shifted symbol:
        // button_1 gives π and button_4 gives !.
        int shift = R.id.button_shift;
        // 2π+3π = 5π ≈ 15.71, so a number before π is multiplied without a sign; likewise 5!+3! =
        // 120+6 = 126.
        assertEquals("15.71", keyed(activity, R.id.button_2, shift, R.id.button_1, shift, R.id.button_plus,
                R.id.button_3, shift, R.id.button_1, shift));
        assertEquals("126.00", keyed(activity, R.id.button_5, shift, R.id.button_4, shift, R.id.button_plus,
                R.id.button_3, shift, R.id.button_4, shift));
        // (1+2)(3+4)(5) = 3·7·5 = 105, so adjacent brackets multiply; next, 2·sin30 + 3·cos60 = 1
        // + 1.5 = 2.5.
        assertEquals("105.00", keyed(activity, R.id.button_brac_open, R.id.button_1, R.id.button_plus, R.id.button_2,
                R.id.button_brac_close, R.id.button_brac_open, R.id.button_3, R.id.button_plus, R.id.button_4,
                R.id.button_brac_close, R.id.button_brac_open, R.id.button_5, R.id.button_brac_close));
        assertEquals("2.50", keyed(activity, R.id.button_2, R.id.button_sin, R.id.button_3, R.id.button_0,
                R.id.button_brac_close, R.id.button_plus, R.id.button_3, R.id.button_cos, R.id.button_6,
                R.id.button_0, R.id.button_brac_close));
    }

    @Test
    public void percentIsFollowedByAnOperatorOrMultiplies() {
        // 50% then + gives 0.5+5 = 5.5; 50% followed directly by digits multiplies, 0.5·200 = 100.
        assertEquals("5.50", keyed(activity, R.id.button_5, R.id.button_0, R.id.button_percent, R.id.button_plus,
                R.id.button_5));
        assertEquals("100.00", keyed(activity, R.id.button_5, R.id.button_0, R.id.button_percent, R.id.button_2,
                R.id.button_0, R.id.button_0));
    }

    @Test
    public void hyperbolicFunctionsTakeTheNumberInDegreeMode() {
        press(activity, R.id.button_hyp);
        // sinh(1) ≈ 1.18 shows the argument is not converted from degrees; the finally block turns
        // hyp off even when the assertion fails.
        try {
            assertEquals("1.18", keyed(activity, R.id.button_sin, R.id.button_1, R.id.button_brac_close));
        } finally {
            press(activity, R.id.button_hyp);
        }
    }

    @Test
    public void negativePowersKeepTheirDigits() {
        // 10^(-2) = 0.01 and 2^(-1) = 0.5, so minus after y^x negates the exponent; 5 EXP -3 is
        // 0.005, shown as 0.01 at two places.
        assertEquals("0.01", keyed(activity, R.id.button_1, R.id.button_0, R.id.button_Yx, R.id.button_minus,
                R.id.button_2, R.id.button_brac_close));
        assertEquals("0.50", keyed(activity, R.id.button_2, R.id.button_Yx, R.id.button_minus, R.id.button_1,
                R.id.button_brac_close));
        assertEquals("0.01", keyed(activity, R.id.button_5, R.id.button_exp, R.id.button_minus, R.id.button_3));
    }
}
