/*
 * Shows a list of CategoryRender tiles in a RecyclerView and mixes native banner ads in among
 * them. getItemViewType marks every fifth position as an ad type, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then picks its branch from the item's index, where -1
 * means an ad. Photo tiles load their thumbnail through the DownloadImage instance and open
 * PlayingScreen on tap. Ad rows request a NativeBannerAd and put its rendered view into the
 * holder's container once it has loaded.
 */
package com.SR.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SR.HdBackgrounds.PlayingScreen;
import com.SR.HdBackgrounds.R;
import com.SR.app_utils.DownloadImage;
import com.SR.app_utils.ScreenSize;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.List;

public class RecycleVIewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<CategoryRender> albumList;
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int Photo = 0;
    private static final int NATIVE_AD = 1;

    /**
     * Reassigned from DownloadImage.getInst on each photo bind, so it holds whatever that call
     * last returned.
     */
    DownloadImage downloadImage ;
    @Override
    public int getItemViewType(int position) {
        // A one-based position divisible by five gives an ad slot: position 4 gives 5 % 5 == 0, so
        // NATIVE_AD, while position 5 gives 6 % 5 == 1, so Photo; positions 4, 9, 14 and so on are
        // ad types.
        return (position + 1) % 5 == 0 ? NATIVE_AD : Photo;
    }

    public RecycleVIewAdapter(Context mContext, List<CategoryRender> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == Photo) {
            View view = inflater.inflate(R.layout.cate_image_render_mc, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == NATIVE_AD) {
            View view = inflater.inflate(R.layout.cate_native_benner_conteiner, parent, false);
            return new NativeAdViewHolder(view);
        }
        // getItemViewType returns only Photo or NATIVE_AD, so this line is reached only for a view
        // type this adapter never produces.
        return null;
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final CategoryRender album = albumList.get(position);
        // The branch and the holder casts below follow the item's index, not getItemViewType, so
        // an item with index -1 must be bound to a NativeAdViewHolder and any other item to a
        // MyViewHolder, or the cast throws ClassCastException.
        boolean isAdItem = album.getIndex() == -1;
        if(!isAdItem){
            MyViewHolder myHolder = (MyViewHolder) holder;
            if (myHolder.thumbnail != null) {
                // The cast needs the thumbnail to sit directly inside a FrameLayout in
                // cate_image_render_mc, because the params type comes from the parent; width and
                // height are changed on the existing params object.
                FrameLayout.LayoutParams thumbnailParams = (FrameLayout.LayoutParams) myHolder.thumbnail.getLayoutParams();
                thumbnailParams.width =  ScreenSize.getWidth(700);
                thumbnailParams.height =  ScreenSize.getHeight(280);

                downloadImage=DownloadImage.getInst(mContext);
                downloadImage.load("drawable://"+album.getThumbnail(),0,myHolder.thumbnail,null,false);
            }
            // The tap opens PlayingScreen with the item's own index in the position extra, not the
            // adapter position: a tile at adapter position 6 with index 3 sends 3.
            myHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PlayingScreen.class);
                    intent.putExtra("position", album.getIndex());
                    mContext.startActivity(intent);
                }
            });
        }else {
            if (isAdItem){
                final NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                // A banner is requested only while the holder's loaded flag is false, and each
                // such bind creates a new NativeBannerAd with its own listener.
                if(!nativeAdViewHolder.loaded){
                    final NativeBannerAd nativeAd = new NativeBannerAd(mContext, "YOUR_NATIVE_BANNER_PLACEMENT_ID");
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                        }
                        // On failure nothing is changed, so the container keeps its previous
                        // content or stays empty.
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Native ad failed to load
                        }
                        @Override
                        public void onAdLoaded(Ad ad) {
                            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                                    .setBackgroundColor(Color.LTGRAY)
                                    .setTitleTextColor(Color.WHITE)
                                    .setButtonTextColor(Color.WHITE)
                                    .setButtonBorderColor(Color.WHITE)
                                    .setButtonColor(Color.parseColor("#689f38"));

                            // The banner is rendered in the 100-high template with the colours set
                            // above.
                            View adView = NativeBannerAdView.render(mContext, nativeAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);
                            if (nativeAdViewHolder.linearLayout != null) {
                                // Clearing first keeps a single banner in the container when a
                                // recycled holder loads again.
                                nativeAdViewHolder.linearLayout.removeAllViews();
                                nativeAdViewHolder.linearLayout.addView(adView);
                            }
                        }
                        @Override
                        public void onAdClicked(Ad ad) {
                            // Native ad clicked
                        }
                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Native ad impression
                        }
                    });
                    nativeAd.loadAd();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Ad rows take up real list entries (index -1), so the count is just the list size.
        return albumList.size();
    }

    /**
     * Holds the row view and the LinearLayout that receives the rendered banner; loaded starts
     * false and gates the ad request in onBindViewHolder.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View container;
        LinearLayout linearLayout;
        boolean loaded;
        NativeAdViewHolder(View container) {
            super(container);
            this.container = container;
            linearLayout = container.findViewById(R.id.native_banner_ad_container);
        }
        public Context getContext() {
            return linearLayout.getContext();
        }
    }

    /**
     * Holds the thumbnail view of a category tile, which is null if the layout has no thumbnail
     * id.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        View container;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            thumbnail=itemView.findViewById(R.id.thumbnail);
        }
    }
}
