/*
 * Has a single constant, so values() holds only FLING_STATE.
 */
package unnamed;

/**
 * A canvas scroller's state.
 */
public enum ScrollState {
	FLING_STATE
}
