package unnamed;

/**
 * How a request uses the replies kept from before.
 */
public enum CacheMode {
	/** deliver the last kept reply first, then the network's */
	ShowCacheAndNet
}
