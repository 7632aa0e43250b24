// Stand-in for PictureSelector 2.2.x's LocalMediaFolder (not served by any registry): only the members the app calls.
package com.luck.picture.lib.entity;

import java.util.ArrayList;
import java.util.List;

/** A folder of local media; checked marks the folder on show, checkedNum counts its selected media. */
public class LocalMediaFolder {
    private final String name;
    private final List<LocalMedia> images = new ArrayList<>();
    private boolean checked;
    private int checkedNum;

    public LocalMediaFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public int getImageNum() {
        return images.size();
    }

    public String getFirstImagePath() {
        return images.isEmpty() ? null : images.get(0).getPath();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }
}
