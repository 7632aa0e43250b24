/*
 * Shows one style image whose URL arrives through the arguments set by getInstance. onCreateView
 * inflates the layout and binds iv_style. onInitData then reads the URL and, when it is not blank,
 * passes it to the SimpleDraweeView to load.
 */
package com.cloud.photography.app.fragment.active;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.kit.StrKit;
import com.facebook.drawee.view.SimpleDraweeView;

public class AlbumStyleFragment extends BaseFragment{
    @InjectView(R.id.iv_style)
    SimpleDraweeView iv_style;

    private static final String key = "styleUrl";
    /**
     * Starts as an empty string and is replaced only when arguments exist.
     */
    private String styleUrl = "";
    /**
     * The URL is stored in the arguments under the key field and read back in onInitData.
     */
    public static AlbumStyleFragment getInstance(String styleUrl){
        AlbumStyleFragment fragment = new AlbumStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(key, styleUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_album_style, container,
                false);
        ButterKnife.inject(this, contentView);
        return contentView;
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = getArguments();
        if (bundle != null){
            styleUrl = bundle.getString(key);
        }
        // A blank URL starts no load, so iv_style keeps whatever its layout gives it.
        if (!StrKit.isBlank(styleUrl)){
            iv_style.setImageURI(Uri.parse(styleUrl));
        }
    }
}
