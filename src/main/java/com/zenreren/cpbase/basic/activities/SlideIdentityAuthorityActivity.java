/*
 * Shows the current user's identity permissions as an expandable list loaded from the server.
 * intiView binds the list to an adapter over a shared ArrayList, then getNetImformaction builds a
 * Retrofit client from the stored base address and requests the data with CurrentUser's token and
 * ID. A successful response refills that same list and notifies the adapter. An error code, an
 * empty list or a failed request swaps the list for the "no data" panel.
 */
package com.zenreren.cpbase.basic.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.adapter.IdentityAuthortyBeanAdapter;
import com.zenreren.cpbase.basic.api.InitLoader;
import com.zenreren.cpbase.basic.bean.IdentityAuthorityBean;
import com.zenreren.cpbase.utils.RetrofitServiceManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class SlideIdentityAuthorityActivity extends BaseActivity implements View.OnClickListener {
    ListView lv_signupmanager;
    RelativeLayout rl_include_top_nodata;
    TextView tv_include_top_nodata;
    IdentityAuthortyBeanAdapter adapter;
    /**
     * The adapter receives this list in intiView. The response handler clears and refills it in
     * place so notifyDataSetChanged reflects the new entries.
     */
    ArrayList<IdentityAuthorityBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupmanage);
        setCenterTitle("身份权限");
        setLeftEvent(this);

        intiView();
    }
    /**
     * 初始化控件
     */
    private void intiView()
    {
        lv_signupmanager= (ListView) findViewById(R.id.lv_signupmanager);
        rl_include_top_nodata= (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
        tv_include_top_nodata= (TextView) findViewById(R.id.tv_include_top_nodata);
        tv_include_top_nodata.setText("暂无数据");
        list=new ArrayList<>();
        // The adapter is attached before the request starts, so the response handler finds a
        // non-null adapter to notify.
        adapter=new IdentityAuthortyBeanAdapter(this,list);
        lv_signupmanager.setAdapter(adapter);
        getNetImformaction();
    }
    /**
     * 获得网络资源
     */
    private void getNetImformaction(){
        // Each load starts with the list visible and the empty panel hidden. Any failure branch
        // below reverses this.
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
        lv_signupmanager.setVisibility(View.VISIBLE);
        String baseadress=new AddressOperater(this).getBaseAddress();
        // A missing base address is replaced with an empty string before it reaches
        // RetrofitServiceManager.
        if(baseadress==null)
        {
            baseadress="";
        }
        Retrofit retrofit=RetrofitServiceManager.getRetrofit(baseadress);
        InitLoader initLoader=new InitLoader(retrofit);
        initLoader.getIdentityAuthority(CurrentUser.Token,CurrentUser.UserID).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject jsonObject=new JSONObject(s);
                String error=jsonObject.getString("error");
                // Only an "error" field equal to "0" is treated as success. Any other value shows
                // the empty panel without touching the list.
                if(error!=null&&error.equals("0"))
                {
                    // Entries come from data.PowerList, and each element is mapped to
                    // IdentityAuthorityBean by Gson.
                    JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("PowerList");
                    Gson gson=new Gson();
                    if(list==null)
                    {
                        list=new ArrayList<>();
                    }else {
                        list.clear();
                    }
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        IdentityAuthorityBean identityAuthorityBean=new IdentityAuthorityBean();
                         identityAuthorityBean=gson.fromJson(jsonArray.getJSONObject(i).toString(),IdentityAuthorityBean.class);
                         // Only the first entry starts expanded. For three entries the expander
                         // flags are true, false, false.
                         if(i==0)
                         {
                             identityAuthorityBean.setExpander(true);
                         }else {
                             identityAuthorityBean.setExpander(false);
                         }
                        list.add(identityAuthorityBean);
                    }
                    if(adapter!=null)
                    {
                        adapter.notifyDataSetChanged();
                    }
                    // A successful response with an empty PowerList still ends on the "no data"
                    // panel, after the adapter has been told the list is now empty.
                    if(list.size()==0)
                    {
                        rl_include_top_nodata.setVisibility(View.VISIBLE);
                        tv_include_top_nodata.setVisibility(View.VISIBLE);
                        lv_signupmanager.setVisibility(View.GONE);
                    }
                }else {
                    rl_include_top_nodata.setVisibility(View.VISIBLE);
                    tv_include_top_nodata.setVisibility(View.VISIBLE);
                    lv_signupmanager.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request shows the same empty panel as an error response and leaves any
                // previously loaded rows in the list.
                rl_include_top_nodata.setVisibility(View.VISIBLE);
                tv_include_top_nodata.setVisibility(View.VISIBLE);
                lv_signupmanager.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Tapping the left action bar icon closes the screen.
            case R.id.ivActionBarLeft:
                finish();
                break;
        }
    }
}
