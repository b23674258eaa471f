/*
 * Checks under Robolectric that NativeRender, given the CustomNativeAd built from the id "custom",
 * writes the ad's title and call-to-action text into the view from createView and makes the logo
 * visible. It also checks that the renderer places one child in each of the icon and media frames
 * and records five ad views.
 */
package com.telrinor.app.charge.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.telrinor.app.wifiradar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NativeRender fills its view with a custom ad. */
@RunWith(RobolectricTestRunner.class)
public class NativeRenderTest {

    @Test
    public void customAdFillsTheView() {
        Context context = RuntimeEnvironment.getApplication();
        NativeRender render = new NativeRender(context);
        // Type 0 is the type NativeAd.renderAdView passes, so this is the same view the app shows.
        View view = render.createView(context, 0);
        TextView title = view.findViewById(R.id.native_ad_title);
        FrameLayout media = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout icon = view.findViewById(R.id.native_ad_image);
        View logo = view.findViewById(R.id.native_ad_logo);

        // The assertions compare against these getters' results, so the test does not depend on
        // the texts CustomNativeAd derives from the id.
        CustomNativeAd custom = new CustomNativeAd("custom");
        render.renderAdView(view, custom);
        assertEquals(custom.getTitle(), title.getText().toString());
        assertEquals(custom.getCallToActionText(),
                ((TextView) view.findViewById(R.id.native_ad_install_btn)).getText().toString());
        assertEquals(View.VISIBLE, logo.getVisibility());
        // No icon or media view: image views for the urls stand in, and are recorded.
        assertEquals(1, icon.getChildCount());
        assertEquals(1, media.getChildCount());
        // Compared by exact class, so a subclass of ATNativeImageView in the media frame would
        // fail this check.
        assertEquals(ATNativeImageView.class, media.getChildAt(0).getClass());
        // Only the count is checked here, not which five views getAdViews holds.
        assertEquals(5, render.getAdViews().size());
    }
}
