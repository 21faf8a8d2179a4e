/*
 * Reads a named int field declared on ImageView by reflection. Values outside 1 to
 * Integer.MAX_VALUE - 1 yield 0, and so does any lookup or cast failure, which is logged.
 */
package unnamed;

import android.widget.ImageView;

import java.lang.reflect.Field;

public final class ImageViewFieldReader {

	public static int getFieldValue(Object image, String fieldName) {
		Field field = null;
		try {
			field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(image);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				return fieldValue;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return 0;
	}
}
