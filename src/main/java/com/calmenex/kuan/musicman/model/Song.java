/*
 * Holds one search result: title, singer, media and album identifiers, and four size strings for
 * the 320, ogg, flac and ape qualities. Every field is set once by the constructor and only read
 * afterwards.
 */
package com.calmenex.kuan.musicman.model;

public class Song {
    private String song;
    private String singer;
    private String mediaMid;
    /**
     * Size fields hold display text, such as "3.45MB" or MusicParser's no-such-quality message,
     * not byte counts.
     */
    private String size320;
    private String ogg;
    private String flac;
    private String ape;
    private String albumMid;

    public Song(String song, String singer, String mediaMid, String size320, String ogg, String flac, String ape, String albumMid) {
        this.song = song;
        this.singer = singer;
        this.mediaMid = mediaMid;
        this.size320 = size320;
        this.ogg = ogg;
        this.flac = flac;
        this.ape = ape;
        this.albumMid = albumMid;
    }

    public String getAlbumMid() {
        return albumMid;
    }

    public String getOgg() {
        return ogg;
    }

    public String getSong() {
        return song;
    }

    public String getMediaMid() {
        return mediaMid;
    }

    public String getApe() {
        return ape;
    }

    public String getFlac() {
        return flac;
    }

    public String getSize320() {
        return size320;
    }

    public String getSinger() {
        return singer;
    }

    @Override
    public String toString() {
        // Labels mediaMid and size320 by the JSON keys MusicParser reads, and leaves out albumMid.
        return "Song{" +
                "song='" + song + '\'' +
                ", singer='" + singer + '\'' +
                ", strMediaMid='" + mediaMid + '\'' +
                ", size_320='" + size320 + '\'' +
                ", ogg='" + ogg + '\'' +
                ", flac='" + flac + '\'' +
                ", ape='" + ape + '\'' +
                '}';
    }
}
