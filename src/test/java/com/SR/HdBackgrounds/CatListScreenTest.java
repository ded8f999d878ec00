/*
 * Opens the category list from the dashboard and binds every row through its adapter to check the
 * row count and which rows are ads. It then taps the tile after the first ad and checks that the
 * wallpaper screen it opens shows that category's list.
 */
package com.SR.HdBackgrounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.SR.app_utils.usermanager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatListScreenTest {

    @Test
    public void tilesLineUpWithTheAdRowsAndATapOpensThatCategory() throws Exception {
        AppHost.setUp();
        DashBoardScren dashboard = (DashBoardScren) AppHost.startApp();
        dashboard.findViewById(R.id.btnCategory).performClick();
        CatListScreen categories = AppHost.open(shadowOf(dashboard).getNextStartedActivity());
        RecyclerView list = categories.findViewById(R.id.CatList);
        RecyclerView.Adapter adapter = list.getAdapter();

        // every row binds as its view type says: 34 tiles, an ad in every fifth row
        List<Integer> adRows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // A bound row without a thumbnail view counts as an ad row.
            if (AppHost.bind(list, position).itemView.findViewById(R.id.thumbnail) == null) {
                adRows.add(position);
            }
        }
        // 34 tiles plus 8 ads give 42 rows, with ads at every fifth position.
        assertEquals(42, adapter.getItemCount());
        assertEquals(Arrays.asList(4, 9, 14, 19, 24, 29, 34, 39), adRows);

        // Waits until the list has laid out row 0 and its thumbnail image has loaded before
        // tapping.
        AppHost.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        ImageView thumbnail = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
        AppHost.await(() -> thumbnail.getDrawable() != null);

        // the tile after the first ad row is category 4
        AppHost.bind(list, 5).itemView.findViewById(R.id.thumbnail).performClick();
        Intent intent = shadowOf(categories).getNextStartedActivity();
        // The intent carries the category index 4, not the row position 5.
        assertEquals(4, intent.getIntExtra("position", -1));
        PlayingScreen wallpapers = AppHost.open(intent);
        RecyclerView shown = wallpapers.findViewById(R.id.ImageList);
        // The wallpaper list shows one row per entry of allArray list 4.
        assertEquals(usermanager.allArray.get(4).size(), shown.getAdapter().getItemCount());
    }
}
