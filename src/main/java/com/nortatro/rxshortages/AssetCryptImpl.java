/*
 * Serves the app's bundled script and property files from one packed byte array. A fixed map links
 * each asset path to an offset and length within that array. readAsset looks up the path, passes
 * the whole array and that slice's bounds to TiVerify's filterDataInRange, found by reflection,
 * and turns the returned bytes into a String.
 */
package com.nortatro.rxshortages;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {

	/**
	 * ISO-8859-1 encodes each char as one byte, so the offsets and lengths in the ranges count
	 * chars and bytes alike.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	private static final Map<String, Range> assets = initAssets();

	@SuppressWarnings("serial")
	private static Map<String, Range> initAssets() {
		// The ranges run back to back, each offset being the previous offset plus its length, e.g.
		// ipad.js starts at 0 + 1120 = 1120 and js/article.js at 1120 + 4240 = 5360.
		return Collections.unmodifiableMap(new HashMap<String, Range>() {
			{
				put("app.js", new Range(0, 1120));
				put("ipad.js", new Range(1120, 4240));
				put("js/article.js", new Range(5360, 832));
				put("js/articleFDA.js", new Range(6192, 1168));
				put("js/articleFDACurrent.js", new Range(7360, 720));
				put("js/feed.js", new Range(8080, 2752));
				put("js/getFDA.js", new Range(10832, 3504));
				put("js/getFDA_current.js", new Range(14336, 1696));
				put("js/getFeed.js", new Range(16032, 2576));
				put("js/ipad/js/article.js", new Range(18608, 832));
				put("js/ipad/js/articleFDA.js", new Range(19440, 1168));
				put("js/ipad/js/feed.js", new Range(20608, 2144));
				put("js/ipad/js/getFDA.js", new Range(22752, 3104));
				put("js/ipad/js/getFeed.js", new Range(25856, 1824));
				put("js/ipad/js/trends.js", new Range(27680, 1808));
				put("js/ipad/main_windows/about.js", new Range(29488, 880));
				put("js/ipad/main_windows/main_menu.js", new Range(30368, 1184));
				put("js/ipad/main_windows/report.js", new Range(31552, 1040));
				put("js/trends.js", new Range(32592, 4592));
				put("main_windows/about.js", new Range(37184, 352));
				put("main_windows/main_menu.js", new Range(37536, 1776));
				put("main_windows/report.js", new Range(39312, 336));
				put("_app_props_.json", new Range(39648, 64));
			}
		});
	}

	private static class Range {
		int offset;
		int length;

		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}

	@Override
	public String readAsset(String path) {
		// Only exact path matches are found; any other path returns null before any decoding.
		Range range = assets.get(path);
		if (range == null) {
			return null;
		}
		byte[] bytes = filterDataInRange(assetsBytes, range.offset, range.length);
		// Uses the platform default charset; an empty array from a failed decode gives an empty
		// string.
		return new String(bytes);
	}

	// Decodes the asset slice through TiVerify, looked up by reflection; yields an empty array on failure.
	private static byte[] filterDataInRange(byte[] data, int start, int length) {
		byte[] result;
		try {
			Class c = Class.forName("org.appcelerator.titanium.TiVerify");
			// The method is matched by its (byte[], int, int) signature, and the whole array goes
			// in with the slice bounds rather than a copied slice.
			result = (byte[]) c.getMethod("filterDataInRange", data.getClass(), int.class, int.class)
					.invoke(c, data, start, length);
		} catch (Exception e) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			result = new byte[0];
		}
		return result;
	}
}
