/*
 * Adds headers to each outgoing OkHttp request: the user id, app version and device details, plus
 * a key header derived from the body's length when a body exists. intercept reads the session's
 * user id, builds a new request with the headers, rebuilds it with the key when there is a body,
 * and passes it down the chain.
 */
package com.eldedex.android;

import android.os.Build;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Interceptor.Chain;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.eldedex.android.utils.DeviceDetails;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HeaderInterceptor implements Interceptor {

	/**
	 * Returns the lowercase hex MD5 digest of the string's bytes in the platform default charset,
	 * or null if MD5 is unavailable.
	 */
	public static String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF maps negative bytes to 0..255, so byte -1 gives "ff", while 5
				// gives "5" and is padded to "05".
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	// Request key: MD5 applied three times to the body's content length
	public String bodyKey(final RequestBody body) throws IOException {
		// When contentLength is unknown it is -1, so the string "-1" is hashed.
		return md5(md5(md5(String.valueOf(body.contentLength()))));
	}

	@Override
	public Response intercept(final Chain chain) throws IOException {
		final Request request = chain.request();
		String value = null;
		if (Session.peekInstance() != null)
			value = Session.peekInstance().getUserId();
		// Falls back to a fixed placeholder when there is no session or it has no user id.
		if (value == null) {
			value = "randomUserId";
		}

		// header() replaces any existing value with the same name instead of appending.
		Request newRequest = request
				.newBuilder()
				.header("user-id", value)
				.header("voodoo-version-code", String.valueOf(175))
				.header("voodoo-version-name", "0.0.40")
				.header("device-version-code", String.valueOf(Build.VERSION.SDK_INT))
				.header("device-os-name", DeviceDetails.getOSName()).build();

		if (request.body() != null) {
			final String bodyKey = bodyKey(request.body());
			// Sets the same four headers again with the same values, so only key is new here.
			newRequest = newRequest
					.newBuilder()
					.header("key", String.valueOf(bodyKey))
					.header("voodoo-version-code", String.valueOf(175))
					.header("voodoo-version-name", "0.0.40")
					.header("device-version-code", String.valueOf(Build.VERSION.SDK_INT))
					.header("device-os-name", DeviceDetails.getOSName()).build();

		}

		return chain.proceed(newRequest);
	}
}
