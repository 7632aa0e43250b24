// Stand-in for BigImageViewPager's ImagePreview (not served by any registry): only the members the app calls.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

/** Holds the preview settings; start() opens ImagePreviewActivity, which reads them from here. */
public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private int index;
    private int errorPlaceHolder;
    private String folderName = "Download";
    private boolean showDownButton = true;
    private boolean showIndicator = true;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
        return this;
    }

    /** One image, shown as both thumbnail and original. */
    public ImagePreview setImage(String image) {
        ImageInfo info = new ImageInfo();
        info.setOriginUrl(image);
        info.setThumbnailUrl(image);
        imageInfoList = new ArrayList<>();
        imageInfoList.add(info);
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    /** Downloads go to this folder under external storage. */
    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public int getIndex() {
        return index;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    /** Back to the defaults; the preview activity calls it when it closes. */
    public void reset() {
        imageInfoList = new ArrayList<>();
        index = 0;
        errorPlaceHolder = 0;
        folderName = "Download";
        showDownButton = true;
        showIndicator = true;
    }

    public void start() {
        if (context == null) {
            throw new IllegalArgumentException("You must call 'setContext(Context context)' first!");
        }
        if (imageInfoList == null || imageInfoList.isEmpty()) {
            throw new IllegalArgumentException("Do you forget to call 'setImageInfoList(List<ImageInfo> imageInfoList)' ?");
        }
        if (index >= imageInfoList.size()) {
            throw new IllegalArgumentException("index out of range!");
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        context = null;
    }
}
