/*
 * Base screen that fixes the startup order for subclasses: in onCreate it sets the subclass
 * layout, binds views, makes the left action close the screen, then calls initInjector, initViews
 * and updateViews(false) in that order.
 */
package com.zenreren.cpbase.questionnaire.create.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.zenreren.cpbase.forum.activities.BaseComActivity;

public abstract class BaseCompatActivity<T extends IBasePresenter> extends BaseComActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife binds, or the annotated view fields
        // would find nothing to bind.
        setContentView(attachLayoutRes());
        ButterKnife.bind(this);
        initActionBarEvent();
        initInjector();
        initViews();
        updateViews(false);
    }

    private void initActionBarEvent() {
        //设置左事件
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @LayoutRes
    protected abstract int attachLayoutRes();

    protected abstract void initInjector();

    protected abstract void initViews();

    /**
     * 数据更新
     *
     * @param isRefresh true刷新 false请求更多
     */
    protected abstract void updateViews(boolean isRefresh);
}
