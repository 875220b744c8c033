/*
 * Binds the views of a layout whose root is a DraggedLayout holding an image, its container, a
 * progress bar and a texture view. inflate builds the view tree and hands it to bind. bind looks
 * up each child by id and either returns a binding with every field set or throws if one is
 * absent. The root is also stored as draggedView, so both fields point at the same object.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.exoplayer2.widget.TextureRenderView;
import com.live.voicebar.widget.RoundFrameLayout;
import com.live.voicebar.widget.RoundProgressBar;
import com.live.voicebar.widget.dragged.DraggedLayout;
import com.mobile.auth.R;

/**
 * View binding for the fragment_media_gif_video layout.
 *
 * @see #inflate(LayoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 */
public final class MediaGifVideoBinding {
    public final DraggedLayout rootView;

    public final DraggedLayout draggedView;

    public final ImageView imageView;

    public final RoundFrameLayout imageContainer;

    public final RoundProgressBar progressBar;

    public final TextureRenderView textureView;

    public MediaGifVideoBinding(DraggedLayout rootView,
         DraggedLayout draggedView,
         ImageView image,
         RoundFrameLayout imageContainer,
         RoundProgressBar progressBar,
         TextureRenderView textureView) {
        this.rootView = rootView;
        this.draggedView = draggedView;
        this.imageView = image;
        this.imageContainer = imageContainer;
        this.progressBar = progressBar;
        this.textureView = textureView;
    }

        public DraggedLayout getRootView() {
            return rootView;
        }

        /**
         * Inflates without a parent, so no container supplies layout params and nothing is
         * attached.
         */
        public static MediaGifVideoBinding inflate(LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        public static MediaGifVideoBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
            // Inflation always passes false, so attachment is done by addView below only when
            // asked; with attachToParent true, parent must be non-null.
            View root = inflater.inflate(com.norlavio.mojito.R.layout.fragment_media_gif_video, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        public static MediaGifVideoBinding bind(View rootView) {
            int id;
            // Each lookup stores its id in id before searching, so breaking out of this block
            // leaves id naming the first view that was not found.
            missingId: {
            // The root itself is cast to DraggedLayout rather than looked up; a root of another
            // type throws ClassCastException here.
            DraggedLayout draggedView = (DraggedLayout) rootView;
            id = R.id.image;
            ImageView image = (ImageView) ViewLookup.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = com.norlavio.mojito.R.id.image_container;
            RoundFrameLayout imageContainer = (RoundFrameLayout) ViewLookup.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = com.norlavio.mojito.R.id.progressBar;
            RoundProgressBar progressBar = (RoundProgressBar) ViewLookup.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = com.norlavio.mojito.R.id.texture_view;
            TextureRenderView textureView = (TextureRenderView) ViewLookup.findChildViewById(rootView, id);
            if (textureView == null) {
                break missingId;
            }

            return new MediaGifVideoBinding((DraggedLayout) rootView, draggedView, image,
                    imageContainer, progressBar, textureView);
            }
            // getResourceName turns the missing id into its resource name for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
