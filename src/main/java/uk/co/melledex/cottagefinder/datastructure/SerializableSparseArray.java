/*
 * Makes an Android SparseArray serializable. It writes the size and then each key and value pair
 * in index order, and on reading rebuilds the entries with put. Each stored value must itself be
 * serializable.
 */
package uk.co.melledex.cottagefinder.datastructure;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SerializableSparseArray.java
 *
 * A Serializable Sparse Array
 */
public class SerializableSparseArray<T> extends SparseArray<T> implements Serializable {

    private static final long serialVersionUID = -1128381928933348662L;

    @SuppressWarnings("unchecked")
    @Override
    public SerializableSparseArray<T> clone() {
        return (SerializableSparseArray<T>) super.clone();
    }

    /**
     * SparseArray is not Serializable, so its entries are written here as key and value pairs.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            out.writeInt(keyAt(i));
            out.writeObject(valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The count is read once into the loop variable, so it does not depend on size(), which
        // grows as put adds entries.
        for (int i = in.readInt(); i > 0; i--) {
            put(in.readInt(), (T) in.readObject());
        }
    }

}
