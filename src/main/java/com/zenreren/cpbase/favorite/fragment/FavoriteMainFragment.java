/*
 * Hosts two tabs, recommended and classified, in R.id.content_communi, and fetches the user's
 * favorite folder list from the web service. onViewCreated shows a progress dialog, adds
 * RecommendFragment as the current fragment and starts the fetch. onHiddenChanged fetches again
 * with the current base URL and token. The fetched folders fill mRootList, which goes into the
 * arguments of FavoriteClassicFragment when the classified tab is first tapped. switchContent
 * hides the current fragment and then adds or shows the target, so each tab is created once and
 * kept.
 */
package com.zenreren.cpbase.favorite.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.favorite.bean.Prm_GetClassListBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class FavoriteMainFragment extends BaseFragment implements View.OnClickListener {

    // 推荐
    private TextView tvRecommend;
    /**
     * Created once in onViewCreated and used as the first tab.
     */
    private RecommendFragment mRecommendFragment;

    // 分类
    private TextView tvClassic;
    /**
     * Created on the first tap of the classified tab, then kept and only hidden or shown.
     */
    private FavoriteClassicFragment mClassicFragment;

    // 当前操作的fragment
    private Fragment mFragment;

    private ProDialog proDialog;
    private String mBaseUrl;
    private String mToken;
    private NetUtils netUtils;

    /**
     * Cleared and refilled by each fetch.
     */
    private ArrayList<Prm_GetClassListBean.Rtn_ClassBean> mRootList=null;

    public FavoriteMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favorite_main_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reuses the existing dialog when the view is created again on the same fragment instance.
        if (proDialog == null) {
            proDialog = ProDialog.show(getActivity());
        } else {
            proDialog.show();
        }
        tvRecommend = (TextView) view.findViewById(R.id.recommend);
        tvClassic = (TextView) view.findViewById(R.id.favorite);
        // Recommend starts selected to match the fragment added below. onClick checks this state
        // to ignore taps on the tab that is already active.
        tvRecommend.setSelected(true);
        tvRecommend.setOnClickListener(FavoriteMainFragment.this);
        tvClassic.setOnClickListener(FavoriteMainFragment.this);

        mRecommendFragment = new RecommendFragment();
        mFragment = mRecommendFragment;
        // The first tab is added directly. Every later switch goes through switchContent's hide
        // and show.
        getFragmentManager().beginTransaction().add(R.id.content_communi, mFragment).commit();

        // Must exist before getRootListByNet, which clears it first.
        mRootList = new ArrayList<>();
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        netUtils = new NetUtils();
        getRootListByNet();
    }

    //fragment显示或隐藏状态改变时调用该方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        // Runs on both hide and show, and each call clears the list and fetches it again.
        getRootListByNet();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recommend:
                if (!tvRecommend.isSelected()) {
                    tvRecommend.setSelected(true);
                    tvClassic.setSelected(false);
                    switchContent(mRecommendFragment);
                }
                break;
            case R.id.favorite:
                if (!tvClassic.isSelected()) {
                    tvClassic.setSelected(true);
                    tvRecommend.setSelected(false);
                    // Built only once. Later taps reuse the same instance and the arguments it was
                    // given then.
                    if (mClassicFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("RootList", mRootList);
                        mClassicFragment = new FavoriteClassicFragment();
                        mClassicFragment.setArguments(bundle);
                    }
                    switchContent(mClassicFragment);
                }
                break;
            default:
                break;
        }
    }

    private void switchContent(Fragment fragment) {
        // Nothing happens if the target is already current. Hiding instead of removing keeps the
        // other tab's fragment and its state alive.
        if (mFragment != fragment) {
            if (!fragment.isAdded()) {
                getFragmentManager().beginTransaction().hide(mFragment)
                        .add(R.id.content_communi, fragment).commit();
            } else {
                getFragmentManager().beginTransaction().hide(mFragment)
                        .show(fragment).commit();
            }
            mFragment = fragment;
        }
    }


    private void getRootListByNet() {
        // Cleared before the request so that repeated calls do not stack their results.
        mRootList.clear();
        String url = mBaseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";
        RequestParams pm = netUtils.getParams("GetFolderInfo", mToken);
        netUtils.get(url, pm, getActivity(), false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String result) {
                super.success(result);
                // The dialog is closed on both success and failure.
                if (proDialog != null) {
                    proDialog.cancel();
                }
                try {
                    JsonObject obj = (JsonObject) netUtils.getResult(result);
                    int error = obj.get("error").getAsInt();
                    // An error value of 0 means success. Any other code is passed to checkToken.
                    if (error == 0) {
                        JsonArray arr = obj.get("data").getAsJsonArray();
                        if (arr != null && arr.size() > 0) {
                            for (int i = 0; i < arr.size(); i++) {
                                JsonObject object = arr.get(i).getAsJsonObject();
                                Prm_GetClassListBean.Rtn_ClassBean bean = parseObject(object);
                                mRootList.add(bean);
                            }
                        }
                        // Removes the folder named "帖子". postIndex keeps only the last match, so
                        // only one such folder is removed. For example, names [X, 帖子, Y] lose
                        // index 1 and become [X, Y].
                        if (mRootList.size() > 0) {
                            int postIndex = -1;
                            for (int i = 0; i < mRootList.size(); i++) {
                                if (mRootList.get(i).getFolderName().equals("帖子")) {
                                    postIndex = i;
                                }
                            }
                            if (postIndex != -1) {
                                mRootList.remove(postIndex);
                            }
                        }

                    } else {
                        checkToken(error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null) {
                    proDialog.cancel();
                }
            }
        });
    }

    /**
     * Builds a bean from one array element. If a listed field is missing, Gson's get returns null
     * and the following call throws, which the caller's catch handles.
     */
    private Prm_GetClassListBean.Rtn_ClassBean parseObject(JsonObject object) {
        Prm_GetClassListBean.Rtn_ClassBean bean = new Prm_GetClassListBean.Rtn_ClassBean();
        bean.setFolderID(object.get("FolderID").getAsString());
        // FolderName arrives URL-encoded and is decoded here.
        bean.setFolderName(Uri.decode(object.get("FolderName").getAsString()));
        bean.setPID(object.get("PID").getAsString());
        bean.setSysID(object.get("SysID").getAsString());
        bean.setResCount(object.get("ResCount").getAsInt());
        return bean;
    }
}
