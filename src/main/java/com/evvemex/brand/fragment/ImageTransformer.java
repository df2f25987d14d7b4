package com.evvemex.brand.fragment;

import android.graphics.Bitmap;

import com.evvemex.brand.util.CommonUtils;

/**
 * Image step used for the ad image; each bitmap is returned rounded by CommonUtils.toRoundBitmap.
 */
class ImageTransformer implements com.a.a.b.g.a_2 {
	final MyBrandFragment fragment;

	ImageTransformer(MyBrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Bitmap a(Bitmap bitmap) {
		return CommonUtils.toRoundBitmap(bitmap);
	}
}
