/*
 * Robolectric tests for the library's small helpers: a reflective ImageView field reader, the
 * logger under the image loader's tag, stream copy and quiet close, a Parcelable.Creator adapter
 * over a ParcelReader, and a touch filter that tracks whether a pointer is down. Each helper is
 * exercised on its own, with no state shared between tests.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

	@Test
	public void fieldReaderReadsMaxWidth() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The field is read by name through reflection, with no getter; the value changes once
		// setMaxWidth writes it.
		assertEquals(0, ImageViewFieldReader.getFieldValue(view, "mMaxWidth"));
		view.setMaxWidth(30);
		assertEquals(30, ImageViewFieldReader.getFieldValue(view, "mMaxWidth"));
	}

	@Test
	public void loggerLogsUnderTheLoaderTag() {
		// The shadow log is global, so it is cleared first for the indexes below to count only
		// this test's entries.
		ShadowLog.clear();
		Logger.logError("%d of %s", 3, "pics");
		Logger.logException(new IOException("broken"));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ImageLoader.TAG);
		assertEquals("3 of pics", logs.get(0).msg);
		// An exception is logged as its message, a newline, then its stack trace, whose frames
		// start in this package.
		assertTrue(logs.get(1).msg.startsWith("broken\njava.io.IOException: broken\n\tat unnamed."));
	}

	@Test
	public void ioUtilsCopiesAndClosesQuietly() throws Exception {
		byte[] data = new byte[20000];
		// The marked last byte makes the comparison fail if the tail of a stream this long is
		// dropped.
		data[19999] = 7;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IoUtils.copyStream(new ByteArrayInputStream(data), out);
		assertArrayEquals(data, out.toByteArray());
		// An IOException thrown by close is swallowed, and a null closeable is accepted without a
		// throw.
		IoUtils.closeQuietly(() -> {
			throw new IOException();
		});
		IoUtils.closeQuietly(null);
	}

	@Test
	public void parcelCreatorAdapterCreatesThroughItsReader() {
		Parcelable.Creator<String> creator = new ParcelCreatorAdapter<>(new ParcelReader<String>() {
			public String createFromParcel(Parcel parcel, ClassLoader loader) {
				return parcel.readString();
			}

			public String[] newArray(int size) {
				return new String[size];
			}
		});
		Parcel parcel = Parcel.obtain();
		parcel.writeString("page");
		// Writing leaves the position at the end, so it is rewound before the creator reads the
		// string back.
		parcel.setDataPosition(0);
		assertEquals("page", creator.createFromParcel(parcel));
		assertEquals(3, creator.newArray(3).length);
		parcel.recycle();
	}

	private static int filtered(TouchStateFilter filter, int action) {
		// filterTouch rewrites the event's action in place, so the action read back afterwards is
		// the filtered one.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
		filter.filterTouch(event);
		return event.getAction();
	}

	@Test
	public void touchFilterTurnsAnUnpressedMoveOrUpIntoADown() {
		TouchStateFilter filter = new TouchStateFilter();
		// The first move arrives while nothing is pressed and becomes a down; the next move passes
		// as a move, the up passes and releases, and a second up, unpressed again, becomes a down.
		assertEquals(MotionEvent.ACTION_DOWN, filtered(filter, MotionEvent.ACTION_MOVE));
		assertEquals(MotionEvent.ACTION_MOVE, filtered(filter, MotionEvent.ACTION_MOVE));
		assertEquals(MotionEvent.ACTION_UP, filtered(filter, MotionEvent.ACTION_UP));
		assertEquals(MotionEvent.ACTION_DOWN, filtered(filter, MotionEvent.ACTION_UP));
	}
}
