/*
 * Robolectric tests for the modifier keys: shift, hyp and DEG swap the tag and drawable of each
 * affected ImageButton, and the FSE dialog changes how results are formatted. assertKey reads a
 * key's tag and the resource id its drawable was created from, so a check fails if either half of
 * a swap is missed. Within a test, presses go to one launched activity and rely on modifier state
 * carrying over from press to press.
 */
package com.galberen.brainscientificcalculator;

import static com.galberen.brainscientificcalculator.MainActivityTest.equ;
import static com.galberen.brainscientificcalculator.MainActivityTest.keyed;
import static com.galberen.brainscientificcalculator.MainActivityTest.launch;
import static com.galberen.brainscientificcalculator.MainActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KeyStatesTest {
    private final MainActivity activity = launch();

    /**
     * Compares the tag, which names the key's current function, and the drawable's source resource
     * id read through the Robolectric shadow.
     */
    private void assertKey(int id, String tag, int image) {
        ImageButton key = (ImageButton) activity.findViewById(id);
        assertEquals(tag, key.getTag());
        assertEquals(image, shadowOf(key.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shiftSwapsEveryShiftableKeyAndBack() {
        // keys, tags, images, shiftedTags and shiftedImages are parallel arrays: entry i of each
        // describes the same key, so all five must keep the same order and length.
        int[] keys = {R.id.button_MR, R.id.button_MS, R.id.button_MPLUS, R.id.button_sin, R.id.button_cos,
                R.id.button_tan, R.id.button_ln, R.id.button_log, R.id.button_sq_root, R.id.button_x2,
                R.id.button_Yx, R.id.button_4, R.id.button_5, R.id.button_6, R.id.button_1, R.id.button_2,
                R.id.button_3, R.id.button_0, R.id.button_7, R.id.button_8, R.id.button_9};
        String[] tags = {"MR", "MS", "M+", "sin", "cos", "tan", "ln", "log", "\u221A\u00AF\u00AF", "x^2", "y^x",
                "4", "5", "6", "1", "2", "3", "0", "7", "8", "9"};
        int[] images = {R.drawable.mr_selector, R.drawable.ms_selector, R.drawable.m_pluss_selector,
                R.drawable.sin_selector, R.drawable.cos_selector, R.drawable.tan_selector, R.drawable.ln_selector,
                R.drawable.log_selector, R.drawable.root_selector, R.drawable.x_2_selector,
                R.drawable.selector_y_x, R.drawable.selector_4, R.drawable.selector_5, R.drawable.selector_6,
                R.drawable.selector_1, R.drawable.selector_2, R.drawable.selector_3, R.drawable.selector_0,
                R.drawable.selector_7, R.drawable.selector_8, R.drawable.selector_9};
        String[] shiftedTags = {"RCL", "STO", "M-", "asin", "acos", "atan", "e^x", "log^x",
                "3\u221A\u00AF\u00AF", "x^3", "1/x", "!", "nCr", "nPr", "\u03C0", "e", ",", " ", " ", " ", " "};
        int[] shiftedImages = {R.drawable.rcl_selector, R.drawable.sto_selector, R.drawable.m_minus_selector,
                R.drawable.asin_selector, R.drawable.acos_selector, R.drawable.atan_selector,
                R.drawable.e_x_selector, R.drawable.log_x_selector, R.drawable.cb_root_selector,
                R.drawable.x_3_selector, R.drawable.img_1_x_selector, R.drawable.fact_selector,
                R.drawable.ncr_selector, R.drawable.npr_selector, R.drawable.pi_selector, R.drawable.e_selector,
                R.drawable.coma_selector, R.drawable.white_bg_selector, R.drawable.white_bg_selector,
                R.drawable.white_bg_selector, R.drawable.white_bg_selector};

        // Typing 1 before shift gives the equation a known text to check after the blank keys are
        // pressed.
        press(activity, R.id.button_1, R.id.button_shift);
        for (int i = 0; i < keys.length; i++) {
            assertKey(keys[i], shiftedTags[i], shiftedImages[i]);
        }
        // 0, 7, 8 and 9 carry a blank tag while shifted; pressing them leaves the equation at "1",
        // so a blank key inserts nothing.
        press(activity, R.id.button_0, R.id.button_7, R.id.button_8, R.id.button_9);
        assertEquals("1", equ(activity).getText().toString());

        // A second shift restores every key's unshifted tag and drawable.
        press(activity, R.id.button_shift);
        for (int i = 0; i < keys.length; i++) {
            assertKey(keys[i], tags[i], images[i]);
        }
    }

    @Test
    public void hypSwapsTheTrigonometricKeysAndBack() {
        press(activity, R.id.button_hyp);
        assertKey(R.id.button_sin, "sinh", R.drawable.sinh_selector);
        assertKey(R.id.button_cos, "cosh", R.drawable.cosh_selector);
        assertKey(R.id.button_tan, "tanh", R.drawable.tanh_selector);
        press(activity, R.id.button_hyp);
        assertKey(R.id.button_sin, "sin", R.drawable.sin_selector);
        assertKey(R.id.button_cos, "cos", R.drawable.cos_selector);
        assertKey(R.id.button_tan, "tan", R.drawable.tan_selector);

        // A shift round trip with hyp on leaves cos showing cosh, so shift does not clear hyp.
        press(activity, R.id.button_hyp, R.id.button_shift, R.id.button_shift);
        assertKey(R.id.button_cos, "cosh", R.drawable.cosh_selector);
        press(activity, R.id.button_hyp);
        assertKey(R.id.button_cos, "cos", R.drawable.cos_selector);
        // With shift on, turning hyp on still shows acos, so shift outranks hyp on the key face;
        // releasing shift then reveals cosh, so hyp was recorded meanwhile.
        press(activity, R.id.button_shift, R.id.button_hyp);
        assertKey(R.id.button_cos, "acos", R.drawable.acos_selector);
        press(activity, R.id.button_shift);
        assertKey(R.id.button_cos, "cosh", R.drawable.cosh_selector);
    }

    @Test
    public void degKeyTogglesTheAngleModeOfSinAndAsin() {
        // The first press switches to radians, shown by the RAD tag: sin(30 rad) ≈ -0.99 and
        // asin(1) = π/2 ≈ 1.57.
        press(activity, R.id.button_DEG);
        assertKey(R.id.button_DEG, "RAD", R.drawable.rad_selector);
        assertEquals("-0.99", keyed(activity, R.id.button_sin, R.id.button_3, R.id.button_0, R.id.button_brac_close));
        assertEquals("1.57", keyed(activity, R.id.button_shift, R.id.button_sin, R.id.button_shift, R.id.button_1,
                R.id.button_brac_close));

        // Pressing again returns to degrees, where sin 30 = 0.5.
        press(activity, R.id.button_DEG);
        assertKey(R.id.button_DEG, "DEG", R.drawable.deg_selector);
        assertEquals("0.50", keyed(activity, R.id.button_sin, R.id.button_3, R.id.button_0, R.id.button_brac_close));
    }

    /**
     * Opens the FSE list dialog and clicks the given row of the newest AlertDialog.
     */
    private void chooseMode(int row) {
        press(activity, R.id.button_FSE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(row);
    }

    @Test
    public void modeChangesHowTheNextResultIsShown() {
        // 2/3 ≈ 0.667: row 1 shows it rounded to a whole number, "1", while rows 0 and 2 show two
        // places; choosing row 2 right after row 1 checks that row 1's format is not kept.
        int[] twoThirds = {R.id.button_2, R.id.button_DIV, R.id.button_3};
        chooseMode(1);
        assertEquals("1", keyed(activity, twoThirds));
        chooseMode(0);
        assertEquals("0.67", keyed(activity, twoThirds));
        chooseMode(1);
        chooseMode(2);
        assertEquals("0.67", keyed(activity, twoThirds));
    }
}
