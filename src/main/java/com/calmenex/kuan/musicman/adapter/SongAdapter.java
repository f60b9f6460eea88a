/*
 * Binds a list of Song objects to rows of a caller-given layout, showing each song's title and
 * singer. getView inflates a row only when no recycled view is offered. It keeps the row's two
 * TextViews in a ViewHolder stored as the view's tag, so reused rows skip the lookups.
 */
package com.calmenex.kuan.musicman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calmenex.kuan.musicman.R;
import com.calmenex.kuan.musicman.model.Song;

import java.util.List;

public class SongAdapter extends ArrayAdapter<Song> {
    /**
     * Kept so getView can inflate the same row layout that was handed to the superclass.
     */
    private int layoutResId;

    public SongAdapter(Context context, int layoutResId, List<Song> songs) {
        super(context, layoutResId, songs);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Song song = getItem(position);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            // attachToRoot is false: the list adds the row itself, while parent still supplies the
            // layout params.
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.songText = view.findViewById(R.id.irem_song);
            viewHolder.singerText = view.findViewById(R.id.item_singer);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // The cast holds because every view this adapter returns got its tag in the branch
            // above.
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.songText.setText(song.getSong());
        viewHolder.singerText.setText(song.getSinger());

        return view;
    }

    class ViewHolder {
        TextView songText;
        TextView singerText;
    }
}
