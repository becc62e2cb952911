/*
 * Shows a transmit screen with an upload tab and a download tab, plus a header and progress bar
 * showing disk space used against total. onCreateView reads the "target" argument, the web base
 * URL and the user token. onViewCreated picks the starting tab, adds its child fragment, registers
 * an upload-success listener with the shared observable and requests capacity. Tab clicks swap
 * children through switchContent, which hides the visible child and then adds or shows the other.
 * Each successful upload fetches capacity again, and onDestroy removes the listener.
 */
package com.zenreren.cpbase.persondisk.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.persondisk.utils.UploadObservable;
import com.zenreren.cpbase.persondisk.utils.UploadSuccessListener;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;

/**
 * 描述：个人传输管理界面
 */
public class PersonalTransmitFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout rlUpload, rlDownload;//上传、下载分栏按钮
    /**
     * The child currently visible in content_transmit; switchContent hides it before showing
     * another, so it must always refer to a fragment already added there.
     */
    private BaseFragment mFragment;
    /**
     * Created only when its tab is first selected, then reused so the child keeps its state across
     * tab switches.
     */
    private PersonalTransmitUploadFragment uploadFragment;
    private PersonalTransmitDownloadFragment downloadFragment;
    private ProgressBar sdProgressBar;
    private TextView tvShareDetailHead;
    private String currentSize, maxSize;
    /**
     * Raw byte counts parsed from the server reply; they feed both the progress bar and the header
     * text.
     */
    private double totalCapacity, UseCapacity;
    private NetUtils netUtils;
    private UploadObservable uploadObservable;

    private String baseUrl;
    private String token;
    private String target;

    /**
     * Compared with the "target" argument; any other value opens the download tab.
     */
    private String UPLOADFRAGMENT="uploadFragment";
    private String DOWNLOADFRAGMENT="downloadFragment";
    /**
     * Stays null until the first onViewCreated; the null check there keeps a recreated view from
     * registering a second listener.
     */
    private UploadSuccess successListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // target, baseUrl and token are set only when arguments exist, and onViewCreated calls
        // target.equals, so a "target" argument is required.
        Bundle bundle=getArguments();
        if(bundle!=null){
            target=bundle.getString("target");
            this.baseUrl= CommonGlobal.mWebBaseUrl;
            this.token= CurrentUser.Token;
        }
        return inflater.inflate(R.layout.personal_transmit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        rlUpload = (RelativeLayout) view.findViewById(R.id.rlupload);
        rlDownload = (RelativeLayout) view.findViewById(R.id.rldownload);
        sdProgressBar=(ProgressBar)view.findViewById(R.id.pbShareDetailPersonal);
        tvShareDetailHead=(TextView)view.findViewById(R.id.tvShareDetailHead);
        uploadObservable=UploadObservable.getUoloadObservable();
        netUtils=new NetUtils();

        rlUpload.setOnClickListener(this);
        rlDownload.setOnClickListener(this);

        // Only an exact "uploadFragment" target selects upload; every other string falls to the
        // download branch.
        if (target.equals(UPLOADFRAGMENT)) {
            rlUpload.setSelected(true);
            uploadFragment = new PersonalTransmitUploadFragment();
            mFragment = uploadFragment;
        } else {
            rlDownload.setSelected(true);
            downloadFragment = new PersonalTransmitDownloadFragment();
            mFragment = downloadFragment;
        }

        // The first child is added without a hide because nothing is shown yet.
        getChildFragmentManager().beginTransaction().add(R.id.content_transmit, mFragment).commit();
        if (successListener == null) {
            successListener=new UploadSuccess();
            uploadObservable.addUploadSuccessListener(successListener);
        }
        //获取空间使用量
        netGetCapacity();

    }

    //注销监听器
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Without this the observable would keep calling into a destroyed fragment and trigger
        // network calls for it.
        uploadObservable.removeUploadSuccessListener(successListener);
    }

    //上传成功状态监听回调
    private class UploadSuccess implements UploadSuccessListener{
        @Override
        public void onUploadSuccess(String folderID) {
            // The capacity is refreshed after any successful upload, whatever folder it went to,
            // unless the hosting activity is finishing.
            if(getActivity().isFinishing()){
                return;
            } else{
                netGetCapacity();
            }
        }
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rlupload:
                // The selected state of each tab doubles as the current-tab flag, so clicking the
                // tab already open does nothing.
                if (!rlUpload.isSelected())
                {
                    rlUpload.setSelected(true);
                    rlDownload.setSelected(false);
                    if (uploadFragment == null)
                    {
                        uploadFragment = new PersonalTransmitUploadFragment();
                    }
                    switchContent(uploadFragment);
                }
                break;
            case R.id.rldownload:
                if (!rlDownload.isSelected())
                {
                    rlDownload.setSelected(true);
                    rlUpload.setSelected(false);
                    if (downloadFragment == null)
                    {
                        downloadFragment = new PersonalTransmitDownloadFragment();
                    }
                    switchContent(downloadFragment);
                }
                break;
        }
    }

    private void switchContent(BaseFragment fragment)
    {
        //加载新Fragment
        if (this.mFragment != fragment)
        {
            // A fragment seen before stays added but hidden, so it is shown again rather than
            // added a second time.
            if (!fragment.isAdded())
            {
                //未运行则添加运行
                getChildFragmentManager().beginTransaction().hide(mFragment)
                        .add(R.id.content_transmit, fragment).commit();
            } else
            {
                //已运行则显示
                getChildFragmentManager().beginTransaction().hide(mFragment)
                        .show(fragment).commit();
            }
            // Updated only after the commit so the next switch hides the right fragment.
            this.mFragment = fragment;
        }

    }

    /**
     * 格式化单位
     */
    private String formatSize(double size)
    {
        String fmSize = new String();

        // "#.0" keeps one decimal digit and drops the leading zero below one, so 0.5 prints as
        // ".5".
        DecimalFormat df = new DecimalFormat("#.0");
        long gbt = 1024 * 1024 * 1024;
        long mbt = 1024 * 1024;
        long kbt = 1024;
        double s = size;

        if (s == 0)
        {
            fmSize = "0B";
        } else
        {
            // Thresholds use strict greater-than: 1610612736 bytes divides three times to 1.5 and
            // prints "1.5G", while exactly 1024 bytes stays in bytes and prints "1024.0B" because
            // s is a double.
            if (s > gbt)
            {
                for (int i = 0; i < 3; i++)
                {
                    s = s / 1024;
                }
                fmSize = df.format(s) + "G";
            } else
            {
                if (s > mbt)
                {
                    for (int i = 0; i < 2; i++)
                    {
                        s = s / 1024;
                    }
                    fmSize = df.format(s) + "M";
                } else
                {
                    if (s > kbt)
                    {
                        s = s / 1024;
                        fmSize = df.format(s) + "K";
                    } else
                    {
                        fmSize = s + "B";
                    }
                }
            }
        }

        return fmSize;
    }

    private void netGetCapacity() {
        // Asks the person disk service for the user's capacity, using the stored token.
        String url=this.baseUrl+"SysMgr/PersonDisk/Api/Service_PersonDisk.ashx";
        RequestParams params=netUtils.getParams("GetCapacity",this.token);
        netUtils.get(url, params, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if(!TextUtils.isEmpty(string)){
                    try{
                        JsonObject obj = netUtils.getResult(string).getAsJsonObject();
                        // Error 0 fills the header, 3 is handed to checkToken, and any other code
                        // falls through to the failure text.
                        int error = obj.get("error").getAsInt();
                        if (0 == error) {
                            // Only the first entry of the data array is read; both capacities
                            // arrive as strings and are parsed to double.
                            JsonObject detail = obj.get("data").getAsJsonArray().get(0).getAsJsonObject();
                            totalCapacity = Double.valueOf(detail.get("totalCapacity").getAsString());
                            UseCapacity = Double.valueOf(detail.get("UseCapacity").getAsString());

                            // ProgressBar takes ints, so both values are scaled by a factor chosen
                            // from the total: a 5 GB total (5368709120) gives count 2, max 5120,
                            // and 2 GB used gives progress 2048.
                            int IntCount = longToIntCount((long) totalCapacity);
                            sdProgressBar.setMax(longToInt((long) totalCapacity, IntCount));
                            sdProgressBar.setProgress(longToInt((long) UseCapacity, IntCount));

                            currentSize = formatSize(UseCapacity);
                            maxSize = formatSize(totalCapacity);

                            tvShareDetailHead.setText(Html.fromHtml(
                                    "<font color='#000000' size='15'>空间使用　</font>"
                                            + "<font color='#0aa967' size='15'>" + currentSize + "</font>"
                                            + "<font color='#7f7f7f' size='15'> / " + maxSize + "</font>"
                            ));
                            // Returning here skips the failure text written below.
                            return;
                        }else if (3 == error) {
                            checkToken(error);
                            return;
                        }
                    }catch (Exception e){
                    }

                }

                // Reached for an empty body, an error code other than 0 or 3, or an exception
                // while parsing.
                tvShareDetailHead.setText(Html.fromHtml(
                        "<font color='#000000' size='15'>空间使用　</font>"
                                + "<font color='#7f7f7f' size='15'>数据获取失败</font>"
                ));
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                // A failed request shows the same message as a bad reply.
                tvShareDetailHead.setText(Html.fromHtml(
                        "<font color='#000000' size='15'>空间使用　</font>"
                                + "<font color='#7f7f7f' size='15'>数据获取失败</font>"
                ));
            }
        });
    }

    //返回需要除以1024的次数：0代表b,1代表k,2代表m
    private int longToIntCount(long data) {
        long gbt = 1024 * 1024 * 1024;
        long mbt = 1024 * 1024;
        // At most two divisions: above 1 GB the values become megabytes, above 1 MB kilobytes,
        // otherwise bytes stay as they are.
        if (data > gbt) return 2;
        else if (data > mbt) return 1;
        else return 0;
    }

    //根据数据进行换算-将long换算为int
    private int longToInt(long data, int IntCount) {
        // Integer division truncates each step, so 1536 with count 1 becomes 1.
        for (int i = 0; i < IntCount; i++)
            data = data / 1024;
        return (int) data;
    }


}
