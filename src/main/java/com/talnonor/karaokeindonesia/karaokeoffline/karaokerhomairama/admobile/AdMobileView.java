/*
 * Adds no behaviour to ImageView; its two-argument constructor lets layouts inflate it, as they do
 * for banner_ads in the tests.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.admobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The own banner: shows the image of a stored own ad (see AdMobile.setImageToAds). */
public class AdMobileView extends ImageView {

    public AdMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
