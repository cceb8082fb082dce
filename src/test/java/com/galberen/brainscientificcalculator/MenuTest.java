/*
 * Robolectric tests for the options menu: choose builds a RoboMenu, fills it through
 * onCreateOptionsMenu and selects the item whose title matches, asserting that the activity
 * handled it. Each test then drives the newest dialog that item opened.
 */
package com.galberen.brainscientificcalculator;

import static com.galberen.brainscientificcalculator.MainActivityTest.answer;
import static com.galberen.brainscientificcalculator.MainActivityTest.launch;
import static com.galberen.brainscientificcalculator.MainActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Menu;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final MainActivity activity = launch();

    private void choose(String title) {
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                assertTrue(activity.onOptionsItemSelected(menu.getItem(i)));
                return;
            }
        }
        // Reached only when no item's title equals the requested one.
        fail("no menu item " + title);
    }

    @Test
    public void settingsSetsThePrecision() {
        choose("Settings");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = (EditText) dialog.findViewById(R.id.precision);
        // Precision starts at 2 places; after OK with 5, 1/3 shows five places, 0.33333.
        assertEquals("2", field.getText().toString());
        field.setText("5");
        dialog.findViewById(R.id.dialogButtonOK).performClick();

        press(activity, R.id.button_1, R.id.button_DIV, R.id.button_3, R.id.button_equals);
        assertEquals("0.33333", answer(activity));
    }

    @Test
    public void helpShowsItsText() {
        choose("Help");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Help must show its dialog and the message must contain the settings hint.
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString()
                .contains("You can go to settings to set the precision of the calculations."));
    }
}
