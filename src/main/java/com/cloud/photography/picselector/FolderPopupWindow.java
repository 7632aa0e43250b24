/*
 * Shows media folders in a ListView inside a popup. A tapped row is passed to
 * PicAlbumDirectoryAdapter.select, which checks that folder and calls the listener given through
 * setOnItemClickListener. The adapter owns the folder list: this window fills it through
 * bindFolder and writes per-folder selected counts into it. Opening and closing also toggle the
 * title view's selected state.
 */
package com.cloud.photography.picselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.List;

/**
 * Drop-down list of media folders under the title bar. The title view is selected while the
 * window shows, so its arrow can follow through a state drawable.
 */
public class FolderPopupWindow extends PopupWindow {
    private final ListView mListView;
    private final PicAlbumDirectoryAdapter mAdapter;
    private TextView mTitleView;

    public FolderPopupWindow(Context context, int mimeType) {
        super(context);
        mAdapter = new PicAlbumDirectoryAdapter(context, mimeType);
        mListView = new ListView(context);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window does not dismiss itself here; closing is left to the listener or the
                // user.
                mAdapter.select(position);
            }
        });
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The list takes 60% of the screen height, e.g. 1152 px on a 1920 px screen.
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.6));
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable plus outside-touchable with a background set lets back or a tap outside close
        // the window, and that close runs through dismiss below.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setPictureTitleView(TextView titleView) {
        mTitleView = titleView;
    }

    public void setOnItemClickListener(PicAlbumDirectoryAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        mAdapter.bindFolderData(folders);
    }

    /** Counts, for each folder, how many of its media are among the selected ones. */
    public void notifyDataCheckedStatus(List<LocalMedia> selectedImages) {
        // Media are matched by path, not by object. The break counts each folder item at most once
        // even if its path appears twice in the selection. The work grows as folders × media ×
        // selected.
        for (LocalMediaFolder folder : mAdapter.getFolderData()) {
            int num = 0;
            for (LocalMedia media : folder.getImages()) {
                for (LocalMedia selected : selectedImages) {
                    if (selected.getPath().equals(media.getPath())) {
                        num++;
                        break;
                    }
                }
            }
            // For example, a folder of 5 media with 2 paths in the selection gets 2, which the
            // adapter shows as "已选2".
            folder.setCheckedNum(num);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The title is marked selected only after the window is showing; dismiss clears it again.
        super.showAsDropDown(anchor);
        if (mTitleView != null) {
            mTitleView.setSelected(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mTitleView != null) {
            mTitleView.setSelected(false);
        }
    }
}
