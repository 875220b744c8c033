/*
 * Camera pipeline subclass: d takes the next image from the request, and o closes an image when
 * the future attached to it fails. Success and g do nothing.
 */
package unnamed;

public final class ImageProxyAnalyzer extends androidx.camera.core.i {
    @Override
    public androidx.camera.core.l d(ImageRequest imageRequest) {
        return imageRequest.acquireNextImage();
    }

    @Override
    public void o(androidx.camera.core.l image) {
        // The direct executor runs the callback on whichever thread completes the future; only
        // failure closes the image here.
        FutureUtils.addCallback(e(image), new FutureListener<Void>() {
            @Override
            public void onFailure(Throwable t) {
                image.close();
            }

            @Override
            public void onSuccess(Void result) {

            }
        }, ExecutorUtils.directExecutor());
    }

    @Override
    public void g() {

    }
}
