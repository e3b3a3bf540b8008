package com.zalraro.slot;

// Override callbacks to detect when one-shot animations have completed and when looping animations are interrupted
public class OnAnimationCompleteListener
{
	/**
	 * Both callbacks run on the animation thread, not the UI thread.
	 */
	protected void oneShotComplete() {}
	protected void interrupted() {}
}
