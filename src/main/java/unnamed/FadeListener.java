/*
 * One no-argument call; nothing about the fade is passed along.
 */
package unnamed;

/**
 * Told when the scrollbars have faded.
 */
public interface FadeListener {
	void onFadeComplete();
}
