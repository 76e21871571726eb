package images

import android.content.Context
import com.squareup.picasso.Picasso

/**
 * Entry point for loading remote images into views: the shared Picasso instance of the app.
 */
object ImageRequests {

    @JvmStatic
    fun with(context: Context): Picasso = Picasso.with(context)
}
