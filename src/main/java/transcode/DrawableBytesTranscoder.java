/*
 * Converts a drawable resource to bytes according to its runtime type, handing bitmap drawables
 * and GIF drawables to the two transcoders it was given. A bitmap drawable's bitmap is first
 * wrapped in a resource tied to the bitmap pool, while a GIF resource is passed on unchanged. Any
 * other drawable type gives null.
 */
package transcode;

import engine.Resource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.decode.GifDrawable;

import pool.BitmapPool;

import bitmap.Bitmaps;

import load.Options;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {

  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      BitmapPool bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  /**
   * The instanceof check in transcode is what makes this unchecked cast hold, and the same
   * resource object is reused rather than wrapped again.
   */
  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> castToGifResource(Resource<Drawable> toTranscode) {
    return (Resource<GifDrawable>) (Resource<?>) toTranscode;
  }

  @Override
  public Resource<byte[]> transcode(
      Resource<Drawable> toTranscode, Options options) {
    Drawable drawable = toTranscode.get();

    if (drawable instanceof BitmapDrawable) {
      Resource<Bitmap> bitmapResource =
          Bitmaps.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
      return bitmapTranscoder.transcode(bitmapResource, options);
    } else if (drawable instanceof GifDrawable) {
      Resource<GifDrawable> gifDrawableResource = castToGifResource(toTranscode);
      return gifTranscoder.transcode(gifDrawableResource, options);
    }

    // Can't handle any other drawables.
    return null;
  }
}
