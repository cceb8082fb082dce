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

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        press(activity, R.id.button_AC);
        return activity;
    }

    static void press(MainActivity activity, int... ids) {
        for (int id : ids) {
            assertTrue(activity.findViewById(id).performClick());
        }
    }

    static String answer(MainActivity activity) {
        return ((EditText) activity.findViewById(R.id.calc_disp_ans)).getText().toString();
    }

    @Test
    public void startsFromTheLauncherWithLayoutFontsAndAd() {
        MainActivity activity = launch();
        EditText ans = (EditText) activity.findViewById(R.id.calc_disp_ans);
        assertNotNull(ans.getTypeface());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals("DEG", activity.findViewById(R.id.button_DEG).getTag());
    }

    @Test
    public void keysAndEqualsShowTheResultOrAnInputError() {
        MainActivity activity = launch();
        press(activity, R.id.button_1, R.id.button_2, R.id.button_plus, R.id.button_3, R.id.button_mul,
                R.id.button_4, R.id.button_equals);
        assertEquals("24.00", answer(activity));

        press(activity, R.id.button_AC, R.id.button_1, R.id.button_2, R.id.button_plus, R.id.button_equals);
        assertEquals("Input error.", ShadowToast.getTextOfLatestToast());
        assertEquals("", answer(activity));
    }
}
