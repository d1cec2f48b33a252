/*
 * Writes and finds id-tagged fields within a parcel range. For writing, startField closes the
 * previous field and reserves a size slot, the caller writes the data, and finishField patches the
 * size; the last field needs an explicit finishField. For reading, seekToField walks forward from
 * position and leaves the parcel at the matching field's data.
 */
package support.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

/**
 * Reads and writes fields within a section of a parcel. Each field is written as
 * its size, its field id and then its data.
 */

public class ParcelStream extends ParcelHelper {

    public final SparseIntArray positions = new SparseIntArray();
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String tag;


    /**
     * -1 means no field has been started, so finishField does nothing.
     */
    public int pendingKey = -1;

    public int position = 0;

    public ParcelStream(Parcel parcel, int startPosition, int endPosition, String tag) {
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.tag = tag;
    }

    public void finishField() {
        if (pendingKey >= 0) {
            final int startPosition = positions.get(pendingKey);
            final int dataSize = parcel.dataPosition();
            parcel.setDataPosition(startPosition);
            // patch the size placeholder written by startField
            parcel.writeInt(dataSize - startPosition);
            parcel.setDataPosition(dataSize);
        }
    }

    @Override
    public boolean seekToField(int fieldId) {
        int fieldStart;
        while (true) {
            int current = this.position;
            if (current >= endPosition) {
                fieldStart = -1;
                break;
            }
            parcel.setDataPosition(current);
            int size = parcel.readInt();
            int id = parcel.readInt();
            // Because size includes the 8-byte header, position now points at the next field; it
            // only moves forward here, so fields must be sought in the order they were written.
            this.position += size;
            if (id == fieldId) {
                fieldStart = parcel.dataPosition();
                break;
            }
        }
        if (fieldStart == -1) {
            return false;
        }
        parcel.setDataPosition(fieldStart);
        return true;
    }

    /*************************************************************************
     * Output methods
     ************************************************************************/

    @Override
    public void startField(int fieldId) {
        finishField();

        pendingKey = fieldId;
        positions.put(fieldId, parcel.dataPosition());

        // size placeholder, patched in finishField
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}
