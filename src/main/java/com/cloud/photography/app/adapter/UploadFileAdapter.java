/*
 * A RecyclerView adapter that shows one row per upload image with the file name, and passes each
 * row's progress bar and status view to a registered listener that does the upload work.
 * bindImagesData replaces the whole list and redraws every row. A row whose entry is null or has a
 * blank path gets no name and no listener call.
 */
package com.cloud.photography.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.photography.R;
import com.cloud.photography.app.modle.UploadImg;
import com.cloud.photography.kit.StrKit;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

public class UploadFileAdapter extends RecyclerView.Adapter<UploadFileAdapter.ViewHolder> {

    private List<UploadImg> images;
    private Context context;
    public UploadFileAdapter(Context context) {
        this.images = new ArrayList<>();
        this.context = context;
    }

    /**
     * 绑定适配器数据
     */
    public void bindImagesData(List<UploadImg> newData) {
        // Keeps the caller's list reference instead of copying it, so later edits to that list
        // appear only after another notify call. A null list would make getItemCount throw.
        this.images = newData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_upload_pictures, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UploadImg img = images.get(position);
        if (img != null && !StrKit.isBlank(img.getFilePath())) {
            // Shows only the part after the last slash, so "/sdcard/a/b.jpg" becomes "b.jpg". A
            // path with no slash gives lastIndexOf -1, then +1 = 0, so the whole path is shown.
            holder.filename.setText(img.getFilePath().substring(img.getFilePath().lastIndexOf("/") + 1));
            if (onUploadListener != null) {
                // Runs on every bind, so the listener is called again each time a row is rebound
                // by scrolling or notifyDataSetChanged.
                onUploadListener.upload(img.getFilePath(), holder.progressBar, holder.status, img.isNeedDelete(), img.isSaveSuccess());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // There is only one row layout, so every position reports the same type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView filename, status;
        NumberProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            filename = itemView.findViewById(R.id.filename);
            status = itemView.findViewById(R.id.tv_status);
            progressBar = itemView.findViewById(R.id.num_pb);
        }

    }

    private OnUploadListener onUploadListener;

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public interface OnUploadListener {
        void upload(String filePath, NumberProgressBar progressBar, TextView status, boolean needDelete, boolean saveSuccess);
    }
}
