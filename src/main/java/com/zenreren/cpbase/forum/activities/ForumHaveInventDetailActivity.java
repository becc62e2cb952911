/*
 * Shows the users invited to one forum topic in a four-column grid, with their total in the title.
 * initViews reads the topic id from the intent, sets up the action bar and starts
 * getHaveInventPeople; tapping the empty/error layout hides it and repeats the same request. The
 * task fetches JSON from the invited-object endpoint in the background and writes totalCount and
 * the parsed objectList into the activity fields TotalCount and list. onPostExecute then reads
 * those fields to set the title, and either shows an error state or builds HaveInventAdapter over
 * list. The adapter sizes each avatar from the screen width using Dp2Px.
 */
package com.zenreren.cpbase.forum.activities;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.bean.Prm_HaveInventDetailBean;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.adapter.RecyclerSpace;
import com.zenreren.cpbase.notice.util.MyitemClick;
import com.zenreren.cpbase.questionnaire.create.base.BaseCompatActivity;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumHaveInventDetailActivity extends BaseCompatActivity {
    /**
     * The topic whose invitees are listed; read from the "TopicId" intent extra and sent as the
     * TopicID query parameter.
     */
    String TopicId;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    TextView titleText;
    /**
     * Replaced as a whole by the background task whenever parsing succeeds, then handed to a new
     * adapter in SetRecyclview.
     */
    ArrayList<Prm_HaveInventDetailBean> list = new ArrayList<>();
    /**
     * Server-reported total, written in doInBackground and shown in the title by onPostExecute on
     * every outcome; it stays 0 until a parse succeeds.
     */
    int TotalCount = 0;
    HaveInventAdapter adapter;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        // Must be read before setLoadMore below, which puts it into the request parameters.
        TopicId = getIntent().getStringExtra("TopicId");
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: the error layout is hidden and the same request is run again.
                hideView(emptyLayout);
                setLoadMore();

            }
        });
        initActionBar();
        setLoadMore();
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);

        AutoBgImageView backImageView = (AutoBgImageView) actionBarView.getView(R.id.backImageView);
        titleText = (TextView) actionBarView.getView(R.id.titleText);

        titleText.setText("邀请对象");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setLoadMore() {
        // The endpoint file name is appended to the forum base URL, and the parameters are sent as
        // a map.
        String baseUrl = ForumGlobal.BASE_URL + "API_Forum_GetInvitedObjectForMobile.ashx";
        HashMap<String, String> map = new HashMap<>();
        map.put("userID", CurrentUser.UserID);
        map.put("TopicID", TopicId);
        String httpMethod = "get";
        getHaveInventPeople task = new getHaveInventPeople();
        // Positional arguments, in a different order from the create-section task: params[0] is
        // the URL, params[1] the HTTP method and params[2] the parameter map, matching the casts
        // in doInBackground.
        task.execute(baseUrl, httpMethod, map);

    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    public void SetRecyclview() {
        // Called only after a successful load, so each call wraps the list the task has just
        // filled in a fresh adapter.
        adapter = new HaveInventAdapter(list, this, R.layout.notice_listview_item_loadmore_view);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        recyclerview.addItemDecoration(new RecyclerSpace(1, getResources().getColor(R.color.color_949494)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    //设备的像素密度
    public float PxpercentDp(Context context) {
        // Returns the display density in pixels per dp, for example 1.5 or 3.0.
        float scale = context.getResources().getDisplayMetrics().density;
        return scale;
    }

    @Override
    public int Dp2Px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 35 dp gives
        // 52.5 + 0.5 = 53 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public int Px2Dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 1.5 gives 66.67 + 0.5, which truncates to 67
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public class HaveInventAdapter extends RecyclerView.Adapter<HaveInventAdapter.ViewHolder> {
        private ArrayList<Prm_HaveInventDetailBean> data;
        private int resouce_id;
        private Context context;
        /**
         * Copied into each ViewHolder when it is created, so a listener set after that only
         * reaches holders created afterwards.
         */
        private MyitemClick.MyItemClickListener mItemListener;
        private MyitemClick.MyItemLongClickListener mItemLongClickListener;

        public void setOnItemClickListener(MyitemClick.MyItemClickListener listener) {
            mItemListener = listener;
        }

        public void setOnItemLongClickListener(MyitemClick.MyItemLongClickListener listener) {
            mItemLongClickListener = listener;
        }


        public HaveInventAdapter(ArrayList<Prm_HaveInventDetailBean> data, Context context, int resouce_id) {
            this.data = data;
            this.context = context;
            this.resouce_id = resouce_id;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null root, so layout attributes on the item's root view are not
            // applied against the parent.
            View view = LayoutInflater.from(context).inflate(resouce_id, null);
            ViewHolder myHolder = new ViewHolder(view, mItemListener, mItemLongClickListener);
            myHolder.riv_notice_listview_item_loadmore_view_headview = (RoundImageView) view.findViewById(R.id.riv_notice_listview_item_loadmore_view_headview);
            myHolder.tv_notice_listview_item_loadmore_view_name = (TextView) view.findViewById(R.id.tv_notice_listview_item_loadmore_view_name);
            myHolder.tv_notice_listview_item_loadmore_view_xuehao = (TextView) view.findViewById(R.id.tv_notice_listview_item_loadmore_view_xuehao);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_notice_listview_item_loadmore_view_name.setText(data.get(position).getUserName());
            // The user id line is shown only when the id is non-empty; otherwise it is set to GONE
            // and takes no space.
            String xuehao = data.get(position).getUserID();
            if (xuehao != null && !xuehao.equals("")) {
                holder.tv_notice_listview_item_loadmore_view_xuehao.setVisibility(View.VISIBLE);
                holder.tv_notice_listview_item_loadmore_view_xuehao.setText(xuehao);
            } else {
                holder.tv_notice_listview_item_loadmore_view_xuehao.setVisibility(View.GONE);
            }
            holder.riv_notice_listview_item_loadmore_view_headview.setType(0);
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.riv_notice_listview_item_loadmore_view_headview.getLayoutParams();
            // The avatar is square, sized to a quarter of the screen width minus 35 dp. Example: a
            // screen 1080 px wide at density 3 gives 270 − 105 = 165 px.
            imageParams.width = getScreenWidth() / 4 - Dp2Px(ForumHaveInventDetailActivity.this, 35);
            imageParams.height = imageParams.width;

            holder.riv_notice_listview_item_loadmore_view_headview.setLayoutParams(imageParams);
            // The photo path is URL-decoded before it is passed to the image loader.
            String decode = Uri.decode(data.get(position).getPhotoPath());
            ImageUtil.displayHead(holder.riv_notice_listview_item_loadmore_view_headview, decode);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            TextView tv_notice_listview_item_loadmore_view_name;
            TextView tv_notice_listview_item_loadmore_view_xuehao;
            RoundImageView riv_notice_listview_item_loadmore_view_headview;

            private MyitemClick.MyItemClickListener mListener;
            private MyitemClick.MyItemLongClickListener mLongClickListener;

            public ViewHolder(View arg0, MyitemClick.MyItemClickListener listener, MyitemClick.MyItemLongClickListener longClickListener) {
                super(arg0);
                mListener = listener;
                mLongClickListener = longClickListener;
                arg0.setOnClickListener(this);
                arg0.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the holder's position to the listener; nothing happens if no
                    // listener was given.
                    mListener.onItemClick(v, getPosition());
                }
            }

            @Override
            public boolean onLongClick(View arg0) {
                if (mLongClickListener != null) {
                    mLongClickListener.onItemLongClick(arg0, getPosition());
                }
                // Returns true even without a listener, so a long press is always consumed and is
                // not followed by a click.
                return true;
            }

        }

    }

    private class getHaveInventPeople extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 0x10;
        private final int success = 0x11;
        private final int fail = 0x12;

        @Override
        protected void onPreExecute() {
            // This dialog is dismissed at the start of onPostExecute, whatever the outcome.
            showProgressDialog();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                // Casts the third execute argument to the parameter map and the second to the HTTP
                // method.
                HashMap<String, String> map1 = (HashMap<String, String>) params[2];
                String httpMethod = (String) params[1];
                String json = null;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    json = WebApiUtil.doGet(baseUrl, map1);
                } else {
                    json = WebApiUtil.doPostByForm(baseUrl, map1);
                }
                // Parses totalCount and objectList into the shared fields. If parsing throws, the
                // stack trace is printed and list keeps its previous contents, which then decide
                // the result below.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    TotalCount = jsonObject.getInt("totalCount");
                    list = WebApiUtil.getArrayList(jsonObject.getJSONArray("objectList").toString(), Prm_HaveInventDetailBean.class);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null or empty list is reported as failure even when the request itself worked,
                // so a topic with no invitees ends up in the no-data state.
                if (list == null || list.size() == 0) {
                    result = fail;
                } else {
                    result = success;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            dismissProgressDialog();
            //邀请对象（35）
            titleText.setText("邀请对象（" + TotalCount + ")");
            if (result == no_network) {
                // Failure uses the layout's no-data state with a message that no invited users
                // were retrieved; success hides the layout and builds the grid.
                emptyLayout.setErrorType(2);
            } else if (result == fail) {
                emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, "未获取到已邀请用户");
            } else {
                hideView(emptyLayout);
                SetRecyclview();
            }
        }
    }
}
