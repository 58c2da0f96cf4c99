package uk.co.melledex.service.helpers;

import android.os.Build;

import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * Android 4.1 to 4.3 seed the OpenSSL random generator too weakly for the keys and IVs of
 * Cryptography; apply() seeds it from /dev/urandom. Other versions need nothing. It never throws:
 * a failure leaves the generator as it was.
 */
public final class PRNGFixes {

	public static void apply() {
		// Only SDK levels JELLY_BEAN to JELLY_BEAN_MR2 are seeded. All other levels return at
		// once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return;
		}
		try {
			byte[] seed = new byte[1024];
			DataInputStream in = new DataInputStream(new FileInputStream("/dev/urandom"));
			try {
				// readFully throws unless all 1024 bytes are read, so a short read never seeds the
				// generator.
				in.readFully(seed);
			} finally {
				in.close();
			}
			// NativeCrypto is reached by reflection, so on a platform without it the exception is
			// logged and nothing changes.
			Class.forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto")
					.getMethod("RAND_seed", byte[].class).invoke(null, (Object) seed);
		} catch (Exception e) {
			Utils.logException(PRNGFixes.class, "apply", e);
		}
	}
}
