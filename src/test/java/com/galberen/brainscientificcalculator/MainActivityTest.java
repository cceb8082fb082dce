/*
 * Shared Robolectric helpers and the basic tests for MainActivity. launch starts the activity from
 * the package's launcher intent and clears it; press clicks views by id; keyed clears, types keys,
 * presses = and reads the answer field; equ and answer read the two display fields. The other test
 * classes import these statics, and because JUnit makes a new instance per test method, each test
 * gets its own activity through an instance field set by launch.
 */
package com.galberen.brainscientificcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fails unless the launcher intent targets MainActivity; setup drives the activity from
     * creation to resumed, and the AC press makes every test start from empty displays.
     */
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        press(activity, R.id.button_AC);
        return activity;
    }

    /**
     * performClick returns true only when a click listener ran, so each id must be a view wired to
     * a handler.
     */
    static void press(MainActivity activity, int... ids) {
        for (int id : ids) {
            assertTrue(activity.findViewById(id).performClick());
        }
    }

    static EditText equ(MainActivity activity) {
        return (EditText) activity.findViewById(R.id.calc_disp_equ);
    }

    static String answer(MainActivity activity) {
        return ((EditText) activity.findViewById(R.id.calc_disp_ans)).getText().toString();
    }

    /** Clears, presses the keys and =, and returns the answer field. */
    static String keyed(MainActivity activity, int... ids) {
        press(activity, R.id.button_AC);
        press(activity, ids);
        press(activity, R.id.button_equals);
        return answer(activity);
    }

    private final MainActivity activity = launch();

    @Test
    public void startsFromTheLauncherWithLayoutFontsAndAd() {
        EditText ans = (EditText) activity.findViewById(R.id.calc_disp_ans);
        assertNotNull(ans.getTypeface());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals("DEG", activity.findViewById(R.id.button_DEG).getTag());
    }

    @Test
    public void keysAndEqualsShowTheResultOrAnInputError() {
        // 12+3·4 = 24, not 60, so multiplication binds tighter than addition.
        assertEquals("24.00", keyed(activity, R.id.button_1, R.id.button_2, R.id.button_plus, R.id.button_3,
                R.id.button_mul, R.id.button_4));

        // An expression ending in an operator leaves the answer empty and shows an "Input error."
        // toast.
        assertEquals("", keyed(activity, R.id.button_1, R.id.button_2, R.id.button_plus));
        assertEquals("Input error.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void delRemovesTheCharacterBeforeTheCursorAndAcClearsAll() {
        // DEL removes the character before the cursor: at cursor 2 in "12+3" it drops "2" and
        // leaves the cursor at 1; at cursor 0 it changes nothing; at cursor 3 in "1+3" it drops
        // the trailing "3".
        press(activity, R.id.button_1, R.id.button_2, R.id.button_plus, R.id.button_3);
        equ(activity).setSelection(2);
        press(activity, R.id.button_DEL);
        assertEquals("1+3", equ(activity).getText().toString());
        assertEquals(1, equ(activity).getSelectionStart());
        equ(activity).setSelection(0);
        press(activity, R.id.button_DEL);
        assertEquals("1+3", equ(activity).getText().toString());
        equ(activity).setSelection(3);
        press(activity, R.id.button_DEL);
        assertEquals("1+", equ(activity).getText().toString());

        // AC empties the answer as well, and the next digit starts a new equation rather than
        // appending.
        press(activity, R.id.button_3, R.id.button_equals, R.id.button_AC);
        assertEquals("", answer(activity));
        press(activity, R.id.button_7);
        assertEquals("7", equ(activity).getText().toString());
    }

    @Test
    public void ansInsertsTheLastResult() {
        // Ans inserts the last answer in its displayed form, "5.00", not 5.
        keyed(activity, R.id.button_2, R.id.button_plus, R.id.button_3);
        press(activity, R.id.button_AC, R.id.button_ans);
        assertEquals("5.00", equ(activity).getText().toString());
    }
}
