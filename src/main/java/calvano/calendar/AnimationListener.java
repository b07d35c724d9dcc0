/*
 * Callbacks fired when a timed renderer animation starts and ends.
 */
package calvano.calendar;

public abstract interface AnimationListener {
	void onAnimationStart();
	void onAnimationEnd();
}
