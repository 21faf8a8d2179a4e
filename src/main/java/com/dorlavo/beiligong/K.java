/*
 * Holds the bag keys the image-editing page shares with the pages that open it. Each constant's
 * value is its own name, so both sides must use the same constant.
 */
package com.dorlavo.beiligong;

/**
 * Keys of the values that pages leave in each other's data bags.
 */
public final class K {
	public static final class data {
		public static final class editImage {
			/** 1 picks a picture, 2 takes a photo */
			public static final String type_i = "type_i";
			/** the edited picture's bytes, left for the page that asked */
			public static final String image_b = "image_b";
			public static final String catagray_i = "catagray_i";
		}
	}
}
