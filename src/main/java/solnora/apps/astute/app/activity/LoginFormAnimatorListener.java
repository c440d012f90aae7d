/*
 * Sets the login form to GONE when the animation ends if built with hide true, and to VISIBLE
 * otherwise.
 */
package solnora.apps.astute.app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFormAnimatorListener extends AnimatorListenerAdapter {
	final LoginWithCodeActivity activity;
	final boolean hide;

	LoginFormAnimatorListener(LoginWithCodeActivity activ, boolean ishide) {
		super();
		activity = activ;
		hide = ishide;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Runs only at the end, so the form stays in the layout while the animation is playing.
		activity.mLoginFormView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
}
