/*
 * Sets the progress view to VISIBLE when the animation ends if built with visible true, and to
 * GONE otherwise.
 */
package solnora.apps.astute.app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressAnimatorListener extends AnimatorListenerAdapter {
	final LoginWithCodeActivity activity;
	final boolean visible;

	ProgressAnimatorListener(LoginWithCodeActivity activ, boolean visible) {
		super();
		activity = activ;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The flag means the opposite of LoginFormAnimatorListener's hide, so one can show while
		// the other hides.
		activity.mProgressView.setVisibility(visible ? View.VISIBLE
				: View.GONE);
	}
}
