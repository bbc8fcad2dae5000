/*
 * Networking helpers: readStream reads a stream into one string, md5Salted hashes a key, app id
 * and request id into lowercase hex, and isNetworkAvailable reports whether an active connection
 * exists.
 */
package com.lordeza.utl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class NetworkUtils {
	public static StringBuilder readStream(InputStream inputStream)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				inputStream));
		String line;
		// readLine strips line terminators, so "a\nb" comes back as "ab".
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}

		return sb;
	}

	private static String md5(final String s) {
		final String MD5 = "MD5";
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			digest.reset();
			// getBytes uses the platform's default charset.
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();

			int digestSize = messageDigest.length;
			// Each digest byte becomes two hex digits, high nibble first, so the 16 bytes of MD5
			// give 32 characters; for example, byte 0x3a appends "3a".
			StringBuilder hexString = new StringBuilder(digestSize << 1);

			for (int i = 0; i < digestSize; i++) {
				hexString.append(Character.forDigit(
						(messageDigest[i] & 0xf0) >> 4, 16));
				hexString.append(Character.forDigit(messageDigest[i] & 0xf, 16));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// This is reached only when the MD5 algorithm is unavailable.
		return null;
	}
	
	public static String md5Salted(String appid, String privateKey, String requestid)
	{
		String hash = "";
		try{
			// Input is the private key, then the appid, then the request id, concatenated; the
			// result is empty if hashing fails.
			hash = md5(privateKey + appid + requestid);
		}
		catch(Exception e){
		
		}
		
		return hash;
	}

	public static Boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
