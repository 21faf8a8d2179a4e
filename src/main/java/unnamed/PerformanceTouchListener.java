/*
 * The touch event itself is not passed in; only the verdict comes back.
 */
package unnamed;

/**
 * Asked before and after the pen engine handles a touch; true consumes it.
 */
public interface PerformanceTouchListener {
	boolean onTouch();
}
