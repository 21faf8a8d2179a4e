/*
 * Gets the stream from the wrapped downloader and wraps it in a FlushedInputStream for HTTP and
 * HTTPS URIs only. Streams for other schemes pass through unchanged.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decorator. Wraps streams of HTTP, HTTPS images in a {@link FlushedInputStream}.
 */
public final class FlushingImageDownloader implements ImageDownloader {

	private final ImageDownloader downloader;

	public FlushingImageDownloader(ImageDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final InputStream getStream(String imageUri, Object extra) throws IOException {

		// The wrapped downloader runs before the scheme check, so its exceptions propagate without
		// any wrapping.
		InputStream is = downloader.getStream(imageUri, extra);
		switch (Scheme.ofUri(imageUri)) {
			case HTTP:
			case HTTPS:
				return new FlushedInputStream(is);
			default:
				return is;
		}
	}
}
