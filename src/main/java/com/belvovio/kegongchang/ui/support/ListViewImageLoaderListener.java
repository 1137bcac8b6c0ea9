/*
 * Volley image callback for list rows. It puts a loaded bitmap only into an ImageView whose tag
 * still equals the request URL, shows a gender-based default avatar while no bitmap is available,
 * and on failure shows the error drawable under the same tag check. The tag test keeps recycled
 * rows from showing another row's picture.
 */
package com.belvovio.kegongchang.ui.support;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.R;

public class ListViewImageLoaderListener implements ImageLoader.ImageListener {
    private String imageUrl;
    private ImageView imageView;
    private int errorImageResId;

    public ListViewImageLoaderListener(String imageUrl, ImageView imageView, int errorImageResId) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.errorImageResId = errorImageResId;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley calls onResponse with a null bitmap while a request is still in flight, so the
        // else branch fills a placeholder: sexType 2 picks the woman icon, and 1 or any other
        // value picks the man icon. That branch does not check the tag.
        if (response.getBitmap() != null) {
            if (imageView.getTag() != null) {
                if (imageView.getTag().equals(response.getRequestUrl())) {
                    imageView.setImageBitmap(response.getBitmap());
                }
            }
        } else {
            imageView.setImageResource( R.drawable.icon_man);
            if (GlobalVariables.getInstance().getSexType() == 1) {
                imageView.setImageResource( R.drawable.icon_man);
            } else if (GlobalVariables.getInstance().getSexType() == 2) {
                imageView.setImageResource( R.drawable.icon_woman);
            } else {
                imageView.setImageResource( R.drawable.icon_man);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Zero means no error drawable was given, and the view is left unchanged.
        if (errorImageResId != 0) {
            if (imageView != null) {
                if (imageView.getTag() != null) {
                    if (imageView.getTag().equals(imageUrl)) {
                        imageView.setImageResource(errorImageResId);
                    }
                }
            }
        }
    }

}
