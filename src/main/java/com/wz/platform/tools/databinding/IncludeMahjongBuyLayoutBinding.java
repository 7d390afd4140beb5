/*
 * Holds typed references to the views of include_mahjong_buy_layout. The root is a
 * ConstraintLayout with two banner images, title and content text views, a buy button and a VIP
 * image. inflate builds the view tree and passes it to bind. bind looks up each child by ID in a
 * fixed order and either builds the binding or throws, naming the first ID it could not find.
 */
package com.wz.platform.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wz.platform.base.view.WzPlatformFontTextView;
import com.wz.platform.tools.R;

public final class IncludeMahjongBuyLayoutBinding implements ViewBinding {
    /**
     * Bound from R.id.MahjongBuyBanner_2_Img, which is the first ID bind checks.
     */
    @NonNull
    public final ImageView buyBanner2Img;
    @NonNull
    public final ImageView buyBannerImg;
    /**
     * Bound from R.id.mahjongBuyBtn; it uses the WzPlatformFontTextView type, so the layout must
     * declare that class.
     */
    @NonNull
    public final WzPlatformFontTextView buyBtn;
    @NonNull
    public final ImageView buyVipImg;
    /**
     * This is the same object as the root, because bind passes the root ConstraintLayout both here
     * and to rootLayout.
     */
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final TextView introduceContentTv;
    @NonNull
    public final TextView introduceTitleTv;
    /**
     * Returned by getRoot; it is the view the layout was inflated as.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Private, so instances come only from bind, after every child has been found.
     */
    private IncludeMahjongBuyLayoutBinding(@NonNull ConstraintLayout layout, @NonNull ImageView mahjongBuyBanner2Img, @NonNull ImageView mahjongBuyBannerImg, @NonNull ConstraintLayout layout2, @NonNull TextView mahjongIntroduceContentTv, @NonNull TextView mahjongIntroduceTitleTv, @NonNull WzPlatformFontTextView mahjongBuyBtn, @NonNull ImageView mahjongBuyVip) {
        this.rootLayout = layout;
        this.buyBanner2Img = mahjongBuyBanner2Img;
        this.buyBannerImg = mahjongBuyBannerImg;
        this.layout = layout2;
        this.introduceContentTv = mahjongIntroduceContentTv;
        this.introduceTitleTv = mahjongIntroduceTitleTv;
        this.buyBtn = mahjongBuyBtn;
        this.buyVipImg = mahjongBuyVip;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    @NonNull
    public static IncludeMahjongBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeMahjongBuyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false even when attachToParent is true. The parent still
        // supplies layout params, and the view is added exactly once through addView. The parent
        // must be non-null whenever attachToParent is true.
        View viewInflate = inflater.inflate(R.layout.include_mahjong_buy_layout, parent, false);
        if (attachToParent) {
            parent.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @NonNull
    public static IncludeMahjongBuyLayoutBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a failed lookup it still holds that view's
        // ID for the exception message.
        int id = R.id.MahjongBuyBanner_2_Img;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.MahjongBuyBanner_Img;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 != null) {
                // The root is cast without a check; a root that is not a ConstraintLayout throws
                // ClassCastException instead of the missing-view message.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                id = R.id.MahjongIntroduce_content_Tv;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = R.id.MahjongIntroduce_title_Tv;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView2 != null) {
                        id = R.id.mahjongBuyBtn;
                        WzPlatformFontTextView wzPlatformFontTextView = (WzPlatformFontTextView) ViewBindings.findChildViewById(rootView, id);
                        if (wzPlatformFontTextView != null) {
                            id = R.id.mahjongBuyVip;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (imageView3 != null) {
                                return new IncludeMahjongBuyLayoutBinding(constraintLayout, imageView, imageView2, constraintLayout, textView, textView2, wzPlatformFontTextView, imageView3);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the VIP image is absent, id is
        // R.id.mahjongBuyVip and its resource name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
