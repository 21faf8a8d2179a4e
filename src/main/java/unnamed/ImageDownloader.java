package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Defines stream getting logic of images for different sources (HTTP, files, content providers etc)<br />
 * 
 */
public interface ImageDownloader extends com.nostra13.universalimageloader.core.download.ImageDownloader {
	/**
	 * Retrieves {@linkplain InputStream input stream} of image by URI.
	 * 
	 * @param imageUri
	 *            Image URI
	 * @param extra
	 *            Auxiliary object
	 * @return {@link InputStream} of image
	 * @throws IOException
	 */
	InputStream getStream(String imageUri, Object extra) throws IOException;
}
