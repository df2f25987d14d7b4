/*
 * Image loader pre-processor that turns each decoded ad image into a round bitmap with
 * CommonUtils.toRoundBitmap before MyBrandFragment shows it.
 */
package com.evvemex.brand.fragment;

import android.graphics.Bitmap;

import com.evvemex.brand.util.CommonUtils;

class ImageTransformer implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
	final MyBrandFragment fragment;

	ImageTransformer(MyBrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		return CommonUtils.toRoundBitmap(bitmap);
	}
}
