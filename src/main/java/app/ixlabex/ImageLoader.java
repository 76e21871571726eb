/*
 * Wraps Picasso for one NNImageView. setImageUrl builds a load request and fetch sends it into the
 * view, so setImageUrl must be called before fetch for anything to load; both return this for
 * chaining.
 */
package app.ixlabex;

import com.cyrolor.framework.nnviews.imaging.NNImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class ImageLoader {
    public NNImageView imageView;
    public Picasso picasso;
    public RequestCreator request;

    public ImageLoader(NNImageView imageView) {
        this.imageView = imageView;
        this.picasso = Picasso.with(imageView.getContext());
    }

    public ImageLoader fetch() {
        RequestCreator request = this.request;
        // Without a prior setImageUrl call there is no request, and fetch does nothing.
        if (request == null) {
            return this;
        }
        request.into(this.imageView);
        return this;
    }

    public ImageLoader setImageUrl(String str) {
        Picasso picasso = this.picasso;
        if (picasso != null) {
            this.request = picasso.load(str);
            return this;
        }
        throw new ExceptionInInitializerError("A Picasso instance has not been initialised");
    }
}
