/*
 * Robolectric tests for the memory keys: MS, M+ and its shifted form M- act on one register read
 * back with MR, while shifted MS and MR open list dialogs that store into and recall from numbered
 * registers. recalled clears the equation and presses MR, so the register's text can be read from
 * the equation field.
 */
package com.galberen.brainscientificcalculator;

import static com.galberen.brainscientificcalculator.MainActivityTest.answer;
import static com.galberen.brainscientificcalculator.MainActivityTest.equ;
import static com.galberen.brainscientificcalculator.MainActivityTest.keyed;
import static com.galberen.brainscientificcalculator.MainActivityTest.launch;
import static com.galberen.brainscientificcalculator.MainActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest {
    private static final int SHIFT = R.id.button_shift;
    private final MainActivity activity = launch();

    private String recalled() {
        press(activity, R.id.button_AC, R.id.button_MR);
        return equ(activity).getText().toString();
    }

    @Test
    public void mrMsMPlusAndMMinusWorkOnRegisterM() {
        // MS stores the answer 7.00; = then evaluates the recalled 7.00 and M+ adds it, giving 14,
        // which MR shows as "14.0", a different format from the answer field.
        keyed(activity, R.id.button_7);
        press(activity, R.id.button_MS);
        assertEquals("7.00", recalled());

        press(activity, R.id.button_equals, R.id.button_MPLUS);
        assertEquals("14.0", recalled());

        keyed(activity, R.id.button_4);
        // Shift, M+, shift is M-: 14 - 4 = 10; Ans still shows 4.00, so the memory keys leave the
        // last answer alone.
        press(activity, SHIFT, R.id.button_MPLUS, SHIFT);
        assertEquals("10.0", recalled());
        press(activity, R.id.button_AC, R.id.button_ans);
        assertEquals("4.00", equ(activity).getText().toString());

        // 8,000,000 stored and then added twice is 24,000,000, recalled as "2.4E7"; pressing =
        // evaluates that text back to 24000000.00.
        keyed(activity, R.id.button_8, R.id.button_0, R.id.button_0, R.id.button_0, R.id.button_0, R.id.button_0,
                R.id.button_0);
        press(activity, R.id.button_MS, R.id.button_MPLUS, R.id.button_MPLUS);
        assertEquals("2.4E7", recalled());
        press(activity, R.id.button_equals);
        assertEquals("24000000.00", answer(activity));
    }

    /**
     * Shift, key, shift opens the register dialog of MS (STO) or MR (RCL), which is returned as
     * the newest AlertDialog.
     */
    private AlertDialog registers(int key) {
        press(activity, SHIFT, key, SHIFT);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void stoAndRclStoreAndRecallARegisterAndClearAllEmptiesThem() {
        keyed(activity, R.id.button_6);
        // Choosing STO row 3 stores the answer 6, and the list then shows that row as "3)   6.00".
        shadowOf(registers(R.id.button_MS)).clickOnItem(3);
        assertEquals("3)   6.00", ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(3));

        press(activity, R.id.button_AC);
        shadowOf(registers(R.id.button_MR)).clickOnItem(3);
        assertEquals("6.00", equ(activity).getText().toString());

        // The RCL dialog's positive button opens a second dialog whose positive button clears the
        // registers; idling the main looper runs the posted dialog work before the next lookup.
        registers(R.id.button_MR).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3)   0", ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(3));
    }
}
