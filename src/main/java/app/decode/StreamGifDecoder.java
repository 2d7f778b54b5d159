/*
 * Decodes an animated GIF from an input stream. It first checks the header type with the shared
 * image header parsers, then buffers the whole stream into a byte array and passes it, wrapped as
 * a ByteBuffer, to the injected ByteBuffer decoder. In this class the array pool is used only by
 * the header check. A read failure yields a null result rather than an exception.
 */
package app.decode;

import app.engine.Resource;
import app.load.Options;
import app.load.ResourceDecoder;
import app.pool.ArrayPool;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    private final List<ImageHeaderParser> imageHeaderParsers;
    private final ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder;
    private final ArrayPool arrayPool;

    public StreamGifDecoder(List<ImageHeaderParser> imageHeaderParsers, ResourceDecoder<ByteBuffer,
            GifDrawable> byteBufferDecoder, ArrayPool arrayPool) {
        this.imageHeaderParsers = imageHeaderParsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.arrayPool = arrayPool;
    }

    // Handles GIF streams only, and only while animation is not disabled
    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        // options.get must return a non-null Boolean here, since booleanValue is called on it
        // directly.
        return !options.get(GifOptions.DISABLE_ANIMATION).booleanValue()
            && ImageHeaderParserUtils.getType(imageHeaderParsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    // Reads the whole stream into memory and delegates to the ByteBuffer decoder
    @Override
    public Resource<GifDrawable> decode(InputStream source, int width, int height, Options options) throws IOException {
        byte[] data = StreamGifDecoder.readStream(source);
        // A null array means the stream threw while being read, so null is returned instead of
        // decoding partial data.
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return byteBufferDecoder.decode(byteBuffer, width, height, options);
    }

    private static byte[] readStream(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
        try {
            // Copies in 16 KiB chunks until read returns -1, and the output buffer grows past its
            // initial size as needed.
            byte[] buffer = new byte[16384];
            int read;
            while ((read = is.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            baos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            return null;
        }
    }
}
