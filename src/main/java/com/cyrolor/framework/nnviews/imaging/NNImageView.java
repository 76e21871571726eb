/*
 * An ImageView that builds an ImageLoaderBuilder bound to itself in either constructor.
 * setImageUrl sends a non-empty URL through the builder's load and then fetch.
 */
package com.cyrolor.framework.nnviews.imaging;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.ixlabex.ImageLoader;

import app.styleable.Styleable;

public class NNImageView extends ImageView {
    public ImageLoaderBuilder imageLoader;

    public NNImageView(final Context context) {
        super(context);
        imageLoader = init(this);
    }

	public NNImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = this.getContext().obtainStyledAttributes(attrs, Styleable.NNImageView);
			// The boolean attribute is read and then discarded, so it has no effect on the view.
			a.getBoolean(0, false);
			a.recycle();
		}
		imageLoader = init(this);

	}

	public static ImageLoaderBuilder init(final NNImageView _self) {
		return new ImageLoaderBuilder(_self);
	}

	public void setImageUrl(final String _url){
	    // A null or empty URL is ignored, so the image the view already shows stays in place.
	    if (imageLoader != null && !TextUtils.isEmpty(_url)) {
            imageLoader.load(_url)
                    .fetch();
        }
	}

    public static final class ImageLoaderBuilder {
		public ImageLoader loader;

		public ImageLoaderBuilder(NNImageView _self) {
			loader = new ImageLoader(_self);
		}

	    public ImageLoaderBuilder load(final String _url) {
		    // An empty URL leaves the loader's previous URL as it was, while fetch runs
		    // regardless.
		    if (!TextUtils.isEmpty(_url)) {
			    this.loader.setImageUrl(_url);
		    }
		    return this;
	    }

	    public ImageLoaderBuilder fetch() {
		    this.loader.fetch();
		    return this;
	    }
    }

}
