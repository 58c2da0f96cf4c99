/*
 * Turns an object into a byte array using Java object serialisation, and turns such bytes back
 * into an object. Null input gives null. A failed write or read also gives null, after the stack
 * trace is printed instead of an exception being thrown.
 */
package uk.co.melledex.calendarview.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class Serial {
	
	public static final byte[] serialise(Object object) {
		byte[] data = null;
		
		if (object == null) {
			data = null;
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutput oo = null;
			
			try {
				oo = new ObjectOutputStream(baos);
				oo.writeObject(object);
				data = baos.toByteArray();
			} catch(IOException e) {
				// An unserialisable object lands here and leaves data null, so callers cannot tell
				// it from a null argument.
				e.printStackTrace();
			} finally {
				if (null != oo) {
					try {
						oo.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != baos) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return data;
	}
	
	public static final Object deserialise(byte[] data) {
		Object object = null;
		
		if (data == null) {
			object = null;
		} else {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ObjectInput oi = null;
			
			try {
				oi = new ObjectInputStream(bais);
				// The stored class must be loadable here, otherwise ClassNotFoundException leaves
				// the result null. Malformed bytes do the same through IOException.
				object = oi.readObject();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (null != bais) {
					try {
						bais.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != oi) {
					try {
						oi.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return object;
	}

}
