/*
 * Tests MusicParser on hand-built JSON strings: search results become Song objects with formatted
 * sizes, and vkey, hitokoto text and lyric are each pulled out. Bad input gives an empty list or
 * null, and a hitokoto failure also shows a toast with its error code.
 */
package com.calmenex.kuan.musicman.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calmenex.kuan.musicman.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicParserTest {

    /**
     * Builds one song-list entry. albumPart is spliced in just before the closing brace, and
     * passing "" leaves the entry with no album object.
     */
    private static String entry(String title, String singer, long size320, String albumPart) {
        return "{\"title\":\"" + title + "\",\"singer\":[{\"name\":\"" + singer + "\"}],"
                + "\"file\":{\"strMediaMid\":\"m-" + title + "\",\"size_320\":" + size320
                + ",\"size_ogg\":0,\"size_flac\":3365000,\"size_ape\":1048576}" + albumPart + "}";
    }

    @Test
    public void parseSongsReadsEntriesUntilABrokenOne() {
        List<Song> songs = MusicParser.parseSongs("{\"data\":{\"song\":{\"list\":["
                + entry("晴天", "周杰伦", 3365000, ",\"album\":{\"mid\":\"a1\"}") + ","
                + entry("稻香", "周杰伦", 0, ",\"album\":{\"mid\":\"a2\"}") + ","
                + entry("broken", "nobody", 1, "") + "]}}}");
        // The third entry has no album, so parsing stops there. The two songs read before it are
        // kept rather than thrown away.
        assertEquals(2, songs.size());
        Song first = songs.get(0);
        assertEquals("晴天", first.getSong());
        assertEquals("周杰伦", first.getSinger());
        assertEquals("m-晴天", first.getMediaMid());
        assertEquals("a1", first.getAlbumMid());
        // Sizes are bytes shown in MB with two decimals: 3365000 / 1048576 ≈ 3.209 gives "3.21MB",
        // and 1048576 gives "1.00MB".
        assertEquals("3.21MB", first.getSize320());
        // A size of 0 is shown as the no-such-quality text rather than "0.00MB".
        assertEquals("无此音质", first.getOgg());
        assertEquals("3.21MB", first.getFlac());
        assertEquals("1.00MB", first.getApe());
        assertEquals("无此音质", songs.get(1).getSize320());
        assertEquals("a2", songs.get(1).getAlbumMid());
    }

    @Test
    public void parsesVkeyHitokotoAndLyric() {
        // With several items, the vkey of the first one is returned.
        assertEquals("K1", MusicParser.parseVkey("{\"data\":{\"items\":[{\"vkey\":\"K1\"},{\"vkey\":\"K2\"}]}}"));
        assertEquals("一句", MusicParser.parseHitokoto("{\"hitokoto\":\"一句\"}"));
        assertEquals("[00:01]词", MusicParser.parseLyric("{\"lyric\":\"[00:01]词\"}"));
    }

    @Test
    public void badInputGivesEmptyOrNull() {
        // Input that is not JSON gives an empty list, not null.
        assertTrue(MusicParser.parseSongs("not json").isEmpty());
        // An empty items array gives null rather than an exception.
        assertNull(MusicParser.parseVkey("{\"data\":{\"items\":[]}}"));
        assertNull(MusicParser.parseLyric("{\"code\":0}"));
        assertNull(MusicParser.parseHitokoto("not json"));
        // A hitokoto parse failure shows a toast with the code HITOKOTO_ERROR.
        assertEquals("出错 code:" + ErrorCodes.HITOKOTO_ERROR, ShadowToast.getTextOfLatestToast());
    }
}
