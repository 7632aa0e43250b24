// Stand-in for hongyang's flowlayout TagFlowLayout (not served by any registry): only the members the app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of the adapter's tag views. A tap toggles a tag (any number may be selected); each
 * tag view sits in a Checkable frame whose checked/selected state it duplicates, so state_checked
 * and state_selected selectors show the choice. A data change clears the selection.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mAdapter;
    private final Set<Integer> mSelected = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                populate();
            }
        });
        populate();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelected);
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View view = mAdapter.getView(this, i, mAdapter.getItem(i));
            final TagView tag = new TagView(getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            tag.setLayoutParams(lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams());
            view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.setDuplicateParentStateEnabled(true);
            tag.addView(view);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles with no limit and tells no one; the library's TagFlowLayout caps
                    // selection by max_select and reports taps and selection through its listeners
                    // and the adapter's onSelected and unSelected, none of which exist here.
                    tag.toggle();
                    if (tag.isChecked()) {
                        mSelected.add(position);
                    } else {
                        mSelected.remove(position);
                    }
                }
            });
            addView(tag);
        }
    }

    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean mChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (mChecked != checked) {
                mChecked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (mChecked) {
                mergeDrawableStates(state, CHECKED);
            }
            return state;
        }
    }
}
