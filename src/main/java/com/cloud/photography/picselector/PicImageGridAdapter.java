/*
 * Binds a list of LocalMedia to square cells and keeps the selection in a separate list. A tap on
 * a cell's check box goes to toggle. toggle removes or adds by path, refuses a tenth item with a
 * toast, redraws the cell and reports the whole selection to the listener. A tap on the picture
 * only calls onPictureClick. bindSelectImages replaces the selection from outside with a copy.
 */
package com.cloud.photography.picselector;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.photography.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of local media. The check box of a cell toggles its selection (at most
 * MAX_SELECT); a tap on the picture asks for a preview. Selection is matched by path.
 */
public class PicImageGridAdapter extends RecyclerView.Adapter<PicImageGridAdapter.ViewHolder> {
    /**
     * Also passed into the toast text when the limit is hit.
     */
    private static final int MAX_SELECT = 9;
    private final Context mContext;
    private List<LocalMedia> mImages = new ArrayList<>();
    /**
     * Entries are compared by path, so they need not be the same objects as those in mImages.
     */
    private List<LocalMedia> mSelectImages = new ArrayList<>();
    private OnPhotoSelectChangedListener mListener;

    public PicImageGridAdapter(Context context) {
        mContext = context;
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        mListener = listener;
    }

    /** No camera cell: the listener has no take-photo callback, and the caller only hides it. */
    public void setShowCamera(boolean showCamera) {
    }

    /**
     * The given list is kept as is, and later notifies read from it.
     */
    public void bindImagesData(List<LocalMedia> images) {
        mImages = images;
        notifyDataSetChanged();
    }

    /** Replaces the selection with a copy of selectImages and reports it. */
    public void bindSelectImages(List<LocalMedia> selectImages) {
        // The copy keeps later toggles from changing the caller's list; the listener hears the new
        // selection once, right here.
        mSelectImages = new ArrayList<>(selectImages);
        if (mListener != null) {
            mListener.onChange(mSelectImages);
        }
    }

    public List<LocalMedia> getImages() {
        return mImages;
    }

    /** The live selection list. */
    public List<LocalMedia> getSelectedImages() {
        return mSelectImages;
    }

    /**
     * Linear search by path, giving -1 when absent. With a selection of three whose second entry
     * matches, the result is 1.
     */
    private int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < mSelectImages.size(); i++) {
            if (mSelectImages.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LocalMedia media = mImages.get(position);
        // Each bind writes the current adapter position into the media object.
        media.setPosition(position);
        holder.check.setChecked(indexOfSelected(media) >= 0);
        Glide.with(mContext).load(media.getPath())
                .apply(new RequestOptions().centerCrop().override(160, 160))
                .into(holder.image);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, since the one passed to onBindViewHolder can
                // go stale as items change.
                toggle(media, holder.getAdapterPosition());
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPictureClick(media, holder.getAdapterPosition());
                }
            }
        });
    }

    private void toggle(LocalMedia media, int position) {
        int index = indexOfSelected(media);
        if (index >= 0) {
            // Removal is by index, because the stored entry may be a different object with the
            // same path.
            mSelectImages.remove(index);
        } else if (mSelectImages.size() >= MAX_SELECT) {
            // At the limit the selection is left unchanged; only the toast appears, with the limit
            // passed as the text "9".
            ToastManage.s(mContext, mContext.getString(R.string.picture_message_max_num, MAX_SELECT + ""));
        } else {
            mSelectImages.add(media);
        }
        // The CheckBox flips itself when clicked. Rebinding the cell sets it from the selection
        // again, which undoes the flip when an add was refused.
        notifyItemChanged(position);
        if (mListener != null) {
            // The listener receives the live selection list, even when nothing changed.
            mListener.onChange(mSelectImages);
        }
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        ViewHolder(Context context) {
            super(new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Measuring with the width spec for both sides makes each cell as tall as it
                    // is wide, e.g. a 360 px column gives a 360 by 360 cell.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec); // square cells
                }
            });
            FrameLayout cell = (FrameLayout) itemView;
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            check = new CheckBox(context);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    public interface OnPhotoSelectChangedListener {
        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }
}
