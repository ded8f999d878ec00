/*
 * Builds the category screen as a vertical RecyclerView of 34 tiles, one per list index 0 to 33.
 * Each tile has the drawable cat<index> as its thumbnail, and ad entries are inserted between
 * tiles.
 */
package com.SR.HdBackgrounds;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.SR.Adapter.CategoryRender;
import com.SR.Adapter.RecycleVIewAdapter;

import java.util.ArrayList;

public class CatListScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_list_screen);

        // Lists 0-33 are the categories; list 34 is the 4K list that the dashboard opens itself.
        ArrayList<CategoryRender> albumList = new ArrayList<>();
        for (int index = 0; index < 34; index++) {
            // an ad entry wherever RecycleVIewAdapter.getItemViewType gives NATIVE_AD
            if ((albumList.size() + 1) % 5 == 0) {
                albumList.add(new CategoryRender(0, "", -1));
            }
            // getIdentifier returns 0 when no drawable of that name exists, so such a tile gets
            // thumbnail 0.
            int thumbnail = getResources().getIdentifier("cat" + index, "drawable", getPackageName());
            albumList.add(new CategoryRender(thumbnail, "", index));
        }

        RecyclerView recyclerView = findViewById(R.id.CatList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecycleVIewAdapter(this, albumList));
    }
}
