// Stand-in for afinal's FinalBitmap: own code, only the members this app calls; images load through Picasso.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class FinalBitmap {
	private final Context context;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap(ctx);
	}

	/** Loads uri (a URL, or a local file path) into the view when it is an ImageView. */
	public void display(View imageView, String uri) {
		if (imageView instanceof ImageView) {
			Picasso picasso = Picasso.with(context);
			(uri != null && uri.startsWith("/") ? picasso.load(new File(uri)) : picasso.load(uri))
					.into((ImageView) imageView);
		}
	}
}
