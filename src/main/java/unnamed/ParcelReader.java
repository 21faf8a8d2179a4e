/*
 * Creates a T from a Parcel using the given loader, and makes arrays of T of a given size.
 */
package unnamed;

import android.os.Parcel;

public interface ParcelReader<T> {
	T createFromParcel(Parcel parcel, ClassLoader loader);

	T[] newArray(int size);
}
