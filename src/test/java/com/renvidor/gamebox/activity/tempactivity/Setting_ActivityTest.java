/*
 * Checks that the settings screen's switches write their state to preferences and that a new
 * instance shows it again, and that the about screen opens without finishing.
 */
package com.renvidor.gamebox.activity.tempactivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.huluxia3lou.gamebox.R;
import com.prirara.cube.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Setting_ActivityTest {
    @Test
    public void switchesAreKeptInPrefsAndShownAgain() {
        Setting_Activity first = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        Switch switc1 = (Switch) first.findViewById(R.id.switc1);
        // With no stored value, the switch starts unchecked.
        assertFalse(switc1.isChecked());
        // Clicking toggles the switch, and its state is saved under a preference key equal to the
        // switch name; switc2 is left unset.
        switc1.performClick();
        assertTrue(PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "switc1", false));
        assertFalse(PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "switc2", false));

        // A second, separate instance reads the stored values back into both switches.
        Setting_Activity again = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.switc1)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switc2)).isChecked());
    }

    @Test
    public void aboutPageOpens() {
        // isFinishing being false shows the about screen did not close itself during setup.
        assertFalse(Robolectric.buildActivity(About_Activity.class).setup().get().isFinishing());
    }
}
