/*
 * Binds a UserFragment's layout to its fields and click handlers. inject looks up each required
 * view by id in source, casts it into the matching fragment field, and attaches click listeners
 * that call the fragment's handler methods. The fragment calls inject from onCreateView, right
 * after inflating its layout, so the fields are set before any handler can run. reset sets the six
 * view fields back to null. The description strings only name the field or method for the error
 * raised when an id is missing from the layout.
 */
package com.cloud.photography.app.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserFragment$$ViewInjector<T extends UserFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup uses findRequiredView, so a layout without one of these ids fails at inject
        // time rather than leaving a null field behind.
        target.mAvatar = finder.castView(finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'");
        target.mUserName = finder.castView(finder.findRequiredView(source, R.id.username, "field 'mUserName'"), R.id.username, "field 'mUserName'");
        target.mPhone = finder.castView(finder.findRequiredView(source, R.id.phone, "field 'mPhone'"), R.id.phone, "field 'mPhone'");
        // The purchase image is looked up once and used both as a field and as a click target,
        // which is why its description names both the field and toBuyMember.
        View view = finder.findRequiredView(source, R.id.iv_buy_member, "field 'mBuyMember' and method 'toBuyMember'");
        target.mBuyMember = finder.castView(view, R.id.iv_buy_member, "field 'mBuyMember'");
        // A DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.toBuyMember();
            }
        });
        target.mLlMember = finder.castView(finder.findRequiredView(source, R.id.ll_member, "field 'mLlMember'"), R.id.ll_member, "field 'mLlMember'");
        target.mMemberTime = finder.castView(finder.findRequiredView(source, R.id.member_time, "field 'mMemberTime'"), R.id.member_time, "field 'mMemberTime'");
        ((View) finder.findRequiredView(source, R.id.logout, "method 'logout'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.logout();
            }
        });
        ((View) finder.findRequiredView(source, R.id.account, "method 'toAccount'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.toAccount();
            }
        });
        ((View) finder.findRequiredView(source, R.id.contact_rela, "method 'contact'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.contact();
            }
        });
        ((View) finder.findRequiredView(source, R.id.editpass, "method 'editPass'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.editPass();
            }
        });
        ((View) finder.findRequiredView(source, R.id.active_manage, "method 'createActive'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.createActive();
            }
        });
        ((View) finder.findRequiredView(source, R.id.set_meal, "method 'onClicks'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.consult_service, "method 'onClicks'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.help, "method 'onClicks'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.about, "method 'onClicks'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.personal_album, "method 'onClicks'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.avatar_rela, "method 'getAvatar'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.getAvatar();
            }
        });
    }

    /**
     * Only the six field references are cleared. The listeners set in inject stay on their views.
     */
    public void reset(T target) {
        target.mAvatar = null;
        target.mUserName = null;
        target.mPhone = null;
        target.mBuyMember = null;
        target.mLlMember = null;
        target.mMemberTime = null;
    }
}
