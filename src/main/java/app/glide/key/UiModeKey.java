/*
 * Builds a cache key from a context's ContextKey plus its night-mode bits, so the same context in
 * light and dark mode gives different keys; instances come only from of.
 */
package app.glide.key;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.glide.cache.CacheKey;
import app.io.HashUtils;

public final class UiModeKey implements CacheKey
{
  private final int uiMode;
  private final CacheKey key;

  private UiModeKey(int uiMode, CacheKey key)
  {
    this.uiMode = uiMode;
    this.key = key;
  }

  public static CacheKey of(Context context)
  {
    CacheKey key = ContextKey.obtain(context);
    // The mask keeps only the night bits, so a change of UI mode type alone leaves the key the
    // same.
    int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new UiModeKey(uiMode, key);
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest)
  {
    key.updateDigest(messageDigest);
    // Integer.SIZE / Byte.SIZE is 32 / 8 = 4 bytes, written big-endian after the inner key's
    // digest.
    messageDigest.update(ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(uiMode).array());
  }

  @Override
  public boolean equals(Object obj)
  {
    return (obj instanceof UiModeKey) &&
      uiMode == ((UiModeKey) obj).uiMode &&
      key.equals(((UiModeKey) obj).key);
  }

  @Override
  public int hashCode()
  {
    return HashUtils.hash(key, uiMode);
  }
}
