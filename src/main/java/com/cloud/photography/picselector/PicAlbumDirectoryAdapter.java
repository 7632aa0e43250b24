/*
 * Backs the folder list with a plain List<LocalMediaFolder> and draws each row from a ViewHolder
 * built in code. select leaves exactly one folder checked and hands its name and media to the
 * listener. Checked flags and selected counts are stored on the folder objects themselves, so
 * anyone holding the same list sees them. mimeType only picks the counting word in the row text.
 */
package com.cloud.photography.picselector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder rows for FolderPopupWindow: cover, name with media count, and how many of its media are
 * selected. The checked folder (the one shown in the grid) is highlighted.
 */
public class PicAlbumDirectoryAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mMimeType;
    /**
     * Starts empty so getCount is 0 before any bind. bindFolderData keeps the caller's list itself
     * rather than a copy.
     */
    private List<LocalMediaFolder> mFolders = new ArrayList<>();
    private OnItemClickListener mListener;

    public PicAlbumDirectoryAdapter(Context context, int mimeType) {
        mContext = context;
        mMimeType = mimeType;
    }

    public void bindFolderData(List<LocalMediaFolder> folders) {
        mFolders = folders;
        notifyDataSetChanged();
    }

    public List<LocalMediaFolder> getFolderData() {
        return mFolders;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Checks the folder at position alone and reports its name and media. */
    public void select(int position) {
        // Every other folder is unchecked in the same pass, so only one row keeps the highlight.
        for (int i = 0; i < mFolders.size(); i++) {
            mFolders.get(i).setChecked(i == position);
        }
        notifyDataSetChanged();
        if (mListener != null) {
            // The listener receives the folder's own media list.
            LocalMediaFolder folder = mFolders.get(position);
            mListener.onItemClick(folder.getName(), folder.getImages());
        }
    }

    @Override
    public int getCount() {
        return mFolders.size();
    }

    @Override
    public LocalMediaFolder getItem(int position) {
        return mFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new holder is stored as the row's tag, and a reused row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder(mContext);
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocalMediaFolder folder = getItem(position);
        // Video mode counts with 个, any other type with 张. A folder "Camera" holding 12 photos
        // reads "Camera(12张)".
        String unit = mMimeType == PictureMimeType.ofVideo() ? "个" : "张";
        holder.name.setText(folder.getName() + "(" + folder.getImageNum() + unit + ")");
        // With nothing selected the text is set to empty, which also clears a count left over on a
        // recycled row.
        holder.checkedNum.setText(folder.getCheckedNum() > 0 ? "已选" + folder.getCheckedNum() : "");
        // Both branches set a color, so a recycled row never keeps another folder's highlight.
        holder.row.setBackgroundColor(folder.isChecked() ? Color.parseColor("#EEEEEE") : Color.WHITE);
        // The cover is the folder's first image, center-cropped and decoded at 160 by 160.
        Glide.with(mContext).load(folder.getFirstImagePath())
                .apply(new RequestOptions().centerCrop().override(160, 160))
                .into(holder.cover);
        return convertView;
    }

    static class ViewHolder {
        final LinearLayout row;
        final ImageView cover;
        final TextView name;
        final TextView checkedNum;

        ViewHolder(Context context) {
            // size is 60 dp in pixels. At density 3 it gives a 180 px cover, 36 px side padding
            // and 18 px top and bottom padding.
            int size = (int) (60 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(size / 5, size / 10, size / 5, size / 10);
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setPadding(size / 5, 0, 0, 0);
            // Width 0 with weight 1 lets the name take all the space between the cover and the
            // count.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            checkedNum = new TextView(context);
            checkedNum.setTextColor(Color.parseColor("#FA632D"));
            row.addView(checkedNum);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String folderName, List<LocalMedia> images);
    }
}
