// Stand-in for AndroidTagView's TagContainerLayout (not served by any registry): only the members the app calls.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * Rows of TagViews, one per string, wrapped like the flow layout stand-in. Tags are always
 * clickable (the library's tag_clickable="true"): a tap or long press tells the listener.
 */
public class TagContainerLayout extends FlowLayout {

    private TagView.OnTagClickListener mListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        int gap = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final String text = tags.get(i);
            TagView tag = new TagView(getContext(), text);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTagClick(position, text);
                    }
                }
            });
            tag.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onTagLongClick(position, text);
                    }
                    return true;
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(gap, gap, gap, gap);
            addView(tag, lp);
        }
    }

    /**
     * onTagCrossClick is never called here; the library calls it when a tag's cross icon is
     * tapped.
     */
    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mListener = listener;
    }
}
