/*
 * Presents a list's image URLs in a full-screen pager that opens at the tapped image, and sets the
 * current page as the device wallpaper. onCreateView copies the "images" argument without its "-1"
 * entries and moves the pager to the "position" argument. SlidePagerAdapter creates one ImageView
 * per page, loads it with Glide as a bitmap and records it in pages by position. setWallpaper
 * reads the current page back from that map, hands its bitmap to WallpaperManager and reports the
 * outcome in a toast.
 */
package com.SR.HdBackgrounds;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows a list's wallpapers full screen, from the one tapped, and sets the one shown as the
 * device's wallpaper.
 */
public class SlideshowDialogFragment extends DialogFragment {
    private ArrayList<String> images = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Holds only the pages the pager currently has attached, keyed by adapter position.
     * setWallpaper depends on it to find the visible image.
     */
    final SparseArray<ImageView> pages = new SparseArray<>();

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        // Emptied first because onCreateView can run again for the same fragment, which would
        // otherwise add the list a second time.
        images.clear();
        // the list's "-1" ad slots are left out
        for (String image : (ArrayList<String>) getArguments().getSerializable("images")) {
            if (!"-1".equals(image)) {
                images.add(image);
            }
        }
        viewPager = v.findViewById(R.id.viewpager);
        viewPager.setAdapter(new SlidePagerAdapter());
        // The position argument is looked up as a URL in the filtered list. If it is absent,
        // indexOf gives -1, which setCurrentItem treats as the first page.
        viewPager.setCurrentItem(images.indexOf(getArguments().getString("position")), false);

        v.findViewById(R.id.btnSetWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWallpaper();
            }
        });
        return v;
    }

    private void setWallpaper() {
        // The current page may be missing from pages, in which case drawable is null and the toast
        // reports failure.
        ImageView imageView = pages.get(viewPager.getCurrentItem());
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        boolean done = false;
        // Glide's asBitmap load leaves a BitmapDrawable in the view once it finishes, so this
        // check also rejects a page whose image has not arrived yet.
        if (drawable instanceof BitmapDrawable) {
            try {
                WallpaperManager.getInstance(getActivity()).setBitmap(((BitmapDrawable) drawable).getBitmap());
                done = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // done stays false for a missing page, a drawable that is not a bitmap, or an IOException
        // from setBitmap.
        Toast.makeText(getActivity(), done ? "Wallpaper set" : "Wallpaper could not be set", Toast.LENGTH_SHORT).show();
    }

    private class SlidePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getActivity());
            // Recorded before the load starts, so setWallpaper can find this page as soon as it
            // becomes current.
            pages.put(position, imageView);
            Glide.with(SlideshowDialogFragment.this).asBitmap().load(images.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Dropping the entry keeps pages from pointing at views the pager has removed.
            pages.remove(position);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
