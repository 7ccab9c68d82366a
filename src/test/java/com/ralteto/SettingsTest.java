/*
 * Robolectric test of the time-slot dialog in Settings. Clicking a radio button saves the slot at
 * once to the default shared preferences under list. The cancel button starts Settings again and
 * finishes the current one. A fresh Settings shows the saved slot checked when its dialog opens
 * again.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens the slot dialog the way a tap on its row does. */
    static Dialog openSlotDialog(Settings settings) {
        // Row 1 of the preference list is the slot preference. The dialog is then taken from
        // MyPreference, since the click is what creates it.
        settings.getListView().performItemClick(null, 1, 1);
        return ((MyPreference) settings.findPreference("list")).getDialog();
    }

    @Test
    public void slotIsSavedAtOnceAndCheckedWhenTheDialogReopens() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Dialog dialog = openSlotDialog(settings);
        ((RadioButton) dialog.findViewById(R.id.radioButton2)).performClick();
        assertEquals("Afternoon is selected",
                PreferenceManager.getDefaultSharedPreferences(settings).getString("list", ""));

        dialog.findViewById(R.id.pincancel_but).performClick();
        // Cancel restarts Settings and finishes this one, which is why a new instance is built
        // below.
        assertEquals(Settings.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());

        Settings reopened = Robolectric.buildActivity(Settings.class).setup().get();
        assertTrue(((RadioButton) openSlotDialog(reopened).findViewById(R.id.radioButton2)).isChecked());
    }
}
