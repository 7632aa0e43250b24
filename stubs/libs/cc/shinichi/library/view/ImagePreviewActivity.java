// Stand-in for BigImageViewPager's ImagePreviewActivity (not served by any registry): pages through the images of ImagePreview.
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

/**
 * Full-screen pager over ImagePreview's images, loaded with Glide (thumbnail first, the error
 * placeholder on failure), with an "n/total" indicator and a download button when enabled.
 */
public class ImagePreviewActivity extends Activity {

    private List<ImageInfo> mImages;
    private ViewPager mPager;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePreview preview = ImagePreview.getInstance();
        mImages = preview.getImageInfoList();
        final RequestOptions options = new RequestOptions().error(preview.getErrorPlaceHolder());

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(this);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain ImageView with no pinch zoom or tiled decoding, unlike the library's
                // viewer, which zooms and loads large images in tiles.
                ImageView image = new ImageView(ImagePreviewActivity.this);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageInfo info = mImages.get(position);
                Glide.with(ImagePreviewActivity.this).load(info.getOriginUrl()).apply(options)
                        .thumbnail(Glide.with(ImagePreviewActivity.this).load(info.getThumbnailUrl()))
                        .into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(mPager);

        mIndicator = new TextView(this);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setVisibility(preview.isShowIndicator() && mImages.size() > 1 ? View.VISIBLE : View.GONE);
        root.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        if (preview.isShowDownButton()) {
            final String folder = preview.getFolderName();
            TextView down = new TextView(this);
            down.setText("下载");
            down.setTextColor(Color.WHITE);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            down.setPadding(pad, pad, pad, pad);
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(mImages.get(mPager.getCurrentItem()).getOriginUrl(), folder);
                }
            });
            root.addView(down, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.setText((position + 1) + "/" + mImages.size());
            }
        });
        int index = preview.getIndex();
        mIndicator.setText((index + 1) + "/" + mImages.size());
        mPager.setCurrentItem(index, false);
    }

    // Glide fetches the file on a worker thread; it is copied into the folder under external storage.
    private void download(final String url, final String folder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                try {
                    File src = Glide.with(ImagePreviewActivity.this).asFile().load(url).submit().get();
                    File dir = new File(Environment.getExternalStorageDirectory(), folder);
                    dir.mkdirs();
                    File dest = new File(dir, System.currentTimeMillis() + ".jpg");
                    try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    msg = "成功保存到 " + dest.getAbsolutePath();
                } catch (Exception e) {
                    msg = "保存失败";
                }
                final String text = msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagePreviewActivity.this, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImagePreview.getInstance().reset();
    }
}
