package support.parcel;

import android.os.Parcelable;

import androidx.versionedparcelable.CustomVersionedParcelable;

/**
 * Helper class with functions for reading/writing fields of a parcel.
 */

public abstract class ParcelHelper {


    /**
     * Moves the read position to the data of the given field.
     *
     * @return false if the field isn't present.
     */
    public abstract boolean seekToField(int fieldId);

    /**
     * Starts writing a new field with the given id.
     */
    public abstract void startField(int fieldId);

    /**
     * Reads an int value from the parcel, if it is present.
     *
     * @param defaultValue The default value to return if the field isn't present
     * in the parcel.
     * @param fieldId The field id to read the int from.
     * @return The value that was read from the parcel, or defaultValue if not present.
     */
    public int readIntOrDefault(int defaultValue, int fieldId) {
        // This only works when this object is a ParcelStream; any other subclass throws
        // ClassCastException. A successful seek leaves the read position at the field's data.
        return seekToField(fieldId) ? ((ParcelStream) this).parcel.readInt() : defaultValue;
    }

    /**
     * Reads a parcelable value from the parcel, if it is present.
     *
     * @param defaultValue The default value to return if the field isn't present
     * in the parcel.
     * @param fieldId The field id to read the parcelable from.
     * @param <T> The type of the parcelable to be returned.
     * @return The value that was read from the parcel, or defaultValue if not present.
     */
    public <T extends Parcelable> T readParcelableOrDefault(T defaultValue, int fieldId) {
        if (!seekToField(fieldId)) return defaultValue;

        // The parcelable is resolved with the class loader that loaded ParcelStream.
        return ((ParcelStream) this).parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    /**
     * Writes an integer value to the parcel at the given field id.
     *
     * @param val The value to write to the parcel.
     * @param fieldId The Id of the field to write to.
     */
    public void writeIntField(int val, int fieldId) {
        // startField first closes any open field, so fields are written one after another and
        // never nested.
        startField(fieldId);
        ((ParcelStream) this).parcel.writeInt(val);
    }

    /**
     * Looks up the class named after the type plus "Parcelizer" in the same package, so
     * app.list.Item gives app.list.ItemParcelizer.
     */
    public static Class loadParcelizer(Class<? extends CustomVersionedParcelable> type)
            throws ClassNotFoundException {
        String parcelizerName = String.format("%s.%sParcelizer", type.getPackage().getName(),
                type.getSimpleName());
        // Passing false loads the class without running its static initializers. A missing class
        // throws ClassNotFoundException.
        return Class.forName(parcelizerName, false, type.getClassLoader());
    }

}
