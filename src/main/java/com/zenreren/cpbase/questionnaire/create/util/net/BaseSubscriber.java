/*
 * Base RxJava2 observer for network calls: it cancels a subscription up front when there is no
 * network, decodes each value before handing it to the subclass's onSucess, and turns any error
 * into a toast. Subclasses need supply only onSucess; onComplete does nothing unless overridden.
 */
package com.zenreren.cpbase.questionnaire.create.util.net;

import android.content.Context;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class BaseSubscriber<T> implements Observer<T> {

    private Context context;
    /**
     * Only affects the check in onSubscribe; onError shows its toast regardless.
     */
    private boolean showNetError = true;	// 订阅时无网络是否显示提示

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    public BaseSubscriber(Context context, boolean showNetError) {
        this.context = context;
        this.showNetError = showNetError;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // A state of 0 means no network. The Disposable is then disposed and onComplete is called
        // directly.
        int net = NetworkStateUtil.getNetworkState();
        if (net == 0) {
            if (showNetError) {
                ToastUtil.toast(context.getApplicationContext(), R.string.network_no_network);
            }
            d.dispose();
            // onComplete runs here although no value has arrived, so a subclass that overrides it
            // must cope with completion without data.
            onComplete();
        }
    }

    @Override
    public void onNext(T t) {
        // Each value is passed through ClassURLDecoderUtil with UTF-8 before onSucess sees it.
        ClassURLDecoderUtil.decode(t, "utf-8");
        onSucess(t);
    }


    @Override
    public void onError(Throwable e) {
        int net = NetworkStateUtil.getNetworkState();
        if (net == 0) {
            ToastUtil.toast(context.getApplicationContext(), R.string.network_no_network);
        } else {
            ToastUtil.toast(context.getApplicationContext(),R.string.network_error);//网络异常
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSucess(T data);

}
