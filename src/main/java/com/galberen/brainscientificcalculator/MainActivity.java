/*
 * Runs a button-driven scientific calculator. Each key handler passes a text fragment to add_text,
 * which splices it into the static equation string at the cursor of the equ field and writes the
 * result back; equals hands that text to equate. equate inserts the implicit × signs and the extra
 * operands that its custom ! and % operators need, evaluates with the EvalEx Expression class,
 * rounds by the chosen mode and precision, and keeps the plain result in answer for ANS. Shift
 * flips every inv_function entry, which changes each button's tag and image, and the handlers
 * branch on that tag. Memory, mode, angle and hyp state are static fields edited through dialogs.
 */
package com.galberen.brainscientificcalculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

/**
 * Almost every field below is static, so one copy is shared by all instances of this activity and
 * keeps its value while the process lives. onCreate reassigns precision, mode, mode_set, memory,
 * inv_function and the view fields, but not equation, answer, angle_type or the three trig names.
 */
public class MainActivity extends AppCompatActivity {
    ListView listView;

    /**
     * Found by id in onCreate, where only shift, DEL and AC get listeners. The buttons that shift
     * can change are wrapped in inv_function, and btn_sin, btn_cos and btn_tan are also retagged
     * directly by swap_hyp.
     */
    ImageButton btn_shift,btn_deg,btn_fse,btn_mr,btn_ms,btn_mpluss,btn_hyp,btn_sin,btn_cos,btn_tan,btn_ln,btn_log,btn_y_x,btn_sqr, btn_x_2, btn_percent,btn_brac_open,btn_brac_close,
            btn_del,btn_ac,btn_exp,btn_ans,btn_7,btn_8,btn_9,btn_4,btn_5,btn_6,btn_mul,btn_div,btn_plus,btn_min,btn_1,btn_2,btn_3,btn_0,btn_dec,btn_equals;

    /**
     * Title of the memory dialog, set to "Store Memory" or "Recall Memory" before builder_memory
     * runs. The list's click handler compares it against the store literal to choose between
     * storing and recalling, so the literal must match in both places.
     */
    static String header;
    /**
     * Equation display. add_text, DEL and AC write it from equation, and equals reads its text
     * back before evaluating.
     */
    static EditText equ;
    /**
     * Result display. MS, STO, M+ and M- read its text, so they work with the rounded,
     * mode-formatted string rather than the full-precision value.
     */
    static EditText ans;
    /**
     * Text of the expression being built. add_text cuts it at positions read from equ, so it has
     * to hold the same text as equ. DEL and equals copy equ's text into it, which brings the two
     * back in line.
     */
    static String equation = "";
    /**
     * Built in onCreate with 21 entries, one per button that shift can swap. swap_hyp reads entry
     * 3 (sin/asin), so keep this order if entries are added or moved.
     */
    static invert_function[] inv_function;
    /**
     * Current names for the three trig buttons, flipped together by onClickHyp between the plain
     * and hyperbolic forms. inv_function entries 3 to 5 copy whatever these hold when onCreate
     * runs, and swap_hyp writes the current values onto the buttons.
     */
    static String sin_function = "sin";
    static String cos_function = "cos";
    static String tan_function = "tan";

    private static int precision_default = 10;
    /**
     * Decimal places kept by Float and Sci formatting in equate. onCreate sets it to 2 and the
     * settings dialog replaces it.
     */
    private static int precision;

    /**
     * Either "degrees" or "radians", flipped by set_rad_deg. Unless it is "radians", sin, cos and
     * tan in equate convert their argument from degrees, and asin, acos and atan convert their
     * result to degrees.
     */
    private static String angle_type = "degrees";
    /**
     * Plain-notation text of the last value equate produced, which ANS inserts. It stays empty
     * until a first evaluation succeeds, and a failed evaluation leaves it as it was.
     */
    private static String answer = "";
    private String precision_str = "10";

    /**
     * Ten registers held as text so they can be inserted straight into the equation. Index 0 is
     * the M register used by MR, MS, M+ and M-; STO and RCL reach all ten through builder_memory.
     */
    static String[] memory = new String[10];
    /**
     * Labels for the FSE dialog. Their order must match mode_set and the order of the checks in
     * equate.
     */
    static String[] mode = new String[3];
    /**
     * One flag per mode; a pick in the FSE dialog leaves exactly one of them true. equate tests
     * Float, then Fix, and otherwise falls through to Sci, so all false would also mean Sci.
     */
    static boolean[] mode_set = new boolean[3];

    static boolean clear = true;

    static String app_url = "I have been using this application for last several weeks and found it very useful in performing scientific calculations on my phone .I would recommend you, to use this app to perform complex calculations. The application can be found on Google Play Store on following link:\n" +
            "https://play.google.com/store/apps/developer?id=Sample+Studio";
    private String angle_settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Admob initialization; YOUR_DEVICE_HASH is a placeholder for the test device hash
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest ad_Request = new AdRequest.Builder().addTestDevice("YOUR_DEVICE_HASH").build();
        mAdView.loadAd(ad_Request);


        // Reset on every onCreate, so a precision chosen in settings lasts only until the activity
        // is created again.
        precision = 2;

        // Index 0 is Float, 1 is Fix and 2 is Sci, the same positions mode_set uses.
        mode[0] = "Float";
        mode[1] = "Fix";
        mode[2] = "Sci";

        mode_set[0] = false;
        mode_set[1] = false;
        // Sci is the starting mode.
        mode_set[2] = true;

        // Registers start at "0" rather than null, so MR, the register dialog and the M+ sum
        // always have text to work with. This also wipes stored values whenever onCreate runs.
        for (int i=0; i<memory.length; i++) {
            memory[i] = "0";
        }

        // Fonts are read from the assets folder by file name; digital is the one set on both
        // displays below.
        final Typeface roboto_light = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
        final Typeface digital = Typeface.createFromAsset(getAssets(),"digital-7.ttf");
        final Typeface roboto_thin = Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
        final Typeface roboto_medium = Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
        final Typeface roboto_bold_condensed = Typeface.createFromAsset(getAssets(),"Roboto-BoldCondensed.ttf");


