/*
 * Opens an input stream for an image URI, choosing the source from the URI's scheme. HTTP and
 * HTTPS go through a connection that follows redirects. Local files, content providers and app
 * assets are opened directly, and drawable resources are re-encoded as PNG. getStream picks the
 * branch with Scheme.ofUri and, for network schemes, calls openConnection once per hop. The
 * application context kept at construction serves the content, asset and drawable branches.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Provide basic functionality for downloading images of different sources.<br/>
 */
public final class BaseImageDownloader implements ImageDownloader {

	protected final Context appContext;
	protected final int connectTimeout;
	protected final int readTimeout;

	public BaseImageDownloader(Context context) {
		this.appContext = context.getApplicationContext();
		// Timeouts are in milliseconds, as HttpURLConnection expects: 5 seconds to connect and 20
		// seconds to read.
		this.connectTimeout = 5000;
		this.readTimeout = 20000;
	}

	private HttpURLConnection openConnection(String url) throws IOException {

		// Percent-encodes characters outside the allowed set and leaves URL delimiters and
		// existing % escapes as they are, so an already escaped URI is not encoded twice.
		URL encodedUrl = new URL(Uri.encode(url, "@#&=*+-_.,:!?()/~'%"));
		HttpURLConnection conn = (HttpURLConnection) encodedUrl.openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		// Connects eagerly so the caller can read the response code at once.
		conn.connect();
		return conn;
	}

	@Override
	public final InputStream getStream(String imageUri, Object extra) throws IOException {

		switch (Scheme.ofUri(imageUri)) {
			case HTTP:
			case HTTPS:
				int redirectCount = 0;
				HttpURLConnection conn = openConnection(imageUri);
				// Follows up to 5 redirects on any 3xx status, closing each old connection before
				// opening the next. After the fifth redirect, the stream of the last response is
				// returned as is.
				while (conn.getResponseCode() / 100 == 3 && redirectCount < 5) {
					String location = conn.getHeaderField("Location");
					conn.disconnect();
					conn = openConnection(location);
					redirectCount++;
				}
				return new BufferedInputStream(conn.getInputStream(), 8192);

			case FILE:
				String filePath = Scheme.FILE.crop(imageUri);
				return new BufferedInputStream(new FileInputStream(filePath), 8192);

			case CONTENT:
				ContentResolver res = appContext.getContentResolver();
				// Unlike the file and asset branches, which pass the cropped remainder, this
				// branch passes the full URI.
				return res.openInputStream(Uri.parse(imageUri));

			case ASSETS:
				String assetPath = Scheme.ASSETS.crop(imageUri);
				return appContext.getAssets().open(assetPath);

			case DRAWABLE:
				// The part after the scheme must parse as a decimal resource ID, or parseInt
				// throws NumberFormatException. The drawable must also be a BitmapDrawable for the
				// cast to succeed.
				int drawableId = Integer.parseInt(Scheme.DRAWABLE.crop(imageUri));
				Bitmap bitmap = ((BitmapDrawable) appContext.getResources().getDrawable(drawableId))
						.getBitmap();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument 0 is ignored. The bytes are then served
				// as a stream like the other sources.
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
				return new ByteArrayInputStream(out.toByteArray());

			// Any other scheme is rejected with UnsupportedOperationException.
			default:
				throw new UnsupportedOperationException(
						String.format(
								"UIL doesn't support scheme(protocol) by default [%s]. You should implement this support yourself (BaseImageDownloader.getStreamFromOtherSource(...))",
								imageUri));
		}
	}
}
