/*
 * Wraps any value as a cache key: equality and hash code come from the wrapped value, and the
 * digest from the bytes of its toString text in the CHARSET constant.
 */
package app.glide.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.glide.cache.CacheKey;
import app.io.Preconditions2;

public final class ObjectKey implements CacheKey
{
  private final Object object;

  public ObjectKey(@NonNull Object object)
  {
    this.object = Preconditions2.checkNotNull(object);
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest)
  {
    // Two values with the same toString text feed the same bytes, even when equals tells them
    // apart.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object other)
  {
    if (other instanceof ObjectKey)
    {
      ObjectKey otherKey = (ObjectKey) other;
      return object.equals(otherKey.object);
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    return object.hashCode();
  }

  @Override
  public String toString()
  {
    return "ObjectKey{" +
      "object=" + object +
      '}';
  }
}
