// Stand-in for AndroidTagView's TagView (not served by any registry): only the members the app calls.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/** One rounded tag showing its text, in the library's default colors. */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(15 * dp);
        bg.setColor(0x33F44336);
        bg.setStroke((int) dp, 0x88F44336);
        setBackground(bg);
        setText(text);
        setTextColor(0xFF666666);
        setGravity(Gravity.CENTER);
        setPadding((int) (10 * dp), (int) (8 * dp), (int) (10 * dp), (int) (8 * dp));
    }
}
