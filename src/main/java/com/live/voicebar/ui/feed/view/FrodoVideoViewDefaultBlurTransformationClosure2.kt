/*
 * Creates a new Glide blur transformation with radius 25 and sampling 15 each time it is invoked.
 */
package com.live.voicebar.ui.feed.view

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * 默认的模糊变换
 */
internal object FrodoVideoViewDefaultBlurTransformationClosure2 : () -> BlurTransformation {
	override fun invoke(): BlurTransformation {
		return BlurTransformation(25, 15)
	}

}
