package solnora.apps.astute.app.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import solnora.apps.astute.vac8tn.R;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    @Test
    public void twoSlidesThenDoneStoresFirstStartFalse() {
        IntroActivity a = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, a.getSlides().size());
        a.findViewById(R.id.next).performClick();
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.done).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("first_start", true));
        assertTrue(a.isFinishing());
    }
}
