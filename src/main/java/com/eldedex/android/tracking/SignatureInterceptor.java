/*
 * OkHttp interceptor that adds signing and client headers to each request that has a body before
 * passing it down the chain. The headers are a key derived from the body length, the session user
 * id, fixed app version values, the SDK level and the OS name. Requests without a body go on
 * unchanged.
 */
package com.eldedex.android.tracking;

import android.os.Build;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.eldedex.android.Session;
import com.eldedex.android.utils.DeviceDetails;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureInterceptor implements Interceptor
{
	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException
	{
		Request request = chain.request();

		if (request.body() != null)
		{
			String key = computeRequestKey(request.body());

			// Falls back to "default" when there is no session or the session has no user id.
			String userId = "default";
			if (Session.peekInstance() != null && Session.peekInstance().getUserId() != null)
			{
				userId = Session.peekInstance().getUserId();
			}
			request = request
					.newBuilder()
					.header("key", String.valueOf(key))
					.header("user-id", userId)
					.header("voodoo-version-name", "0.0.40")
					.header("voodoo-version-code", String.valueOf(175))
					.header("device-version-code", String.valueOf(Build.VERSION.SDK_INT))
					.header("device-os-name", DeviceDetails.getOSName()).build();
		}
		return chain.proceed(request);
	}

	// Key is the MD5 hash, applied three times, of the body's content length.
	public String computeRequestKey(RequestBody body) throws IOException
	{
		// OkHttp reports -1 for an unknown length, which then becomes the hashed text "-1".
		long contentLength = body.contentLength();
		String lengthText = String.valueOf(contentLength);
		String hashedOnce = md5(lengthText);
		String hashedTwice = md5(hashedOnce);
		return md5(hashedTwice);
	}

	public static String md5(String input)
	{
		String result = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(input.getBytes());
			BigInteger bi = new BigInteger(1, hash);
			result = bi.toString(16);
			// BigInteger drops leading zeros, so a digest starting with byte 0x0a gives 31 hex
			// digits and one "0" is prepended to reach 32.
			while (result.length() < 32)
			{
				result = "0" + result;
			}
		}
		catch (NoSuchAlgorithmException e)
		{
			// Null is returned when the MD5 algorithm is unavailable.
			result = null;
		}
		return result;
	}
}