        equ = (EditText) findViewById(R.id.calc_disp_equ);
        // Tapping the equation field only hides the soft keyboard. Text therefore comes from the
        // calculator keys, while the field still holds the cursor that add_text and DEL use.
        equ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });


        ans = (EditText) findViewById(R.id.calc_disp_ans);
        ans.setText("");
        ans.setTypeface(digital);
        equ.setTypeface(digital);

        btn_shift = (ImageButton) findViewById(R.id.button_shift);

        // Each key handler in this class buzzes for 30 milliseconds through the vibrator service
        // before it acts.
        btn_shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);

                shift_all();
            }
        });


        btn_deg = (ImageButton) findViewById(R.id.button_DEG);

        btn_fse = (ImageButton) findViewById(R.id.button_FSE);
        btn_mr = (ImageButton) findViewById(R.id.button_MR);
        btn_ms = (ImageButton) findViewById(R.id.button_MS);
        btn_mpluss = (ImageButton) findViewById(R.id.button_MPLUS);

        btn_hyp = (ImageButton) findViewById(R.id.button_hyp);
        btn_sin = (ImageButton) findViewById(R.id.button_sin);
        btn_cos = (ImageButton) findViewById(R.id.button_cos);
        btn_tan = (ImageButton) findViewById(R.id.button_tan);
        btn_ln = (ImageButton) findViewById(R.id.button_ln);
        btn_log = (ImageButton) findViewById(R.id.button_log);
        btn_y_x = (ImageButton) findViewById(R.id.button_Yx);
        btn_sqr = (ImageButton) findViewById(R.id.button_sq_root);
        btn_x_2 = (ImageButton) findViewById(R.id.button_x2);
        btn_percent = (ImageButton) findViewById(R.id.button_percent);
        btn_brac_open = (ImageButton) findViewById(R.id.button_brac_open);
        btn_brac_close = (ImageButton) findViewById(R.id.button_brac_close);
        btn_del = (ImageButton) findViewById(R.id.button_DEL);

        // DEL removes the one character before the cursor. For "12+3" with the cursor at 2 the
        // text becomes "1+3" with the cursor at 1. With the cursor at the end the last character
        // goes, and at position 0 nothing changes.
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);

                // Shares the cursor field with add_text. The text to cut is read from equ and then
                // stored into equation, which puts equation back in step with the display.
                cursor = equ.getSelectionStart();
                if (equation != "" && cursor != 0) {
                    String edittext = equ.getText().toString();
                    if (cursor != equ.getText().length()) {
                        edittext = edittext.substring(0, cursor - 1) + edittext.substring(cursor, edittext.length());
                        equation = edittext;
                        equ.setText(equation);
                        equ.setSelection(cursor - 1);
                    } else {
                        // At the end of the text the cursor simply follows the shortened string.
                        equation = edittext.substring(0, edittext.length() - 1);
                        equ.setText(equation);
                        equ.setSelection(equation.length());
                    }
                }
            }
        });
        btn_ac = (ImageButton) findViewById(R.id.button_AC);
        // AC empties equation and the result display, but shows "0" in the equation field.
        btn_ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
                equation = "";
                equ.setText("0");
                ans.setText("");
            }
        });
        btn_exp = (ImageButton) findViewById(R.id.button_exp);
        btn_ans = (ImageButton) findViewById(R.id.button_ans);
        btn_7 = (ImageButton) findViewById(R.id.button_7);
        btn_8 = (ImageButton) findViewById(R.id.button_8);
        btn_9 = (ImageButton) findViewById(R.id.button_9);
        btn_4 = (ImageButton) findViewById(R.id.button_4);
        btn_5 = (ImageButton) findViewById(R.id.button_5);
        btn_6 = (ImageButton) findViewById(R.id.button_6);
        btn_mul = (ImageButton) findViewById(R.id.button_mul);
        btn_div = (ImageButton) findViewById(R.id.button_DIV);
        btn_plus = (ImageButton) findViewById(R.id.button_plus);
        btn_min = (ImageButton) findViewById(R.id.button_minus);
        btn_1 = (ImageButton) findViewById(R.id.button_1);
        btn_2 = (ImageButton) findViewById(R.id.button_2);
        btn_3 = (ImageButton) findViewById(R.id.button_3);
        btn_equals = (ImageButton) findViewById(R.id.button_equals);
        btn_dec = (ImageButton) findViewById(R.id.button_dot);
        btn_0 = (ImageButton) findViewById(R.id.button_0);


        // Twenty-one buttons can be shifted. Each entry holds one button, the tag and image it
        // shows normally and when shifted, and a state that starts unshifted.
        inv_function = new invert_function[21];

        inv_function[0] = new invert_function("MR","RCL",btn_mr,false,R.drawable.mr_selector,R.drawable.rcl_selector);
        inv_function[1] = new invert_function("MS","STO",btn_ms,false,R.drawable.ms_selector,R.drawable.sto_selector);
        inv_function[2] = new invert_function("M+","M-",btn_mpluss,false,R.drawable.m_pluss_selector,R.drawable.m_minus_selector);
        inv_function[3] = new invert_function(sin_function,"asin",btn_sin,false,R.drawable.sin_selector,R.drawable.asin_selector);
        inv_function[4] = new invert_function(cos_function,"acos",btn_cos,false,R.drawable.cos_selector,R.drawable.acos_selector);
        inv_function[5] = new invert_function(tan_function,"atan",btn_tan,false,R.drawable.tan_selector,R.drawable.atan_selector);
        inv_function[6] = new invert_function("ln","e^x",btn_ln,false,R.drawable.ln_selector,R.drawable.e_x_selector);
        inv_function[7] = new invert_function("log","log^x",btn_log,false,R.drawable.log_selector ,R.drawable.log_x_selector);
        // The root tags are built from escape characters. onClickUnderroot compares tags against
        // the same escapes, so both places must change together.
        inv_function[8] = new invert_function("\u221A\u00AF\u00AF","3\u221A\u00AF\u00AF",btn_sqr,false,R.drawable.root_selector,R.drawable.cb_root_selector);
        inv_function[9] = new invert_function("x^2","x^3",btn_x_2,false,R.drawable.x_2_selector,R.drawable.x_3_selector);
        inv_function[10] = new invert_function("y^x","1/x",btn_y_x,false,R.drawable.selector_y_x,R.drawable.img_1_x_selector);
        // Digit keys 4, 5, 6, 1, 2 and 3 turn into !, nCr, nPr, π, e and the comma when shifted,
        // and numeric_entry tells them apart by tag.
        inv_function[11] = new invert_function("4","!",btn_4,false,R.drawable.selector_4,R.drawable.fact_selector);
        inv_function[12] = new invert_function("5","nCr",btn_5,false,R.drawable.selector_5,R.drawable.ncr_selector);
        inv_function[13] = new invert_function("6","nPr",btn_6,false,R.drawable.selector_6,R.drawable.npr_selector);
        inv_function[14] = new invert_function("1","\u03C0",btn_1,false,R.drawable.selector_1,R.drawable.pi_selector);
        inv_function[15] = new invert_function("2","e",btn_2,false,R.drawable.selector_2,R.drawable.e_selector);
        inv_function[16] = new invert_function("3",",",btn_3,false,R.drawable.selector_3,R.drawable.coma_selector);
        // Keys 0, 7, 8 and 9 get a blank tag and a plain image when shifted. A blank tag matches
        // none of numeric_entry's checks, so it inserts nothing for them.
        inv_function[17] = new invert_function("0"," ",btn_0,false,R.drawable.selector_0,R.drawable.white_bg_selector);
        inv_function[18] = new invert_function("7"," ",btn_7,false,R.drawable.selector_7,R.drawable.white_bg_selector);
        inv_function[19] = new invert_function("8"," ",btn_8,false,R.drawable.selector_8,R.drawable.white_bg_selector);
        inv_function[20] = new invert_function("9"," ",btn_9,false,R.drawable.selector_9,R.drawable.white_bg_selector);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens the precision dialog and help opens the help text. Both return true so
        // the event goes no further; other items go to the base class.
        if (item.getItemId() == R.id.action_settings) {
            buildAlertSettings();
            return true;
        }
        else if (item.getItemId() == R.id.action_help) {
            builder_help();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the fixed help text in a cancelable dialog whose one button just cancels it.
     */
    private void builder_help() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Help");
        builder.setMessage("•\tThis application enables you to perform scientific calculation on your phone. Replacing the need for traditional hand held calculator.\n\n•\tYou can go to settings to set the precision of the calculations.\n\n•\tIt provides memory functions such as memory add, memory subtract and memory recall, through which you can add, subtract and recall values from memory register.\n\n" +
                "•\tIt also provides you with several other registers/variables you can save your answers in. These can be accessed by buttons like STO and RCL.\n\n•\tThe shift button shift the on-display buttons with additional function buttons.\n\n" +
                "•\tYou can click the DEG button to change angle type to RAD, and vice versa.\n\n•\tThe hyp button changes sin, cos and tan functions to hyperbolic functions.\n\n")
                .setCancelable(true)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Custom dialog that edits precision only. The value is written when OK is tapped; closing the
     * dialog any other way keeps the old value.
     */
    private void buildAlertSettings(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.settings);
        dialog.setTitle("Settings");

        dialog.show();
        // The layout is set after show, so the dialog spans the screen width and wraps its height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        final EditText text = dialog.findViewById(R.id.precision);
        // Fills the field with the current precision.
        text.setText(Integer.toString(precision));

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt throws NumberFormatException for text that is not a whole
                // number, such as an empty field. Any int it does parse, including a negative one,
                // is stored as given.
                precision = Integer.parseInt(text.getText().toString());
                dialog.dismiss();

            }
        });
    }
    public void onClickUnderroot(final View v) {
        ImageButton b = (ImageButton) v;
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);

        // Tags must hold the same escaped root symbols that inv_function entry 8 sets. The
        // inserted names sqrt( and cbrt( are functions that equate defines.
        if (b.getTag().toString().equalsIgnoreCase("\u221A\u00AF\u00AF")) {
            add_text("sqrt(",false,true);
        }
        else if (b.getTag().toString().equalsIgnoreCase("3\u221A\u00AF\u00AF")) {
            add_text("cbrt(",false,true);
        }
    }
    public void onClickLog(final View v) {
        ImageButton b = (ImageButton) v;
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);

        if (b.getTag().toString().equalsIgnoreCase("log")) {
            add_text("log(",false,true);
        }
        else if (b.getTag().toString().equalsIgnoreCase("log^x")) {
            // Shifted log inserts 10^(, so the user types the exponent and gets ten to that power.
            add_text("10^(",false,true);
        }
    }
    public void onClickln(final View v) {
        ImageButton b = (ImageButton) v;
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);

        if (b.getTag().toString().equalsIgnoreCase("ln")) {
            add_text("ln(",false,true);
        }
        else if (b.getTag().toString().equalsIgnoreCase("e^x")) {
            // Shifted ln inserts e^(, which Expression reads with e as its built-in constant.
            // After a digit, equate turns "2e^(" into "2×e^(".
            add_text("e^(",false,true);
        }
    }
    public void onClickAnswer(View v) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        // Does nothing until equate has stored a result. The inserted text is in plain notation,
        // so equate only needs its usual implicit × handling around it.
        if (!answer.equalsIgnoreCase("")) {
            if (answer.length()>0)
                add_text(answer,false,false);
        }
    }
    public void onClickYX(final View v) {
        ImageButton b = (ImageButton) v;
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);

        if (b.getTag().toString().equalsIgnoreCase("y^x")) {
            add_text("^(",false,true);
        }
        else if (b.getTag().toString().equalsIgnoreCase("1/x")) {
            // 1/x opens "1÷(" so the user types x and closes the bracket; ÷ is the custom division
            // operator that equate adds.
            add_text("1÷(",false,true);
        }
    }

    public void shift_all(){
        // Every entry flips, and all of them start unshifted, so all entries always share one
        // state. swap_hyp relies on this and reads only entry 3. On unshift, entries 3 to 5 get
        // back the names copied in onCreate.
        for (int i = 0; i < inv_function.length; i++) {
            if (!inv_function[i].isState()) {
                inv_function[i].setState(true);
                inv_function[i].getButton().setTag(inv_function[i].getName_inverted());
                inv_function[i].getButton().setImageResource(inv_function[i].getDrawable_inverted());
            }
            else {
                inv_function[i].setState(false);
                inv_function[i].getButton().setTag(inv_function[i].getName());
                inv_function[i].getButton().setImageResource(inv_function[i].getDrawable());
            }
        }
        // Unshifted sin, cos and tan show the names that hyp has set.
        swap_hyp();
    }

    /**
     * Handles keys whose shifted meaning is a constant, a separator or a combinatorics function;
     * every result goes in at the cursor like any other text.
     */
    public void numeric_entry(View v) {
        ImageButton b = (ImageButton) v;
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        String text = b.getTag().toString();
        // Plain digit tags go in as they are. Because ! is registered as a binary operator, equate
        // later gives it a dummy 1 operand. nCr and nPr insert "comb(,)" and "perm(,)" and leave
        // the cursor after the closing bracket, so the user has to move it inside to type the two
        // arguments.
        if (text.matches("\\d+"))
            add_text(text,false,false);
        else if (text.equalsIgnoreCase("!"))
            add_text("!",true,false);
        else if (text.equalsIgnoreCase("e"))
            add_text("e",true,false);
        else if (text.equalsIgnoreCase("\u03C0"))
            add_text("\u03C0",true,false);
        else if (text.equalsIgnoreCase(","))
            add_text(",",true,false);
        else if (text.equalsIgnoreCase("nCr"))
            add_text("comb(,)",true,false);
        else if (text.equalsIgnoreCase("nPr"))
            add_text("perm(,)",true,false);
    }

    /**
     * Inserts the key's tag unchanged, so each operator key's tag must be a token that equate and
     * Expression can read, such as × and ÷, which equate registers.
     */
    public void operator_entry(View v) {
        ImageButton b = (ImageButton) v;
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        String text = b.getTag().toString();
        add_text(text,false,true);
    }

    //Position where the text must be inserted
    int cursor;
    /**
     * Inserts text at equ's cursor and moves the cursor past it. For equation "12" with the cursor
     * at 1, inserting "+" gives "1+2" with the cursor at 2; with the cursor at the end the text is
     * appended. Positions come from equ but the cuts are made in equation, so a cursor beyond
     * equation's length makes substring throw StringIndexOutOfBoundsException.
     */
    public void add_text(String text, Boolean function, Boolean operator){
        cursor = equ.getSelectionStart();

        if(!function) {
            if (equ.length() != cursor) {
                equation = equation.substring(0, cursor) + text + equation.substring(cursor);
                equ.setText(equation);
                equ.setSelection(cursor + text.length());
            } else {
                equation = equation + text;
                equ.setText(equation);
                equ.setSelection(equation.length());
            }
        }
        else {
            if (equ.length() != cursor){
                equation = equation.substring(0,cursor) + text + equation.substring(cursor);
                equ.setText(equation);
                equ.setSelection(cursor + text.length());
            }
            else {
                equation = equation + text;
                equ.setText(equation);
                equ.setSelection(equation.length());
            }
        }
    }

    //Sin function
    public void onClickListener_sin(View v) {
        ((Vibrator) this.getSystemService(this.VIBRATOR_SERVICE)).vibrate(30);
        // The tag left by shift_all or swap_hyp selects among sin, asin and sinh, each inserted
        // with an opening bracket. equate defines all three, and a tag matching none of them
        // inserts nothing.
        ImageButton b = (ImageButton) v;
        String text = b.getTag().toString();
        if (text.equalsIgnoreCase("sin")) {
            add_text("sin(",true,false);
        }
        else if (text.equalsIgnoreCase("asin")) {
            add_text("asin(",true,false);
        }
        else if (text.equalsIgnoreCase("sinh")) {
            add_text("sinh(",true,false);
        }
    }
    //Cos function
    public void onClickListener_cos(View v) {
        ((Vibrator) this.getSystemService(this.VIBRATOR_SERVICE)).vibrate(30);
        // Same dispatch as sin: the current tag picks cos, acos or cosh, all of which equate
        // defines.
        ImageButton b = (ImageButton) v;
        String text = b.getTag().toString();
        if (text.equalsIgnoreCase("cos")) {
            add_text("cos(",true,false);
        }
        else if (text.equalsIgnoreCase("acos")) {
            add_text("acos(",true,false);
        }
        else if (text.equalsIgnoreCase("cosh")) {
            add_text("cosh(",true,false);
        }
    }
    //Tan function
    public void onClickListener_tan(View v) {
        ((Vibrator) this.getSystemService(this.VIBRATOR_SERVICE)).vibrate(30);
        // Same dispatch for tan, atan and tanh.
        ImageButton b = (ImageButton) v;
        String text = b.getTag().toString();
        if (text.equalsIgnoreCase("tan")) {
            add_text("tan(",true,false);
        }
        else if (text.equalsIgnoreCase("atan")) {
            add_text("atan(",true,false);
        }
        else if (text.equalsIgnoreCase("tanh")) {
            add_text("tanh(",true,false);
        }
    }
    //Set RAD/DEG
    public void set_rad_deg(View v) {
        ImageButton b = (ImageButton) v;
        ((Vibrator) this.getSystemService(this.VIBRATOR_SERVICE)).vibrate(30);
        // The tag holds the current unit and the image shows it, and the tag and angle_type flip
        // together. A tag other than DEG or RAD changes nothing.
        if (b.getTag().toString().equalsIgnoreCase("DEG")) {
            b.setTag("RAD");
            angle_type = "radians";
            b.setImageResource(R.drawable.rad_selector);
        }
        else if (b.getTag().toString().equalsIgnoreCase("RAD")) {
            b.setTag("DEG");
            angle_type = "degrees";
            b.setImageResource(R.drawable.deg_selector);
        }
    }

    //Exponentiation of 10 to the power
    public void onClickExp(View v) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        // Inserts ×10^, so 3, EXP, 5 reads 3×10^5. equate adds no extra × there, since each digit
        // is followed by an operator or another digit.
        add_text("×10^",false,true);
    }

    //X^2, x^3
    public void onClickListener_squared_2 (View v) {
        ImageButton b = (ImageButton) v;
        ((Vibrator) this.getSystemService(this.VIBRATOR_SERVICE)).vibrate(30);
        // Any tag other than x^2, such as the shifted x^3 from entry 9, inserts ^3.
        if (b.getTag().toString().equalsIgnoreCase("x^2")) {
            add_text("^2",false,true);
        }
        else {
            add_text("^3",false,true);
        }
    }

    //MR Memory RECALL
    public void onClickMr(View v) {
        ImageButton b = (ImageButton) v;
        ((Vibrator) this.getSystemService(this.VIBRATOR_SERVICE)).vibrate(30);
        // MR inserts register 0 as text; shifted RCL opens the register list in recall mode
        // instead.
        if (b.getTag().toString().equalsIgnoreCase("mr")) {
            add_text(memory[0],false,false);
        }
        else {
            header = "Recall Memory";
            builder_memory();
        }
    }

    //FSE
    public void onclick_fse(View v) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        builder_fse();
    }

    //MS Memory STORE
    public void onClick_ms(View v) {
        ImageButton b = (ImageButton) v;
        ((Vibrator) this.getSystemService(this.VIBRATOR_SERVICE)).vibrate(30);
        // MS stores the result display's text in register 0, normally the rounded string that
        // equals put there; an empty display stores "0".
        if (b.getTag().toString().equalsIgnoreCase("ms")) {
            String s = ans.getText().toString();
            if (!s.equals("")) {
                memory[0] = s;
            }
            else
                memory[0] = "0";
        }
        else {
            header = "Store Memory";
            builder_memory();
        }
    }

    //M+ MEMORY Plus
    public void onClick_m_pluss(View v) {
        ImageButton b = (ImageButton) v;
        // equate sets answer as it sums, so the last result is kept here for ANS.
        String last_answer = answer;
        ((Vibrator) this.getSystemService(this.VIBRATOR_SERVICE)).vibrate(30);
        if (b.getTag().toString().equalsIgnoreCase("m+")) {
            String s = ans.getText().toString();
           if (s != null && !s.equalsIgnoreCase("") && ans.getText().toString() != "" && ans.getText().toString() != null) {
                // The register and the result are combined through equate, so the sum follows the
                // current display mode and rounding.
                String my_equ = memory[0] + "+" + ans.getText().toString();
                // With register "0" and display "5.00", equate("0+5.00") gives "5.00" in Sci at
                // precision 2, and Double.toString stores it as "5.0". When equate fails it
                // returns an empty string, and Double.parseDouble then throws
                // NumberFormatException.
                Double tmp = Double.parseDouble(equate(my_equ));
                memory[0] = Double.toString(tmp);
            }
        }
        else {
            String s = ans.getText().toString();

            // M- mirrors M+ with subtraction, under the same empty-display check.
            if (s != null && !s.equalsIgnoreCase("") && ans.getText().toString() != "" && ans.getText().toString() != null) {
                String my_equ = memory[0] + "-" + ans.getText().toString();
                Double tmp = Double.parseDouble(equate(my_equ));
                memory[0] = Double.toString(tmp);
            }
        }
        answer = last_answer;
    }

    /**
     * Mode picker built as a single-choice list of the labels in mode order. Tapping a row sets
     * that flag and clears the others; Cancel keeps the current mode.
     */
    private void builder_fse() {
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("MODE");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        for (int i=0;i<mode.length;i++) {
            arrayAdapter.add(mode[i]);
        }
        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index, 0 to 2, the same index mode_set uses.
                for (int i = 0; i<mode_set.length; i++) {
                    if (which == i) {
                        mode_set[i] = true;
                    }
                    else
                        mode_set[i] = false;
                }
            }
        });
        AlertDialog alert = builderSingle.show();
        // Fixed size in pixels, applied after show so that it takes effect.
        alert.getWindow().setLayout(480,750);
    }
    /**
     * Lists all ten registers for STO or RCL, depending on header. Store writes the result display
     * into the tapped register and reopens the list so the new value shows. Recall inserts the
     * register's value at the cursor and closes the list.
     */
    private void builder_memory() {

        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(header);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        for (int i=0;i<memory.length;i++) {

            String add;
            // Row 0 is labelled M and the others by index, e.g. "M)  0" and "3)   0". Recall reads
            // the value back as the last whitespace-separated word, so the label and the value
            // must stay separated by spaces.
            if (i==0)
                add = "M)  " + memory[i];
            else
                add = Integer.toString(i) + ")" + "   " + memory[i];
            arrayAdapter.add(add);
        }

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Clear All asks for confirmation in a second dialog. Both of its buttons reopen the
        // register list, still in the mode that header selects.
        builderSingle.setPositiveButton("Clear All", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builderInner = new AlertDialog.Builder(MainActivity.this);
                builderInner.setMessage("Clear all memories?");
                builderInner.setTitle(R.string.app_name);
                builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Every register, M included, goes back to "0"; the list is then reopened
                        // to show the cleared values.
                        for (int i=0; i<memory.length; i++)
                            memory[i] = "0";
                        dialog.dismiss();
                        builder_memory();
                    }
                });

                builderInner.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        builder_memory();
                    }
                });
                builderInner.show();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                // Rows are added in register order, so the row index which is also the register
                // index.
                if (header.equalsIgnoreCase("Store Memory")) {
                    if (!ans.getText().toString().equals("")) {
                        memory[which] = ans.getText().toString();
                        dialog.dismiss();
                        builder_memory();
                    }
                    else {
                        memory[which] = "0";
                        dialog.dismiss();
                        builder_memory();
                    }
                }
                else {
                    // Takes the value after the label: "M)  5.0" splits into "M)" and "5.0".
                    String[] splited = strName.split("\\s+");
                    String text = splited[splited.length - 1];
                    add_text(text,false,false);
                    dialog.dismiss();
                }
            }
        });
        AlertDialog alert = builderSingle.show();
        // Fixed size in pixels, applied after show.
        alert.getWindow().setLayout(550,750);
    }

    public void onClickHyp(View v) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        // All three names switch together, so finding the three plain names means hyp is off.
        if (sin_function.equalsIgnoreCase("sin") && cos_function.equalsIgnoreCase("cos") && tan_function.equalsIgnoreCase("tan")) {
            sin_function = "sinh";
            cos_function = "cosh";
            tan_function = "tanh";
        }
        else {
            sin_function = "sin";
            cos_function = "cos";
            tan_function ="tan";
        }
        swap_hyp();
    }

    //Swaps between sin, sinh, tan, tanh
    public void swap_hyp() {
        // While shifted, the buttons show the inverse names and are left alone here; shift_all
        // calls this again on unshift.
        if (inv_function[3].isState())
            return;
        // tan_function stands in for all three names, since onClickHyp changes them together.
        if (tan_function.equalsIgnoreCase("tanh")) {
            btn_tan.setTag(tan_function);
            btn_tan.setImageResource(R.drawable.tanh_selector);
            btn_sin.setTag(sin_function);
            btn_sin.setImageResource(R.drawable.sinh_selector);
            btn_cos.setTag(cos_function);
            btn_cos.setImageResource(R.drawable.cosh_selector);
        }
        else {
            btn_tan.setTag(tan_function);
            btn_tan.setImageResource(R.drawable.tan_selector);
            btn_sin.setTag(sin_function);
            btn_sin.setImageResource(R.drawable.sin_selector);
            btn_cos.setTag(cos_function);
            btn_cos.setImageResource(R.drawable.cos_selector);
        }
    }

    public void onClickListner_equals(final View v) {
        // Copies the displayed text into equation, so later edits splice into the text that was
        // evaluated.
        equation = equ.getText().toString();
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        // On error equate shows a toast and returns an empty string, which clears the result
        // display.
        ans.setText(equate(equation));
    }

    //Evaluates the equation with Expression
    public String equate(String equation){
        // Rewrites the typed text into a form Expression can parse, evaluates it, and returns the
        // formatted result, or an empty string on any exception. On success it also sets answer to
        // the plain result.
        String s = "";
        // Whitespace is removed from the copy that is evaluated. Each step of the loops below
        // reads the text that the steps before it produced, so their insertions add up.
        String equation1 = equation.replaceAll("\\s+","");
        try {
            //Parsing the 'equation' so the expression parser can process it
            int n = equation.length();
            Log.d("lenght",Integer.toString(n));
            // equation1.length() is re-read at each step, so the scan also covers inserted
            // characters; a character inserted right after position i is the next one examined.
            for (int i=0; i<equation1.length(); i++) {
                equation = equation1;
                char c = equation.charAt(i);
                //Appends 1 after a factorial sign
                if (c == '!') {
                    Log.d("i=",Integer.toString(i));
                    // ! is a binary operator in Expression, so it is given a dummy operand. "5!"
                    // becomes "5!1", and "5!+2" becomes "5!1+2"; the digit 1 that follows then
                    // adds nothing further.
                    if (equation.length() == i+1) {
                        Log.d("here","i+1");
                        equation1 = equation.substring(0,i+1) + "1";
                        Log.d("here=",equation1);
                    }
                    else if (equation.length() > i+1) {
                        if (equation.charAt(i+1) == '+' && equation.charAt(i+1) == '-' && equation.charAt(i+1) == '×' && equation.charAt(i+1) == '%' && equation.charAt(i+1) == '^' && equation.charAt(i+1) == '÷') {
                            equation1 = equation.substring(0,i+1) + "1×" + equation.substring(i+1);
                        }
                        else
                            equation1 = equation.substring(0,i+1) + "1" + equation.substring(i+1);
                        Log.d("here >",equation1);
                    }
                }

                // A closing bracket directly followed by anything other than an operator or ! gets
                // a ×: "(2)(3)" becomes "(2)×(3)" and "(2)3" becomes "(2)×3".
                if (c == ')') {
                    Log.d("i=",Integer.toString(i));
                     if (equation.length() > i+1) {
                        if (equation.charAt(i+1) != '+' && equation.charAt(i+1) != '-' && equation.charAt(i+1) != '×' && equation.charAt(i+1) != '%' && equation.charAt(i+1) != '^' && equation.charAt(i+1) != '÷' && equation.charAt(i+1) != '!') {
                            equation1 = equation.substring(0, i + 1) + "×" + equation.substring(i + 1);
                        }
                         Log.d("here >",equation1);
                    }
                }
                else if ((Character.isDigit(c))) {
                     if (equation.length() > i+1) {
                        // A digit followed by a letter, bracket or constant gets a ×: "2(" becomes
                        // "2×(", "2π" becomes "2×π" and "2sin(" becomes "2×sin(". Digits, '.',
                        // ',', ')', 'E' and the operators are left alone, so numbers such as 1.5E3
                        // and argument lists stay intact.
                        if (equation.charAt(i + 1) != '+' && equation.charAt(i + 1) != '-' && equation.charAt(i + 1) != '×' && equation.charAt(i + 1) != '%' && equation.charAt(i + 1) != '^' && equation.charAt(i + 1) != '÷' && equation.charAt(i + 1) != '!' && !(Character.isDigit(equation.charAt(i + 1))) && equation.charAt(i + 1) != ')' && equation.charAt(i + 1) != '.' && equation.charAt(i + 1) != ',' && equation.charAt(i + 1) != 'E') {
                            equation1 = equation.substring(0, i + 1) + "×" + equation.substring(i + 1);
                        }
                         Log.d("here >",equation1);
                    }
                }
            }
            // Second pass, run after the first has finished, that gives each % the divisor 100 the
            // custom % operator divides by.
            for (int i=0; i<equation1.length(); i++) {
                equation = equation1;
                //Appends 100 after a percent sign
                if (equation.charAt(i) == '%') {
                    Log.d("i=",Integer.toString(i));
                    // A trailing % gets 100: "50%" becomes "50%100", which is 0.5.
                    if (equation.length() == i+1) {
                        Log.d("here","i+1");
                        equation1 = equation.substring(0,i+1) + "100";
                        Log.d("here=",equation1);
                    }
                    else if (equation.length() > i+1) {
                        // Before an operator or ! only the 100 is inserted: "50%+1" becomes
                        // "50%100+1".
                        if (equation.charAt(i+1) == '+' || equation.charAt(i+1) == '-' || equation.charAt(i+1) == '×' || equation.charAt(i+1) == '!' || equation.charAt(i+1) == '^' || equation.charAt(i+1) == '÷') {
                            equation1 = equation.substring(0,i+1) + "100" + equation.substring(i+1);
                        }
                        else {
                            // Otherwise a × follows as well: "50%2" becomes "50%100×2", which is
                            // 0.5×2 = 1, since % and × share a precedence and group left to right.
                            equation1 = equation.substring(0,i+1) + "100×" + equation.substring(i+1);
                        }
                        Log.d("here >",equation1);
                    }
                }
            }
            //Parsing ends here

            Expression e = new Expression(equation1).setPrecision(20);

            //Division operator with 20 digit precision
            e.addOperator(e.new Operator("÷", 30, true) {
                @Override
                public BigDecimal eval(BigDecimal v1, BigDecimal v2) {
                    // Quotients round half up. Dividing by zero throws ArithmeticException, which
                    // ends in the Input error toast.
                    MathContext mc = new MathContext(20, RoundingMode.HALF_UP);
                    BigDecimal answer = v1.divide(v2, mc);
                    return answer;
                }
            });
            // × multiplies exactly, at the same precedence as ÷ and %.
            e.addOperator(e.new Operator("×", 30, true) {
                @Override
                public BigDecimal eval(BigDecimal v1, BigDecimal v2) {
                    return v1.multiply(v2);
                }
            });
            //Percent: 50%100 reads as 50÷100
            e.addOperator(e.new Operator("%", 30, true) {
                @Override
                public BigDecimal eval(BigDecimal v1, BigDecimal v2) {
                    return v1.divide(v2, new MathContext(20, RoundingMode.HALF_UP));
                }
            });
            //Factorial: 5!1 is the factorial of 5, binding tighter than × and ^
            e.addOperator(e.new Operator("!", 50, true) {
                @Override
                public BigDecimal eval(BigDecimal v1, BigDecimal v2) {
                    BigDecimal answer = BigDecimal.ONE;
                    // intValueExact throws ArithmeticException for a fraction such as 2.5, which
                    // gives Input error. 0 and negative values skip the loop and give 1, and the
                    // right-hand operand is ignored. Example: 4!1 multiplies 1×4×3×2 = 24.
                    for (int i = v1.intValueExact(); i > 1; i--) {
                        answer = answer.multiply(BigDecimal.valueOf(i));
                    }
                    return answer;
                }
            });
            // The π key inserts this character, so it is bound to Expression's π constant.
            e.setVariable("\u03C0", Expression.PI);

            //Inverse trigonometric functions
            e.addFunction(e.new Function("asin", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    // Arguments pass through double, so these functions work at double precision
                    // whatever setPrecision says.
                    double parameter_dbl = Double.parseDouble(parameter_str);
                    // Outside -1 to 1, Math.asin gives NaN, and new BigDecimal(NaN) throws
                    // NumberFormatException, which is reported as Input error.
                    double answer = Math.asin(parameter_dbl);
                    double answer_final;
                    // The result comes back in radians and degrees mode converts it, so asin(1)
                    // gives 90.
                    if (angle_type == "radians")
                        answer_final = answer;
                    else
                        answer_final = Math.toDegrees(answer);
                    // new BigDecimal(double) keeps the double's exact binary value, which has more
                    // digits than the double prints; the final setScale rounds them away.
                    BigDecimal answer_bd = new BigDecimal(answer_final);
                    return answer_bd;
                }
            });

            e.addFunction(e.new Function("acos", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);
                    double answer = Math.acos(parameter_dbl);
                    double answer_final;
                    if (angle_type == "radians")
                        answer_final = answer;
                    else
                        answer_final = Math.toDegrees(answer);
                    BigDecimal answer_bd = new BigDecimal(answer_final);
                    return answer_bd;
                }
            });

            e.addFunction(e.new Function("atan", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);
                    double answer = Math.atan(parameter_dbl);
                    double answer_final;
                    if (angle_type == "radians")
                        answer_final = answer;
                    else
                        answer_final = Math.toDegrees(answer);
                    BigDecimal answer_bd = new BigDecimal(answer_final);
                    return answer_bd;
                }
            });

            e.addFunction(e.new Function("sin", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);
                    double parameter_final;

                    // In degrees mode, sin(30) takes Math.sin of about 0.5236 and returns
                    // 0.49999999999999994, which rounds to 0.50 at precision 2.
                    if (angle_type == "radians")
                        parameter_final = parameter_dbl;
                    else
                        parameter_final = Math.toRadians(parameter_dbl);

                    double answer = Math.sin(parameter_final);
                    System.out.println(answer);
                    BigDecimal answer_bd = new BigDecimal(answer);
                    return answer_bd;
                }
            });
            // The hyperbolic functions take a number, not an angle, so they use it as it is.
            e.addFunction(e.new Function("sinh", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);
                    double answer = Math.sinh(parameter_dbl);
                    System.out.println(answer);
                    BigDecimal answer_bd = new BigDecimal(answer);
                    return answer_bd;
                }
            });

            e.addFunction(e.new Function("cos", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);
                    double parameter_final;
                    if (angle_type == "radians")
                        parameter_final = parameter_dbl;
                    else
                        parameter_final = Math.toRadians(parameter_dbl);
                    double answer = Math.cos(parameter_final);
                    System.out.println(answer);
                    BigDecimal answer_bd = new BigDecimal(answer);
                    return answer_bd;
                }
            });
            e.addFunction(e.new Function("cosh", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);
                    double answer = Math.cosh(parameter_dbl);
                    System.out.println(answer);
                    BigDecimal answer_bd = new BigDecimal(answer);
                    return answer_bd;
                }
            });

            e.addFunction(e.new Function("tan", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);
                    double parameter_final;
                    if (angle_type == "radians")
                        parameter_final = parameter_dbl;
                    else
                        parameter_final = Math.toRadians(parameter_dbl);
                    // tan(90) in degrees does not fail: the converted angle is just off π/2, so
                    // Math.tan returns a very large finite value.
                    double answer = Math.tan(parameter_final);
                    System.out.println(answer);
                    BigDecimal answer_bd = new BigDecimal(answer);
                    return answer_bd;
                }
            });
            e.addFunction(e.new Function("tanh", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);
                    double answer = Math.tanh(parameter_dbl);
                    System.out.println(answer);
                    BigDecimal answer_bd = new BigDecimal(answer);
                    return answer_bd;
                }
            });
            e.addFunction(e.new Function("sqrt", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);

                    // The square root of a negative number is NaN, which the BigDecimal
                    // constructor rejects with NumberFormatException, so the user sees Input
                    // error.
                    double answer = Math.sqrt(parameter_dbl);
                    System.out.println(answer);
                    BigDecimal answer_bd = new BigDecimal(answer);
                    return answer_bd;
                }
            });
            e.addFunction(e.new Function("cbrt", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);

                    // Math.cbrt accepts negatives, so cbrt(-8) gives -2.
                    double answer = Math.cbrt(parameter_dbl);
                    System.out.println(answer);
                    BigDecimal answer_bd = new BigDecimal(answer);
                    return answer_bd;
                }
            });
            e.addFunction(e.new Function("log", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);

                    // Base 10: log(1000) gives 3. log(0) gives negative infinity and the log of a
                    // negative gives NaN, and the BigDecimal constructor rejects both.
                    double answer = Math.log10(parameter_dbl);
                    System.out.println(answer);
                    BigDecimal answer_bd = new BigDecimal(answer);
                    return answer_bd;
                }
            });
            e.addFunction(e.new Function("ln", 1) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    BigDecimal parameter = parameters.get(0);
                    String parameter_str = parameter.toString();
                    double parameter_dbl = Double.parseDouble(parameter_str);

                    // Natural logarithm, which fails the same way as log at zero and below.
                    double answer = Math.log(parameter_dbl);
                    System.out.println(answer);
                    BigDecimal answer_bd = new BigDecimal(answer);
                    return answer_bd;
                }
            });
            e.addFunction(e.new Function("comb",2) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    // The second argument is n and the first is r, so comb(2,5) gives 5!/(2!·3!) =
                    // 120/(2·6) = 10.
                    BigDecimal parameter = parameters.get(1);
                    BigDecimal par2 = parameters.get(0);

                    // intValueExact throws ArithmeticException for fractions, which ends in Input
                    // error; the values are then held as doubles for the factorial loops.
                    double n = parameter.intValueExact();
                    double r = par2.intValueExact();

                    Log.d("n=",Double.toString(n));
                    Log.d("r=",Double.toString(r));

                    // When r exceeds n, n − r is negative, so its loop does not run and its
                    // factorial stays 1.
                    double n_r = n - r;
                    double ans = 1;
                    double ans2 = 1;
                    double ans3 = 1;

                    //Finding factorial for n!
                    for(double i=n; i>=1; i--){
                        ans = ans*i;
                    }
                    Log.d("my answer for n!",Double.toString(ans));
                    //Finding factorial for r!
                    for(double i=r; i>=1; i--){
                        ans2 = ans2*i;
                    }
                    Log.d("my answer for r!",Double.toString(ans2));
                    //finding factorial for n-r!
                    for(double i=n_r; i>=1; i--){
                        ans3 = ans3*i;
                    }
                    Log.d("my answer for n-r!",Double.toString(ans3));

                    // Each factorial is computed in full as a double and overflows to infinity
                    // above 170!. Infinity over infinity is NaN, and new BigDecimal("NaN") throws,
                    // which gives Input error.
                    double final_ans = ans/(ans2*ans3);

                    Log.d("final ans",Double.toString(final_ans));
                    // Going through Double.toString yields the shortest decimal for the double,
                    // e.g. 10.0, instead of its exact binary expansion.
                    BigDecimal result = new BigDecimal(Double.toString(final_ans));

                    return result;
                }
            });

            e.addFunction(e.new Function("perm",2) {
                @Override
                public BigDecimal eval(List<BigDecimal> parameters) {
                    // Same argument order as comb: perm(2,5) gives 5!/3! = 20.
                    BigDecimal parameter = parameters.get(1);
                    BigDecimal par2 = parameters.get(0);

                    // doubleValue accepts fractions, and the loops then step down by 1 from that
                    // value, e.g. 2.5 gives 2.5×1.5.
                    double n = parameter.doubleValue();
                    double r = par2.doubleValue();
                    double n_r = n - r;
                    double ans = 1;
                    double ans3 = 1;

                    //Finding factorial for n!
                    for (double i = n; i >= 1; i--) {
                        ans = ans * i;
                    }
                    Log.d("my answer", Double.toString(ans));
                    //finding factorial for n-r!
                    for (double i = n_r; i >= 1; i--) {
                        ans3 = ans3 * i;
                    }
                    Log.d("my answer", Double.toString(ans3));

                    // Both factorials overflow to infinity beyond 170!, as in comb.
                    double final_ans = ans / ans3;
                    BigDecimal result = new BigDecimal(Double.toString(final_ans));
                    return result;
                }
            });


            // Evaluation happens here. Parse errors and the exceptions thrown in the operators and
            // functions above all land in the catch below.
            BigDecimal result_bd = e.eval();
            // Float rounds to precision places and prints plain. Fix rounds to a whole
            // number. Sci rounds to precision places and prints in engineering notation.
            if (mode_set[0]) {
                // Example with 1234.5678 at precision 2: Float gives 1234.57 and Fix gives 1235.
                result_bd = result_bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
                s = result_bd.toPlainString();
            }
            else if (mode_set[1]) {
                result_bd = result_bd.setScale(0, RoundingMode.HALF_UP);
                s = result_bd.toPlainString();
            }

            else {
                // toEngineeringString adds an exponent only for small magnitudes or negative
                // scales, so 1234.5678 shows as 1234.57, while 0.00000001 at precision 10 shows as
                // 10E-9.
                result_bd = result_bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
                s = result_bd.toEngineeringString();
            }

            // answer keeps the rounded value in plain notation, so ANS never inserts an exponent;
            // in Fix mode that value is a whole number.
            answer = result_bd.toPlainString();
        }
        catch (Exception e) {
            // Any failure, whether in parsing, in the operators or in the functions, shows a short
            // Input error toast.
            Context context = getApplicationContext();
            CharSequence text = "Input error.";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
            // The empty result clears the display; answer is not touched here.
            s = "";
        }
        return s;
    }

    /**
     * Pairs one button with its normal and shifted tag and image, with state true while shifted.
     * shift_all reads these fields to retag the button and swap its image.
     */
    class invert_function {
        /**
         * Tag for the unshifted state, which the click handlers compare against.
         */
        final String name;
        final String name_inverted;
        /**
         * View whose tag and image shift_all sets.
         */
        ImageButton button;
        boolean state;
        /**
         * Drawable resource ids for the unshifted and shifted states.
         */
        final int drawable;
        final int drawable_inverted;

        public invert_function(String name, String name_inverted, ImageButton button, boolean state, int drawable, int drawable_inverted) {
            this.name = name;
            this.name_inverted = name_inverted;
            this.button = button;
            this.state = state;
            this.drawable = drawable;
            this.drawable_inverted = drawable_inverted;
        }


        public ImageButton getButton() {
            return button;
        }

        public void setButton(ImageButton button) {
            this.button = button;
        }

        public String getName() {
            return name;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public String getName_inverted() {
            return name_inverted;
        }

        public int getDrawable() {
            return drawable;
        }

        public int getDrawable_inverted() {
            return drawable_inverted;
        }
    }


}
