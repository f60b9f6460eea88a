/*
 * Turns JSON response bodies into app values. parseSongs walks data.song.list into Song objects
 * and formats four byte sizes as megabyte text. parseVkey, parseHitokoto and parseLyric each pull
 * out one string. They fail differently: parseSongs keeps the songs read before the failure,
 * parseVkey and parseLyric return null, and parseHitokoto also shows a toast.
 */
package com.calmenex.kuan.musicman.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calmenex.kuan.musicman.model.Song;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicParser {
    public static List<Song> parseSongs(String json) {
        // The list is created before the try, so a failure at item 3 still returns items 0 to 2,
        // and invalid JSON returns an empty list.
        List<Song> songList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);

            // 解析songlist
            JSONArray array = jsonObject.getJSONObject("data").getJSONObject("song").getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                String song = array.getJSONObject(i).getString("title");
                // Only the first singer's name is kept; an empty singer array throws and ends the
                // loop.
                String singer = array.getJSONObject(i).getJSONArray("singer").getJSONObject(0).getString("name");
                String strMediaMid = array.getJSONObject(i).getJSONObject("file").getString("strMediaMid");

                double bytes320 = array.getJSONObject(i).getJSONObject("file").getDouble("size_320");
                double kiloBytes320 = bytes320 / 1024;
                double megaBytes320 = kiloBytes320 / 1024;
                // Example: 3,617,221 bytes / 1024 / 1024 = 3.4497, which becomes "3.45MB".
                // Locale.US keeps the decimal point a dot, so the "0.00MB" checks below match on
                // every device locale.
                String size320 = String.format(Locale.US, "%.2f", megaBytes320) + "MB";

                double bytesogg = array.getJSONObject(i).getJSONObject("file").getDouble("size_ogg");
                double kiloBytesogg = bytesogg / 1024;
                double megaBytesogg = kiloBytesogg / 1024;
                String ogg = String.format(Locale.US, "%.2f", megaBytesogg) + "MB";

                double bytesflac = array.getJSONObject(i).getJSONObject("file").getDouble("size_flac");
                double kiloBytesflac = bytesflac / 1024;
                double megaBytesflac = kiloBytesflac / 1024;
                String flac = String.format(Locale.US, "%.2f", megaBytesflac) + "MB";

                double bytesape = array.getJSONObject(i).getJSONObject("file").getDouble("size_ape");
                double kiloBytesape = bytesape / 1024;
                double megaBytesape = kiloBytesape / 1024;
                String ape = String.format(Locale.US, "%.2f", megaBytesape) + "MB";

                String albumMid = array.getJSONObject(i).getJSONObject("album").getString("mid");


                // Any size under 5,243 bytes, zero included, rounds to "0.00MB" and is shown as an
                // unavailable quality instead.
                if (size320.equals("0.00MB")) {
                    size320 = "无此音质";
                }
                if (ogg.equals("0.00MB")) {
                    ogg = "无此音质";
                }
                if (flac.equals("0.00MB")) {
                    flac = "无此音质";
                }
                if (ape.equals("0.00MB")) {
                    ape = "无此音质";
                }
                songList.add(new Song(song, singer, strMediaMid, size320, ogg, flac, ape, albumMid));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songList;
    }

    public static String parseVkey(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONObject("data").getJSONArray("items");
            // Only the first item's vkey is read; an empty items array throws and returns null.
            return array.getJSONObject(0).getString("vkey");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String parseHitokoto(String json) {
        try {
            return new JSONObject(json).getString("hitokoto");
        } catch (Exception e) {
            ToastUtil.showToast("出错 code:" + ErrorCodes.HITOKOTO_ERROR);
            return null;
        }
    }

    public static String parseLyric(String json) {
        try {
            // The lyric text is returned as stored in the JSON, without further decoding.
            return new JSONObject(json).getString("lyric");
        } catch (Exception e) {
            return null;
        }
    }
}
