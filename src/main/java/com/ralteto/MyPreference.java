/*
 * A settings dialog with four radio buttons that stores the chosen notification time slot under
 * the key "list" in the default shared preferences, where MyReceiver reads it. onBindDialogView
 * attaches a change listener that writes the slot string, then checks the button for the saved
 * slot. The dialog's own buttons are removed in onPrepareDialogBuilder, so the layout's cancel
 * button closes it, which also restarts the Settings activity.
 */
package com.ralteto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MyPreference extends DialogPreference {
    RadioGroup radioGroup;
    Button cancelButton;
    Context context;

    public MyPreference(Context con, AttributeSet attrs) {
        super(con,attrs);
        this.context = con;
        // pin_lay must contain myRadioGroup, the four radio buttons and pincancel_but, since
        // onBindDialogView looks all of them up.
        setDialogLayoutResource(R.layout.pin_lay);
    }
    private int index;
    @Override
    public void onBindDialogView(View v) {
        radioGroup = (RadioGroup) v.findViewById(R.id.myRadioGroup);
        RadioButton rb1 = (RadioButton) v.findViewById(R.id.radioButton);
        RadioButton rb2 = (RadioButton) v.findViewById(R.id.radioButton2);
        RadioButton rb3 = (RadioButton) v.findViewById(R.id.radioButton3);
        RadioButton rb4 = (RadioButton) v.findViewById(R.id.radioButton4);

        // The default shared preferences are the same store MyReceiver reads the slot from.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();

        // Each check writes one of four fixed strings, which MyReceiver compares exactly; any id
        // other than the first three, including radioButton4, is stored as Night.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.radioButton){
                    editor.putString("list","Morning is selected");
                    editor.apply();
                }else if(checkedId == R.id.radioButton2){
                    editor.putString("list","Afternoon is selected");
                    editor.apply();
                }else if(checkedId == R.id.radioButton3){
                    editor.putString("list","Evening is selected");
                    editor.apply();
                }else{
                    editor.putString("list", "Night is selected");
                    editor.apply();
                }
            }
        });


        // The listener is already attached, so checking a button below fires it and writes the
        // value back. A missing value reads as Morning, as in MyReceiver.
        String savedSlot= prefs.getString("list", "Morning is selected");

        // A saved value outside the first three strings, such as Night or an unexpected value,
        // checks the fourth button.
        if(savedSlot.equals("Morning is selected")){
            rb1.setChecked(true);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
        }
        else if(savedSlot.equals("Afternoon is selected")){
            rb2.setChecked(true);
            rb1.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
        }else if(savedSlot.equals("Evening is selected")){
            rb3.setChecked(true);
            rb2.setChecked(false);
            rb1.setChecked(false);
            rb4.setChecked(false);
        }else{
            rb4.setChecked(true);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb1.setChecked(false);
        }


        cancelButton = (Button)v.findViewById(R.id.pincancel_but);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then Settings starts and the host activity finishes;
                // the cast needs the context to be an Activity.
                getDialog().dismiss();
                Intent settings = new Intent(context,Settings.class);
                context.startActivity(settings);
                ((Activity)context).finish();
            }
        });
        // The base class binding runs after the listeners and checked states are set up.
        super.onBindDialogView(v);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        builder.setTitle(R.string.set);

        // Passing null text drops the default positive and negative buttons, so the layout's
        // cancel button is the only button shown.
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        super.onPrepareDialogBuilder(builder);
    }
}
