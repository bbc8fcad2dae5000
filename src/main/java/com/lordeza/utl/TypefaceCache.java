/*
 * Caches typefaces loaded from "fonts/<assetPath>" in the assets, keyed by assetPath, so each font
 * file is created once.
 */
package com.lordeza.utl;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TypefaceCache {

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface getTypeface(Context c, String assetPath) {
		// The check and the put must happen together; locking the whole block stops two threads
		// from both creating the same font.
		synchronized (cache) {
			if (!cache.containsKey(assetPath)) {
				Typeface t = Typeface.createFromAsset(c.getAssets(),
						String.format("fonts/%s", assetPath));
				cache.put(assetPath, t);
			}
			return cache.get(assetPath);
		}
	}

}
