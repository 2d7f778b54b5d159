/*
 * Turns a GIF drawable resource into a bytes resource by copying the drawable's backing ByteBuffer
 * into an array with ByteBufferUtil. Options are ignored.
 */
package transcode;

import engine.Resource;

import app.decode.GifDrawable;

import app.io.ByteBufferUtil;

import engine.bytes.BytesResource;

import java.nio.ByteBuffer;

import load.Options;

public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

  @Override
  public Resource<byte[]> transcode(
      Resource<GifDrawable> toTranscode, Options options) {
    GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
