/*
 * Renders a native ad from the ad SDK into one reusable layout, either as a ready-made express
 * view or by filling title, text, button, icon and image slots for a custom ad. createView
 * supplies the single inflated layout, detached from any former parent. renderAdView then clears
 * every slot before filling it, so the same view can serve successive ads. For a custom ad, the
 * views it fills are collected in adViews for the caller to read afterwards.
 */
package com.telrinor.app.charge.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.telrinor.app.wifiradar.R;

import app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NativeRender implements ATNativeAdRenderer<CustomNativeAd> {
    public Context context;

    /**
     * Rebuilt on every renderAdView() call. It holds the views filled in the custom branch and stays empty
     * for express ads.
     */
    public List<View> adViews = new ArrayList<>();

    /**
     * Inflated once and reused across ads; createView detaches it so it can be added to a new
     * container.
     */
    public View adView;

    public NativeRender(Context context){
        this.context = context;
    }

    @Override
    public View createView(Context context, int type) {
        if (null == adView) {
            // Inflating with a null root gives a view with no parent and no root layout params, so
            // whoever adds it supplies them.
            adView = LayoutInflater.from(context).inflate(R.layout.charge_native_ad_item, null);
        }
        // A view can have only one parent, so it is removed from its previous container before
        // being returned again.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        return adView;
    }

    /**
     * Returns the live list, so its contents change on the next renderAdView() call.
     */
    public List<View> getAdViews() {
        return adViews;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd nativeAd) {
        // Clearing first matters because the list still holds the previous ad's views; the express
        // branch returns with adViews left empty.
        adViews.clear();
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView contentView = view.findViewById(R.id.native_ad_desc);
        TextView ctaView = view.findViewById(R.id.native_ad_install_btn);
        FrameLayout mixMediaView = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout imageView = view.findViewById(R.id.native_ad_image);
        ATNativeImageView logoImageView = view.findViewById(R.id.native_ad_logo);

        // Every slot is reset so that no text, child view or image from a prior ad survives when
        // the new ad lacks that field.
        titleView.setText("");
        contentView.setText("");
        ctaView.setText("");
        titleView.setText("");
        mixMediaView.removeAllViews();
        imageView.removeAllViews();
        logoImageView.setImageDrawable(null);

        // The media view is fetched once and used by both branches; when it is null, express ads
        // leave the media area empty and custom ads fall back to the main image URL.
        View mediaView = nativeAd.getAdMediaView();
        if (mediaView != null) {
            LogUtil.error("NativeRender", "native ad width:" + mediaView.getWidth() + "-height:" + mediaView.getHeight());
        }
        if (nativeAd.isNativeExpress()) {//Native模板广告
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            ctaView.setVisibility(View.GONE);
            logoImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

            if (mediaView != null) {

                // The SDK may hand back a view still attached elsewhere, and addView throws while
                // a view has a parent.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                // Express content is full width at its own height, centred in the media frame.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                mixMediaView.addView(mediaView, params);
            }

            return;
        } else {//自定义Native广告

            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            ctaView.setVisibility(View.VISIBLE);
            logoImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);

            View iconView = nativeAd.getAdIconView();
            ATNativeImageView iconImg = new ATNativeImageView(context);
            // Prefers the SDK's own icon view; otherwise it loads the icon URL into the new image
            // view and records that view in adViews.
            if (null == iconView) {
                imageView.addView(iconImg);
                iconImg.setImage(nativeAd.getIconImageUrl());
                adViews.add(iconImg);
            } else {
                imageView.addView(iconView);
            }

            // The ad-choice logo is loaded only when a URL exists; otherwise it stays cleared but
            // visible.
            if (!TextUtils.isEmpty(nativeAd.getAdChoiceIconUrl())) {
                logoImageView.setImage(nativeAd.getAdChoiceIconUrl());
            }

            if (mediaView != null) {
                // Detached for the same reason as in the express branch; here the media fills the
                // whole frame in both directions.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }

                mixMediaView.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                ATNativeImageView mainImageView = new ATNativeImageView(context);
                mainImageView.setImage(nativeAd.getMainImageUrl());
                FrameLayout.LayoutParams mainTextureParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mainImageView.setLayoutParams(mainTextureParams);
                mixMediaView.addView(mainImageView, mainTextureParams);

                adViews.add(mainImageView);
            }

            titleView.setText(nativeAd.getTitle());
            contentView.setText(nativeAd.getDescriptionText());
            ctaView.setText(nativeAd.getCallToActionText());

            // The text views are added last, after any icon and main image views, so adViews ends
            // up with three to five views in that order.
            adViews.add(titleView);
            adViews.add(contentView);
            adViews.add(ctaView);
        }


    }

}
