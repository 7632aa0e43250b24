/*
 * Shows camera images as gallery rows and keeps a multi-selection of up to nine of them. getView
 * reuses row views through a ViewHolder stored in the tag. It fills in the thumbnail, filename and
 * parsed capture date, and shows the selection state. It labels each thumbnail as uploaded or not
 * by matching its filename against the list given to setmUploadedImg. Tapping a row goes through
 * changeCheckboxState, which updates the selection list and passes it to the registered listener.
 * Entries are matched by object handle, so a selection survives the rows being rebound.
 */
package com.cloud.photography.camera.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cloud.photography.R;
import com.cloud.photography.app.modle.CameraImg;
import com.cloud.photography.camera.ptp.model.CameraDataSource;
import com.cloud.photography.camera.ptp.model.ObjectInfo;
import com.cloud.photography.kit.DateKit;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.lid.lib.LabelImageView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GalleryAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<CameraDataSource> mDataSources;
    private Context mContext;
    private final SimpleDateFormat formatParser;
    /**
     * Upper bound on the selection: changeCheckboxState refuses to add a tenth item and shows the
     * limit in a toast.
     */
    private int maxSelectNum = 9;
    /**
     * Selected entries. The listener and getSelectImages callers get this same list, so they see
     * every later change.
     */
    private List<CameraDataSource> mSelectImages = new ArrayList<>();
    private OnImageSelectChangedListener mImageSelectChangedListener;
    private List<CameraImg> mUploadedImg;

    public GalleryAdapter(Context context, List<CameraDataSource> dataSources) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The pattern matches capture dates once getView has cut off everything from the first '.'
        // onward.
        formatParser = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault());
        mDataSources = dataSources;
        mContext = context;
    }

    public void setImageSelectChangedListener(OnImageSelectChangedListener l) {
        mImageSelectChangedListener = l;
    }

    @Override
    public int getCount() {
        return mDataSources.size();
    }

    @Override
    public CameraDataSource getItem(int position) {
        return mDataSources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh inflate creates a holder; recycled rows reuse the one stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gallery_list_item, parent, false);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An unreadable capture date leaves the date blank; any other failure is printed and the
        // row is returned partly filled.
        try {
            final CameraDataSource dataSource = getItem(position);
            final ObjectInfo objectInfo = dataSource.getObjectInfo();

            viewHolder.image.setImageBitmap(dataSource.getThumbBitmap());
            viewHolder.filename.setText(objectInfo.filename);
            viewHolder.dimension.setText("");
            if (!"".equals(objectInfo.captureDate)) {
                String dateStr = objectInfo.captureDate;
                if (dateStr.contains(".")) {
                    dateStr = dateStr.substring(0, dateStr.indexOf("."));
                }
                // The ParsePosition overload returns null instead of throwing on text it cannot
                // read, and the next line turns that into an empty date.
                Date date = formatParser.parse(dateStr, new ParsePosition(0));
                viewHolder.date.setText(date == null ? "" : DateKit.format(date));
            } else {
                viewHolder.date.setText("");
            }

            // Selection is recomputed on every bind because a recycled row may still show the
            // state of a different item.
            viewHolder.check.setSelected(isSelected(dataSource));
            viewHolder.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // Set again on each bind so the click acts on the item this row now shows, not the one
            // the view held before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    changeCheckboxState(viewHolder, dataSource);

                }
            });


            // Starts from the not-uploaded label, since a recycled row may still carry the
            // uploaded label of an earlier item.
            viewHolder.image.setLabelText("未上传");
            if (mUploadedImg != null) {
                for (int i = 0; i < mUploadedImg.size(); i++) {
                    if (mUploadedImg.get(i).getFileName().equals(objectInfo.filename)) {
                        viewHolder.image.setLabelText("已上传");
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    protected void setmUploadedImg(List<CameraImg> mUploadedImg) {
        this.mUploadedImg = mUploadedImg;
        // Redraws all rows so their labels are recomputed against the new list.
        notifyDataSetChanged();
    }

    private void changeCheckboxState(ViewHolder holder, CameraDataSource dataSource) {
        boolean isChecked = holder.check.isSelected();
        // At the limit only unchecking is allowed. For example, with nine selected, tapping an
        // unchecked row shows the toast and changes nothing.
        if (mSelectImages.size() >= this.maxSelectNum && !isChecked) {
            SmartToast.show(mContext.getString(R.string.picture_message_max_num, maxSelectNum + ""));
            return;
        }
        if (isChecked) {
            for (CameraDataSource media : mSelectImages) {
                if (media.getObjectHandle() == dataSource.getObjectHandle()) {
                    // Breaking right after the removal stops the for-each before its iterator
                    // would notice that the list changed.
                    mSelectImages.remove(media);
                    break;
                }
            }
        } else {
            mSelectImages.add(dataSource);
        }
        holder.check.setSelected(!isChecked);
        if (mImageSelectChangedListener != null) {
            mImageSelectChangedListener.onChange(mSelectImages);
        }
    }

    private boolean isSelected(CameraDataSource dataSource) {
        for (CameraDataSource media : mSelectImages) {
            if (media.getObjectHandle() == dataSource.getObjectHandle()) {
                return true;
            }
        }
        return false;
    }

    interface OnImageSelectChangedListener {
        void onChange(List<CameraDataSource> selectImages);
    }

    /**
     * The listener is told of the now empty selection even when refresh is false and the rows are
     * not redrawn.
     */
    void clearSelectImage(boolean refresh) {
        mSelectImages.clear();
        if (refresh) {
            notifyDataSetChanged();
        }

        if (mImageSelectChangedListener != null) {
            mImageSelectChangedListener.onChange(mSelectImages);
        }
    }

    public List<CameraDataSource> getSelectImages() {
        if (mSelectImages == null) {
            mSelectImages = new ArrayList<>();
        }
        return mSelectImages;
    }

    static class ViewHolder {

        @InjectView(R.id.image1)
        LabelImageView image;
        @InjectView(R.id.filename_field)
        TextView filename;
        @InjectView(R.id.dimension_field)
        TextView dimension;
        @InjectView(R.id.date_field)
        TextView date;
        @InjectView(R.id.upload)
        ImageView upload;
        @InjectView(R.id.check)
        TextView check;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
