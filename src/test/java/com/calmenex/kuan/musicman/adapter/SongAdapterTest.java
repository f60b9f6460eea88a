/*
 * Checks that SongAdapter puts each song's title and singer into the item_song row views, both for
 * a newly inflated row and for a row passed back in as convertView.
 */
package com.calmenex.kuan.musicman.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmenex.kuan.musicman.R;
import com.calmenex.kuan.musicman.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SongAdapterTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTitleAndSingerAlsoWhenRecycled() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the first two Song arguments, title and singer, appear in the row; the others are
        // filler here.
        SongAdapter adapter = new SongAdapter(context, R.layout.item_song, Arrays.asList(
                new Song("晴天", "周杰伦", "m1", "", "", "", "", "a1"),
                new Song("后来", "刘若英", "m2", "", "", "", "", "a2")));
        // The parent provides layout parameters for inflation and is never attached to a window.
        FrameLayout parent = new FrameLayout(context);

        View row = adapter.getView(0, null, parent);
        assertEquals("晴天", text(row, R.id.irem_song));
        assertEquals("周杰伦", text(row, R.id.item_singer));
        // assertSame shows that the recycled view is reused instead of inflating a new one. The
        // asserts that follow then require it to be rebound with the second song's text rather
        // than keeping the first.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("后来", text(row, R.id.irem_song));
        assertEquals("刘若英", text(row, R.id.item_singer));
    }
}
