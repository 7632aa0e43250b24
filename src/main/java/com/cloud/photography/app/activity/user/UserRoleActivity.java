/*
 * Shows the available user roles as tags and returns the tapped one to the caller. onInitData
 * fetches the roles through userManager, keeps each role with a non-empty name in mRoles and its
 * name in mTags, and passes the names to the tag container. A tap then finishes the screen with
 * result code 200 and the role under the "role" extra.
 */
package com.cloud.photography.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户角色
 */

public class UserRoleActivity extends BaseActivity {
    @InjectView(R.id.tagcontainer)
    TagContainerLayout mTagContainer;

    /**
     * mRoles and mTags are filled together, so index i of one matches index i of the other and the
     * tag at position i.
     */
    List<UserRole> mRoles = new ArrayList<>();
    List<String> mTags = new ArrayList<>();


    UserManager userManager = new UserManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_role);
        ButterKnife.inject(this);
        //点击空白区域关闭Activity
        setFinishOnTouchOutside(true);

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The position indexes mRoles, which holds only the roles that got a tag.
                UserRole role = mRoles.get(position);
                Intent intent = new Intent();
                intent.putExtra("role", (Parcelable) role);
                // The caller gets code 200 rather than RESULT_OK, so it has to check for 200.
                setResult(200, intent);
                finish();
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        getUserRole();
    }

    private void getUserRole() {
        userManager.getUserRole(new BaseActivity.SubscriberAdapter<ResultList<UserRole>>() {
            @Override
            public void success(ResultList<UserRole> result) {
                super.success(result);
                // Roles with a null or empty name are left out of both lists; an empty reply gives
                // an empty tag container.
                for (UserRole userRole : result.getData()) {
                    if (userRole.getName() != null && !userRole.getName().equals("")) {
                        mRoles.add(userRole);
                        mTags.add(userRole.getName());
                    }
                }
                // The container gets the whole list once, after the loop.
                mTagContainer.setTags(mTags);
            }
        });
    }


}
