/*
 * Passes every URI that is not HTTP or HTTPS to the wrapped downloader. HTTP and HTTPS URIs are
 * rejected with IllegalStateException before the wrapped downloader is called.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decorator. Prevents downloading images from HTTP, HTTPS URLs.
 */
public final class NonNetworkDownloader implements ImageDownloader {
	private final ImageDownloader wrappedDownloader;

	public NonNetworkDownloader(ImageDownloader wrappedDownloader) {
		this.wrappedDownloader = wrappedDownloader;
	}

	@Override
	public final InputStream getStream(String imageUri, Object extra) throws IOException {
		switch (Scheme.ofUri(imageUri)) {
			case HTTP:
			case HTTPS:
				throw new IllegalStateException();
			default:
				return wrappedDownloader.getStream(imageUri, extra);
		}
	}
}
