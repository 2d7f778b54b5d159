/*
 * Wraps a decoded bitmap resource in a BitmapDrawable resource tied to the given Resources, which
 * the constructor requires to be non-null. Options are not consulted.
 */
package transcode;

import engine.Resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import bitmap.DrawableResources;

import app.io.Preconditions2;

import load.Options;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into {@link BitmapDrawable}s using
 * the given resources.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public BitmapDrawableTranscoder(Resources resources) {
    this.resources = Preconditions2.checkNotNull(resources);
  }

  @Override
  public Resource<BitmapDrawable> transcode(
      Resource<Bitmap> toTranscode, Options options) {
    // DrawableResources.obtain pairs the Resources with the incoming bitmap resource.
    return DrawableResources.obtain(resources, toTranscode);
  }
}
