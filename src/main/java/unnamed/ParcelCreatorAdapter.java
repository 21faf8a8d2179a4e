/*
 * Adapts a ParcelReader to Parcelable.Creator. createFromParcel passes null as the reader's second
 * argument, and newArray is delegated unchanged.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator shim that forwards creation calls to a ParcelReader.
 */
public final class ParcelCreatorAdapter<T> implements Parcelable.Creator<T> {

    final ParcelReader<T> delegate;

    public ParcelCreatorAdapter(ParcelReader<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final T createFromParcel(Parcel parcel) {
        return delegate.createFromParcel(parcel, null);
    }

    @Override
    public final T[] newArray(int size) {
        return delegate.newArray(size);
    }
}
