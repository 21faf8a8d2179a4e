/*
 * Keeps one DisplayImageOptions that every load uses. setDefaultImage replaces it, affecting only
 * later loads, with one picture for pending, empty-URL and failed loads, plus memory caching.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows pictures by URL through the image loader, with a default picture until (or unless) the
 * picture comes.
 */
public class ImagePool {
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().build();

	public ImagePool(Context context) {
	}

	public void setDefaultImage(int resId) {
		options = new DisplayImageOptions.Builder().showStubImage(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory().build();
	}

	public void loadImage(String url, ImageView view) {
		// As the library requires, the shared ImageLoader must be initialised with a configuration
		// first.
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
