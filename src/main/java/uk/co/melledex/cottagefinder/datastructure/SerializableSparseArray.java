package uk.co.melledex.cottagefinder.datastructure;

import android.util.SparseArray;

import java.io.Serializable;

/**
 * SerializableSparseArray.java
 *
 * A Serializable Sparse Array
 */
public class SerializableSparseArray<T> extends SparseArray<T> implements Serializable {

    /**
     * Fixed stream identifier; changing it stops previously serialized instances from
     * deserializing into this class.
     */
    private static final long serialVersionUID = -1128381928933348662L;

    /**
     * The cast is unchecked because SparseArray.clone returns the base type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public SerializableSparseArray<T> clone() {
        return (SerializableSparseArray<T>) super.clone();
    }

}
