/*
 * Runs the app the way the launcher would open it. The test checks the application class, resolves
 * the launcher activity from the package's launch intent, builds it, and asserts that the landing
 * screen shows Login and Register. The back-end server runs for the whole test, with both base-URL
 * properties pointing at its port, and is stopped in finally. The screen is then laid out at 480
 * by 800 and saved as target/landing.png.
 */
package solnora.apps.astute.vac8tn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import solnora.apps.astute.vac8tn.application.MyApplication;
import standin.backend.BackendServer;

/** Starts the app as its manifest declares it, against the back-end stand-in; prints the screen and draws it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsApplicationThenLauncher() throws Exception {
        // Started with 0; both URLs use whatever port() then reports.
        BackendServer server = BackendServer.start(0);
        System.setProperty("vac8tn.authBaseUrl", "http://localhost:" + server.port() + "/auth/");
        System.setProperty("vac8tn.apiBaseUrl", "http://localhost:" + server.port() + "/api/");
        try {
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(app instanceof MyApplication);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class is loaded by name, so the test follows whichever activity the
            // manifest marks as launcher.
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity page = Robolectric.buildActivity(launcher, launch).setup().get();
            assertEquals("Landing_Page", launcher.getSimpleName());

            List<String> texts = new ArrayList<>();
            collectTexts(page.getWindow().getDecorView(), texts);
            System.out.println("On screen: " + texts);
            assertTrue(texts.contains("Login") && texts.contains("Register"));

            View root = page.getWindow().getDecorView();
            // draw needs a measured and laid-out tree; EXACTLY fixes the root at the bitmap's 480
            // by 800.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must exist, or opening the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/landing.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks depth-first, parent before children; only each TextView's own visibility is checked,
     * so a TextView inside a hidden parent is still collected.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
