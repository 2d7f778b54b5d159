package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Class that has util methods and interfaces for Image loading with Glide.
 * Default values configurable at {@link ImageRequestBuilder} creation, include any of commonly used
 * ones (Placeholder resource, requests for Bitmaps or Gifs, etc).
 */
public class ImageLoader {


    /**
     * Listener interface to be used when requesting images
     */
    public interface ImageLoadListener {

        void onLoadFailed();

        void onResourceReady(Bitmap resource);

    }


    public enum ImageRequestType {
        DEFAULT, GIF, BITMAP
    }


    /**
     * Predefined image request type, with common params
     */
    public static class ImageTarget extends SimpleTarget<Bitmap> {

        /**
         * Set once at construction. Both callbacks go to it.
         */
        private final ImageLoadListener listener;


        /**
         * Constructor for {@link ImageTarget} instances
         *
         * @param listener Listener for image requests callbacks
         * @param width    Requested image width
         * @param height   Requested image height
         */
        public ImageTarget(ImageLoadListener listener, int width, int height) {
            // The requested size is handed to SimpleTarget.
            super(width, height);
            this.listener = listener;
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
            // Passes the loaded bitmap straight to the listener.
            listener.onResourceReady(resource);
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // The superclass handling runs before the listener is told of the failure.
            super.onLoadFailed(errorDrawable);
            listener.onLoadFailed();
        }

    }


    /**
     * Creates a {@link ImageRequestBuilder} with the default request type
     *
     * @param context the current activity context
     * @return the {@link ImageRequestBuilder} instance
     */
    public static ImageRequestBuilder createBuilder(Context context) {
        return new ImageRequestBuilder(context, ImageRequestType.DEFAULT);
    }


    /**
     * Creates a {@link ImageRequestBuilder} with the given request type
     *
     * @param context            the current activity context
     * @param requestedImageType requested image type: Bitmap, Gif or default
     * @return the {@link ImageRequestBuilder} instance
     */
    public static ImageRequestBuilder createBuilderWithType(Context context, ImageRequestType requestedImageType) {
        return new ImageRequestBuilder(context, requestedImageType);
    }


    /**
     * Lightweight image requests builder class. Allows separate requests dealing with load failures,
     * success
     * <p/>
     * e.g. build request
     * <p/>
     * // use default request type
     * ImageLoader.createBuilder(context)
     * .loadString(imageUrl)
     * .placeholder(placeholderResource)
     * .into(imageView);
     */
    public static class ImageRequestBuilder {

        private final com.bumptech.glide.RequestManager glide;
        private com.bumptech.glide.RequestBuilder requestBuilder;
        private com.bumptech.glide.request.RequestOptions requestOptions;


        /**
         * The request type is fixed here. DEFAULT and any other value take the default branch.
         * Options are held separately and applied only in into or intoTarget.
         */
        ImageRequestBuilder(Context context, ImageRequestType requestedImageType) {

            glide = com.bumptech.glide.Glide.with(context);

            switch (requestedImageType) {
                case GIF:
                    requestBuilder = glide.asGif();
                    break;
                case BITMAP:
                    requestBuilder = glide.asBitmap();
                    break;
                default:
                    requestBuilder = glide.asDrawable();
                    break;
            }

        }


        /**
         * Options are created on first use. Every option method goes through here, so options
         * accumulate on one instance.
         */
        private com.bumptech.glide.request.RequestOptions getRequestOptions() {

            if (requestOptions == null) {
                requestOptions = new com.bumptech.glide.request.RequestOptions();
            }

            return requestOptions;
        }


        /**
         * Each option method stores the object returned by the call, so later options keep the
         * earlier ones.
         */
        public ImageRequestBuilder centerCrop() {
            requestOptions = getRequestOptions().centerCrop();
            return this;
        }


        /**
         * This method won't throw any Nullpointer exception if there was no request options created
         *
         * @return the {@link ImageRequestBuilder} instance
         */
        public ImageRequestBuilder fitCenter() {
            requestOptions = getRequestOptions().fitCenter();
            return this;
        }


        public ImageRequestBuilder placeholder(int placeholderResource) {
            requestOptions = getRequestOptions().placeholder(placeholderResource);
            return this;
        }


        public ImageRequestBuilder circleCrop() {
            requestOptions = getRequestOptions().circleCrop();
            return this;
        }


        public ImageRequestBuilder into(ImageView imageView) {

            // Options are applied at load time, so options set after into do not affect that load.
            if (getRequestOptions() != null) {
                requestBuilder.apply(requestOptions).into(imageView);
            } else {
                requestBuilder.into(imageView);
            }

            return this;
        }


        public ImageRequestBuilder intoTarget(ImageTarget requestType) {

            // Options set after this call do not affect the load started here.
            if (getRequestOptions() != null) {
                requestBuilder.apply(requestOptions).into(requestType);
            } else {
                requestBuilder.into(requestType);
            }

            return this;
        }


        public ImageRequestBuilder listener(ImageLoadListener imageLoadListener) {
            // requestBuilder is replaced, so listener, error and load must be called before into
            // or intoTarget to take effect.
            requestBuilder = requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Object>() {

                /**
                 * {@inheritDoc}
                 */
                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                                            com.bumptech.glide.request.target.Target<Object> target, boolean isFirstResource) {
                    imageLoadListener.onLoadFailed();
                    // Returning false lets Glide still deliver the error to the target.
                    return false;
                }


                /**
                 * {@inheritDoc}
                 */
                @Override
                public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target<Object> target,
                                               com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // The listener receives null, not the loaded resource. A bitmap has to come
                    // from the target. Returning false lets the target still receive it.
                    imageLoadListener.onResourceReady(null);
                    return false;
                }
            });

            return this;
        }


        /**
         * Sets the image resource for a failed load
         *
         * @param resourceId the resource image ID
         * @return the {@link ImageLoader.ImageRequestBuilder} instance
         */
        public ImageRequestBuilder error(int resourceId) {
            requestBuilder = requestBuilder.error((Object) resourceId);
            return this;
        }


        /**
         * Sets the model to load. It must be called before into or intoTarget.
         */
        public ImageRequestBuilder load(Uri imageUri) {
            requestBuilder = requestBuilder.load(imageUri);
            return this;
        }


        /**
         * Same as load but with a string model.
         */
        public ImageRequestBuilder loadString(String imageUri) {
            requestBuilder = requestBuilder.load(imageUri);
            return this;
        }

        public ImageRequestBuilder load(String imageUrl) {
            return loadString(imageUrl);
        }

        public ImageRequestBuilder loadUrl(String imageUrl) {
            return loadString(imageUrl);
        }

        public ImageRequestBuilder load(int resourceId) {
            requestBuilder = requestBuilder.load(Integer.valueOf(resourceId));
            return this;
        }

        public ImageRequestBuilder loadResource(int resourceId) {
            return load(resourceId);
        }

        public ImageRequestBuilder withResource(int resourceId) {
            return load(resourceId);
        }

        public ImageRequestBuilder dontAnimate() {
            requestOptions = getRequestOptions().dontAnimate();
            return this;
        }

        public ImageRequestBuilder fit() {
            return fitCenter();
        }

        public ImageRequestBuilder resize(int size) {
            requestOptions = getRequestOptions().override(size);
            return this;
        }

        public ImageRequestBuilder setQuality(int quality) {
            // The value is passed through without any range check here.
            requestOptions = getRequestOptions().encodeQuality(quality);
            return this;
        }

    }


}
