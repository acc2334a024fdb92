package com.belvimex.hxticool.zk;

import android.view.View;
import android.view.animation.Animation;

/**
 * The end of the welcome animation: the progress shows while the screen moves on.
 */
public class WelcomeAnimationListener implements Animation.AnimationListener {
	private Mulimage mulimage;

	public WelcomeAnimationListener(Mulimage mulimage) {
		this.mulimage = mulimage;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mulimage.progressBar.setVisibility(View.VISIBLE);
		mulimage.welcomeText.setVisibility(View.VISIBLE);
		mulimage.handler.sendEmptyMessage(MulimageHandler.ANIMATION_ENDED);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
