/*
 * Shows a list of wallpaper image strings in a RecyclerView, where entries equal to "-1" become
 * full native ad rows. The entry string alone decides both the view type and the bind branch, so
 * the two always agree. Photo rows load the string with Glide, crop and round the image, hide
 * their spinner when it is ready and report taps to the FollowersDetailsAdapterListener. Ad rows
 * start hidden and request a NativeAd. When it loads, they inflate native_ad_layout into the row's
 * NativeAdLayout, fill it with the ad's text and register the title and call-to-action button for
 * clicks.
 */
package com.SR.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SR.HdBackgrounds.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.util.ArrayList;
import java.util.List;

public class WallpaperRander extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Receives the bind-time adapter position when a photo thumbnail is tapped.
     */
    public  WallpaperRander.FollowersDetailsAdapterListener onClickListener;
    private Context mContext;
    /**
     * The empty list is replaced by the constructor's argument, and the adapter keeps a reference
     * to that same list object.
     */
    private ArrayList<String> albumList =new ArrayList<>();
    private static final int Photo = 0;
    private static final int NATIVE_AD = 1;
    /**
     * Both fields are shared by all ad rows and overwritten in each onAdLoaded, so after several
     * loads they refer to the layout and view of the most recently loaded ad.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    @Override
    public int getItemViewType(int position) {
        // An entry counts as an ad only when it equals "-1" exactly; any other string, or a null
        // entry, is treated as a photo.
        return "-1".equals(albumList.get(position)) ? NATIVE_AD : Photo;
    }
    public WallpaperRander(Context mContext, ArrayList<String> albumList, WallpaperRander.FollowersDetailsAdapterListener onClickListener) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.onClickListener = onClickListener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == Photo) {
            View view = inflater.inflate(R.layout.image_category_render_mc, parent, false);
            return new WallpaperRander.MyViewHolder(view);
        } else if (viewType == NATIVE_AD) {
            View view = inflater.inflate(R.layout.native_full_ad_container, parent, false);
            return new WallpaperRander.NativeAdViewHolder(view);
        }
        // getItemViewType returns only Photo or NATIVE_AD, so this line is reached only for a view
        // type this adapter never produces.
        return null;
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final String album=albumList.get(position);
        // Uses the same test as getItemViewType, so the casts below match the holder created for
        // this row.
        boolean isAdItem = "-1".equals(album);

        if (!isAdItem){
            final MyViewHolder photoHolder = (MyViewHolder) holder;
            if (photoHolder.thumbnail != null) {
                // CenterCrop runs before RoundedCorners(100), so the corners are rounded on the
                // already cropped image and stay visible in the final tile.
                final RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(100));
                Glide.with(mContext).load(album).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself; the spinner is
                        // only hidden on success, so it stays visible when loading fails.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false after hiding the spinner lets Glide still set the
                        // drawable on the thumbnail with the cross-fade.
                        photoHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(photoHolder.thumbnail);
            }
            photoHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    onClickListener.ImageViewOnClick(position);
                }
            });
        }else {
            if (isAdItem){
                final WallpaperRander.NativeAdViewHolder nativeAdViewHolder = (WallpaperRander.NativeAdViewHolder) holder;
                // The row is hidden when it is bound and is shown only by a successful load.
                nativeAdViewHolder.container.setVisibility(View.GONE);
                // A new NativeAd is created on every bind, each row's listener keeps its own.
                final NativeAd nativeAd = new NativeAd(mContext, "YOUR_NATIVE_PLACEMENT_ID");
                // The listener captures this holder, so the callback fills the holder's layout
                // whenever the load finishes.
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {}

                    // On error the row stays GONE.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                        nativeAd.unregisterView();
                        // Any earlier registration of this ad is dropped first, then the row made
                        // GONE at bind becomes visible.
                        nativeAdViewHolder.container.setVisibility(View.VISIBLE);
                        // Written into the shared fields; the lines below read the layout and the
                        // ad view back through them.
                        nativeAdLayout = nativeAdViewHolder.native_ad_container;
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        // Inflated with nativeAdLayout as parent only for its layout params and
                        // not attached, then added by hand once the old views are cleared.
                        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
                        // A recycled holder that loads again shows only the latest ad layout.
                        nativeAdLayout.removeAllViews();
                        nativeAdLayout.addView(adView);
                        // Add the AdChoices icon
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        // The AdOptionsView is tied to this ad and to nativeAdLayout, and it
                        // replaces any earlier one as the first child of the AdChoices container.
                        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);

                        adChoicesContainer.removeAllViews();
                        adChoicesContainer.addView(adOptionsView, 0);

                        // Create native UI using the ad metadata.
                        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                        // Each of these ids must exist in native_ad_layout with the matching view
                        // type; a missing id gives null, and the calls below then throw.
                        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                        // Set the Text.
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        // INVISIBLE rather than GONE keeps the button's space when the ad has no
                        // call to action; its text is still set on the next line.
                        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                        // Only the title and the call-to-action button are made clickable; the
                        // media and icon views are passed separately to
                        // registerViewForInteraction.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);

                        // Register the Title and CTA button to listen for clicks.
                        nativeAd.registerViewForInteraction(
                                adView,
                                nativeAdMedia,
                                nativeAdIcon,
                                clickableViews);
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                // Request an ad
                nativeAd.loadAd();

            }
        }
    }

    @Override
    public int getItemCount() {
        // Ad entries are real list items, so the count is the list size.
        return albumList.size();
    }
    /**
     * Photo row holder: thumbnail, frm and the Progress bar are looked up by id when the holder is
     * created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ProgressBar progressBar;
        View container;
        FrameLayout frm;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            thumbnail=itemView.findViewById(R.id.thumbnail);
            frm=itemView.findViewById(R.id.bgf1);
            progressBar = itemView.findViewById(R.id.Progress);
            DoubleBounce doubleBounce = new DoubleBounce();
            // The Progress view must exist in image_category_render_mc, since its indeterminate
            // drawable is replaced here with a DoubleBounce spinner.
            progressBar.setIndeterminateDrawable(doubleBounce);

        }
    }
    /**
     * Ad row holder: container is the whole row view, and native_ad_container is the
     * NativeAdLayout that onAdLoaded fills.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View container;
        NativeAdLayout native_ad_container;
        NativeAdViewHolder (View container){
            super(container);
            this.container = container;
            native_ad_container = container.findViewById(R.id.native_ad_container);
        }
    }
    /**
     * Callback for taps on photo rows; the argument indexes the full string list, with the ad
     * entries counted.
     */
    public interface FollowersDetailsAdapterListener {
        void ImageViewOnClick(int position);
    }
}
