/*
 * Two-slide onboarding screen built on the AppIntro library. Both slides share one font name,
 * white text and the app's primary color as background. Done records first_start as false in the
 * default shared preferences before finishing. Skip instead finishes with RESULT_OK and an empty
 * intent, without touching that flag.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class IntroActivity extends AppIntro {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String font = "Arial";

        // Arguments run title, title font, description, description font, image resource (0 here),
        // background color, then title and description text colors.
        addSlide(AppIntroFragment.newInstance(
                "Find & Unlock",
                font,
                "The 'Find & Unlock' tab allows you to search for nearby locks (that you have permission to access)",
                font,
                0,
                getResources().getColor(R.color.primary),
                Color.WHITE,
                Color.WHITE));

        addSlide(AppIntroFragment.newInstance(
                "My Access",
                font,
                "The 'My Access' tab displays a list of locks that you have permission to access.",
                font,
                0,
                getResources().getColor(R.color.primary),
                Color.WHITE,
                Color.WHITE));

        this.showStatusBar(true);

        this.showSkipButton(true);

    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // apply saves in the background. Done sets no result, so a caller waiting for one receives
        // the default RESULT_CANCELED.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
        editor.putBoolean("first_start", false);
        editor.apply();
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Skip leaves first_start untouched, so only Done records that the intro was seen.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

}
