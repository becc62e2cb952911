/*
 * Shows one contact's profile page and the actions that can be taken on that contact. onCreate
 * reads the entry-mode flags and IDs from the Intent, init binds the views and hides action
 * buttons to suit the entry mode, and then netGetPersonInfo fetches the profile by user ID. When
 * that request succeeds, the parsed Person is stored and initData fills the header and the detail
 * rows. Unless the page was opened from a conversation, netGetUserGroup then asks whether the
 * person is already a contact and adjusts the add-friend button. The click handlers use the stored
 * person to open chat, email, notice, friend-setting or crowd screens, or to send a crowd invite
 * through netInviteContact. All three network methods share one ProDialog that is shown before
 * each request and cancelled in its callbacks.
 */
package com.zenreren.realtime.commumication.contact.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.commumication.contact.bean.Contact;
import com.zenreren.realtime.commumication.contact.bean.Group;
import com.zenreren.realtime.commumication.contact.bean.Person;
import com.zenreren.realtime.commumication.crowd.activities.CrowdSetActivity;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.CircularImageView;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 联系人详细显示页面
 */
public class UserDetailsActivity extends BaseActivity implements View.OnClickListener {
    // 传递的Intent参数用户ID
    public static final String FLAG_USERID = "userID";

    // 传递的Intent参数群组ID
    public static final String FLAG_GROUP_ID = "groupID";

    // 传递的Intent参数群组名称
    public static final String FLAG_GROUP_NAME = "groupName";
    // 传递的Intent参数群组ID
    public static final String FLAG_CROWDID = "crowdID";

    // 传递的Intent参数标识，是否是来自于搜索
    public static final String FLAG_FROM_SEARCH = "fromSearch";

    // 传递的Intent参数标识，是否是来自于群组邀请
    public static final String FLAG_FROM_INVITE = "fromInvite";

    // 传递的Intent参数标识，是否有邀请入群的权限
    public static final String CAN_INVITE = "canInvite";

    // 传递的Intent参数标识 是否是通讯录搜索进来的人员
    public static final String IS_CONTACT = "isContact";

    // 传递的Intent参数标识 是否是搜索邀请入群
    public static final String IS_FROM_SEARCHINVITE = "isFromSearchInvite";

    /**
     * When true, the profile callback skips the group lookup and sets the add-friend button's
     * visibility directly from isContact.
     */
    public static final String FLAG_FROM_CONVER = "fromConver";
    // 传递的Intent参数标识
    public static final String FLAG_FROM_OTHER = "fromOther";

    /**
     * When true, onCreate hides the whole bottom action bar before init runs.
     */
    public static final String FLAG_ISSELF = "isself";
    private View groupView;
    // 请求码
    private final int REQUEST_GROUP_LIST_UPDATE = 0;

    /**
     * Its value 1 is also the result code that onActivityResult treats as "friend added" for
     * REQUEST_FRIEND_LIST_ADD.
     */
    private final int REQUEST_GROUP_LIST_ADD = 1;

    /**
     * Request code for ContactSetActivity started from the add-friend button; onActivityResult
     * acts only on this code.
     */
    private final int REQUEST_FRIEND_LIST_ADD = 2;

    // 是来自于好友聊天
    private boolean isFromChat = false;

    // 是否是来自于搜索结果
    private boolean isFromSearch = false;

    // 是否是来自于群组邀请
    private boolean isFromInvite = false;

    // 是否是来自于会话
    private boolean isFromConver = false;

    // 是否是来自于其它应用
    private boolean isFromOther = false;

    // 是否是联系人
    private boolean isContact = false;

    // 是否有邀请入群的权限
    private boolean canInvite = false;

    // 邀请入群
    private boolean isFromSearchInvite = false;

    // 自己
    private boolean isSelf = false;

    // 群组ID
    private String groupID;

    // 群组ID
    private String crowdID;

    // 群组名称
    private String groupName;

    // 联系人基本信息
    private Person person;

    // 该用户所属群组列表
    private List<Group> groupList;

    // 对话框
    private ProDialog proDialog;

    // UI
    private TextView tvUserName, tvDetails;

    /**
     * Shown only when the gender string is exactly 男 or 女; any other value hides it.
     */
    private ImageView ivGender;

    /**
     * Bottom action bar; init hides it for isFromOther, and onCreate hides it for isSelf.
     */
    private LinearLayout llBottom;

    /**
     * Each button is hidden separately by initData when the person has no QQ or no Weixin value.
     */
    private AutoBgImageView llChatByQQ, llChatByWeChat;

    /**
     * mllContent holds the generated detail rows and is cleared at the start of every initData
     * call; qqWCLayout is hidden only when both QQ and Weixin are empty.
     */
    private LinearLayout mllContent, qqWCLayout;

    /**
     * Avatar view that Glide fills from person.getPhotoPath().
     */
    private CircularImageView ciHead;

    private TextView tvContact;

    /**
     * Used by createItemView, so it must be set before initData can run.
     */
    private LayoutInflater mInflater;

    // Util
    private NetUtils netUtils;

    /**
     * Turns the "Data" JSON of the profile response into a Person.
     */
    private ParseUtil parseUtil;

    /**
     * Set to true once group info is known, either because groupID and groupName were passed in or
     * because the group request succeeded.
     */
    private boolean isGetGroupSuccess = false;

    /**
     * Order matters: the flags must be read before init, because init chooses which buttons to
     * hide from them, and init must bind the views before the network callback calls initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_contacts_details_activity);
        // Created before any request so that createItemView can inflate rows when the response
        // arrives.
        mInflater = LayoutInflater.from(this);
        netUtils = new NetUtils();
        parseUtil = new ParseUtil();

        // Kept only as a local value; the fetched Person supplies the ID that the later requests
        // and actions use.
        String userID = getIntent().getStringExtra(FLAG_USERID);
        groupID = getIntent().getStringExtra(FLAG_GROUP_ID);
        groupName = getIntent().getStringExtra(FLAG_GROUP_NAME);
        // Read with a literal key that has no matching constant, so callers must use the exact
        // string "isFromChat".
        isFromChat = getIntent().getBooleanExtra("isFromChat", false);
        isFromSearch = getIntent().getBooleanExtra(FLAG_FROM_SEARCH, false);
        isFromInvite = getIntent().getBooleanExtra(FLAG_FROM_INVITE, false);
        canInvite = getIntent().getBooleanExtra(CAN_INVITE, false);
        isFromConver = getIntent().getBooleanExtra(FLAG_FROM_CONVER, false);
        isFromOther = getIntent().getBooleanExtra(FLAG_FROM_OTHER, false);
        isContact = getIntent().getBooleanExtra(IS_CONTACT, false);
        isFromSearchInvite = getIntent().getBooleanExtra(IS_FROM_SEARCHINVITE, false);
        crowdID = getIntent().getStringExtra(FLAG_CROWDID);
        isSelf = getIntent().getBooleanExtra(FLAG_ISSELF, false);
        // The bottom bar stays hidden even if init later makes its child buttons visible, because
        // a GONE parent hides its children.
        if (isSelf) {
            findViewById(R.id.llBottom).setVisibility(View.GONE);
        }
        init();
        // A missing or empty user ID closes the page without a request; init has already run, so
        // the views exist during shutdown.
        if (TextUtils.isEmpty(userID))
            finish();
        else
            netGetPersonInfo(userID);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 函数功能描述: 初始化
     */
    private void init() {
        // toolbar is inherited from BaseActivity; the left icon finishes the page through onClick.
        AutoBgImageView ivActionLeft = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft);
        ivActionLeft.setOnClickListener(this);

        TextView titleView = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.real_personal_details);
        this.llBottom = (LinearLayout) findViewById(R.id.llBottom);
        mllContent = (LinearLayout) findViewById(R.id.llContent);
        ciHead = (CircularImageView) findViewById(R.id.ciHead);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        ivGender = (ImageView) findViewById(R.id.ivGender);
        llChatByQQ = (AutoBgImageView) findViewById(R.id.llChatByQQ);
        qqWCLayout = (LinearLayout) findViewById(R.id.qqWCLayout);
        llChatByWeChat = (AutoBgImageView) findViewById(R.id.llChatByWeChat);
        // Starts empty; nothing in this class adds to it.
        groupList = new ArrayList<Group>();
        llChatByWeChat.setOnClickListener(this);
        llChatByQQ.setOnClickListener(this);

        // The branches are checked in priority order, so only one applies: with both fromOther and
        // fromSearch set, only the bottom bar is hidden and the search rules are skipped.
        if (isFromOther) {
            llBottom.setVisibility(View.GONE);
        } else if (isFromSearch) {
            findViewById(R.id.tvSendEmail).setVisibility(View.GONE);
            findViewById(R.id.tvAddCrowd).setVisibility(View.GONE);

            // Searches from the address book hide add-friend here; the visibility may change again
            // after netGetUserGroup returns.
            if (isContact)// 通讯录搜索进来的就彻底隐藏
                findViewById(R.id.tvAddFriend).setVisibility(View.GONE);
            else
                findViewById(R.id.tvAddFriend).setVisibility(View.VISIBLE);
        } else if (isFromInvite) {
            // With invite permission, add-crowd is the only one of these four buttons left shown;
            // without it, the user can still message or email but cannot add.
            if (canInvite) {
                findViewById(R.id.tvSendEmail).setVisibility(View.GONE);
                findViewById(R.id.tvSendMsg).setVisibility(View.GONE);
                findViewById(R.id.tvAddFriend).setVisibility(View.GONE);
                findViewById(R.id.tvAddCrowd).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tvAddFriend).setVisibility(View.GONE);
                findViewById(R.id.tvAddCrowd).setVisibility(View.GONE);
                findViewById(R.id.tvSendEmail).setVisibility(View.VISIBLE);
                findViewById(R.id.tvSendMsg).setVisibility(View.VISIBLE);
            }
        } else {
            // Default entry (none of the flags above set): add-crowd and add-friend are hidden,
            // and the other buttons keep their layout visibility.
            findViewById(R.id.tvAddCrowd).setVisibility(View.GONE);
            findViewById(R.id.tvAddFriend).setVisibility(View.GONE);
        }

        // Listeners are attached whatever the visibility, since a hidden button receives no clicks
        // anyway.
        findViewById(R.id.tvSendMsg).setOnClickListener(this);
        findViewById(R.id.tvSendNotify).setOnClickListener(this);
        findViewById(R.id.tvSendEmail).setOnClickListener(this);
        findViewById(R.id.tvAddFriend).setOnClickListener(this);
        findViewById(R.id.tvAddCrowd).setOnClickListener(this);
    }

    /**
     * Handles only the result from the add-friend screen; the WeChat launch uses request code 0
     * and is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FRIEND_LIST_ADD)// 添加好友成功,返回
        {
            // The result code is compared with REQUEST_GROUP_LIST_ADD (1): a child that finishes
            // with result 1 hides add-friend, while RESULT_CANCELED (0) leaves the button shown.
            if (resultCode == REQUEST_GROUP_LIST_ADD) {
                findViewById(R.id.tvAddFriend).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches on view ID; most branches check that person is non-null because it is set only
     * after netGetPersonInfo succeeds.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivActionBarLeft) {
            finish();
        } else if (id == R.id.llChatByQQ) {
            try {
                // Without a QQ value the user gets a toast; otherwise the QQ number is appended to
                // the URI, so a value 12345 gives "...&uin=12345".
                if (person == null || person.getQQ() == null || "".equals(person.getQQ()) || TextUtils.isEmpty(person.getQQ())) {
                    this.toast(R.string.real_QQ_canot_chat);
                } else {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + person.getQQ();
                    // If no installed app handles this URI scheme, startActivity throws and the
                    // catch shows the "not installed" toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                this.toast(R.string.real_chat_not_install_qq);
            }
        } else if (id == R.id.llChatByWeChat) {
            try {
                // 字符串转换成ComponentName对象
                Intent intent = new Intent();
                // Explicit launcher component; if that package is missing, startActivityForResult
                // throws and the catch shows the "not installed" toast.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                this.toast(R.string.real_chat_not_install_wechat);
            }
        } else if (id == R.id.tvSendMsg) {
            // 发消息
            if (this.person != null) {
                // When the page was opened from a chat, finishing returns to that chat instead of
                // stacking a second one.
                if (!isFromChat) {
                    LgChatActivity.goToChatActivityByContact(this, person.getUserID(), person.getUserName(), person.getPhotoPath(), false, false);
                } else {
                    this.finish();
                }
            }
        } else if (id == R.id.tvSendEmail) {
            // 发邮件
            try {
                if (this.person == null) {
                    toast(R.string.real_need_cloutplamtfor);
                } else {
                    // The target package and activity come from string resources, and the receiver
                    // name and ID are passed as extras "receiverName" and "receiverID".
                    ComponentName cn = new ComponentName(getString(R.string.real_chat_email_package_name), getString(R.string.real_chat_email_activity_name));
                    Bundle bundle = new Bundle();
                    bundle.putString("receiverName", person.getUserName());
                    bundle.putString("receiverID", person.getUserID());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setComponent(cn);
                    startActivity(intent);
                }
            } catch (Exception e) {
                toast(R.string.send_fail_real_need_cloutplamtfor);
            }
        } else if (id == R.id.tvSendNotify) {
            // 发通知
            try {
                if (this.person == null) {
                    toast(R.string.real_need_cloutplamtfor);
                } else {
                    // Same package as the email action but a different activity name, with the
                    // same receiver extras.
                    ComponentName cn = new ComponentName(getString(R.string.real_chat_email_package_name), getString(R.string.real_chat_notic_activity_name));
                    Bundle bundle = new Bundle();
                    bundle.putString("receiverName", person.getUserName());
                    bundle.putString("receiverID", person.getUserID());
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } catch (Exception e) {
                toast(R.string.send_fail_real_need_cloutplamtfor);
            }
        } else if (id == R.id.tvAddFriend) {
            // 添加为好友
            if (this.person == null) {
                toast(R.string.real_need_cloutplamtfor);
                return;
            }
            Intent intent = new Intent();
            // GroupID is sent empty, and the result returns through REQUEST_FRIEND_LIST_ADD so
            // that a success can hide this button.
            intent.setClass(UserDetailsActivity.this,
                    ContactSetActivity.class);
            intent.putExtra("GroupID", "");
            intent.putExtra("ContactID", person.getUserID());
            intent.putExtra("FromUserDetail", true);

            startActivityForResult(intent, REQUEST_FRIEND_LIST_ADD);
        } else if (id == R.id.tvAddCrowd) {
            // 邀请入群
            if (isFromSearchInvite) {
                // Invites reached through search go straight to the invite request using crowdID;
                // other invites open CrowdSetActivity with the contact.
                if (this.person == null) {
                    toast(R.string.real_need_cloutplamtfor);
                } else {
                    // groupID crowdId targetIDs creatorID
                    netInviteContact();
                }
            } else {
                if (this.person == null) {
                    toast(R.string.real_need_cloutplamtfor);
                    return;
                }
                // Only the photo, ID, name and QQ are copied into the Contact passed to
                // CrowdSetActivity.
                Contact contact = new Contact();
                contact.setPhotoPath(this.person.getPhotoPath());
                contact.setUserID(this.person.getUserID());
                contact.setUserName(this.person.getUserName());
                contact.setQQ(person.getQQ());
                Intent intent = new Intent();
                intent.setClass(this, CrowdSetActivity.class);
                intent.putExtra("Contact", contact);
                intent.putExtra("InviteID", contact.getUserID());
                intent.putExtra("FromContact", true);
                startActivity(intent);
            }
        }
    }

    /**
     * 函数功能描述:初始化页面数据
     */
    private void initData() {
        // Clearing first matters because initData can run twice, once after the profile loads and
        // again after the group lookup; without it every detail row would appear twice.
        mllContent.removeAllViews();
        // Without a loaded ID the rows stay empty and the header views keep their layout defaults.
        if (person == null || "".equals(person.getUserID()) || TextUtils.isEmpty(person.getUserID())) {
            // 未获取用户信息
        } else {
            tvUserName.setText(person.getUserName());
            if ("".equals(person.getGender()) || TextUtils.isEmpty(person.getGender())) {
                ivGender.setVisibility(View.GONE);
            } else {
                ivGender.setVisibility(View.VISIBLE);
                // Gender is matched against literal strings, so any other spelling hides the icon.
                if ("男".equals(person.getGender())) {
                    ivGender.setImageResource(R.drawable.real_gender_man_icon);
                } else if ("女".equals(person.getGender())) {
                    ivGender.setImageResource(R.drawable.real_gender_female_icon);
                } else {
                    ivGender.setVisibility(View.GONE);
                }
            }

            // An empty or null signature shows a fixed placeholder sentence.
            if (TextUtils.isEmpty(person.getSign()) || person.getSign() == null) {
                tvDetails.setText("（这家伙很懒，什么都没留下）");
            } else {
                tvDetails.setText(person.getSign());
            }

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.realtime_contact_default_icon);
            options.error(R.drawable.realtime_contact_default_icon);
            // thumbnail(0.1f) first shows a copy at 10% size while the full image loads; the
            // default contact icon is used both while loading and on failure.
            Glide.with(this)
                    .load(person.getPhotoPath())
                    .thumbnail(0.1f)
                    .apply(options)
                    .into(ciHead);
            // userType decides the label of the ID row and whether a class row follows; values
            // outside 0–6 add no ID row. Each case has its own try, so rows added before an
            // exception stay on screen.
            switch (person.getUserType()) {
                case 0: // 教师
                    try {
                        createItemView(R.string.real_contacts_id_teacher,
                                person.getUserID(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1: // 班主任
                    try {
                        createItemView(R.string.real_contacts_teacher_id,
                                person.getUserID(), false);
                        createItemView(R.string.real_crowd_teacher,
                                person.getClassName(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: // 学生
                    try {
                        createItemView(R.string.real_contacts_id,
                                person.getUserID(), false);
                        createItemView(R.string.real_contacts_classic,
                                person.getClassName(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3: // 家长
                    try {
                        createItemView(R.string.real_contacts_teacher_id,
                                person.getUserID(), false);
                        createItemView(R.string.real_contacts_classic,
                                person.getClassName(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4: // 专家
                    try {
                        createItemView(R.string.real_contacts_teacher_id,
                                person.getUserID(), false);
                        // For type 4 the class row is added only when a class name exists.
                        if (!TextUtils.isEmpty(person.getClassName()) && person.getClassName() != null)
                            createItemView(R.string.real_crowd_zhuanjia, person.getClassName(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5: // 管理员
                    try {
                        createItemView(R.string.real_contacts_teacher_id,
                                person.getUserID(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6: // 厂家
                    try {
                        createItemView(R.string.real_contacts_id_teacher,
                                person.getUserID(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // The whole QQ/WeChat area is hidden only when both values are empty; when one is
            // empty, only that button is hidden below.
            if (TextUtils.isEmpty(person.getQQ()) && TextUtils.isEmpty(person.getWeixin())) {
                qqWCLayout.setVisibility(View.GONE);
            } else {
                qqWCLayout.setVisibility(View.VISIBLE);
            }
            // The rows always follow this order: email, QQ, Weixin, telephone, Renren, Weibo.
            // Empty values show the "not set" text, except telephone, which shows "not public".
            if (!TextUtils.isEmpty(person.getEmail())) {
                createItemView(R.string.real_contacts_email, person.getEmail(),
                        false);
            } else {
                createItemView(R.string.real_contacts_email, getString(R.string.real_has_not_set), false);
            }

            if (!TextUtils.isEmpty(person.getQQ())) {
                createItemView(R.string.real_contacts_qq, person.getQQ(),
                        false);
            } else {
                // Hides only the QQ button, so a person with Weixin but no QQ still shows the area
                // with one button.
                llChatByQQ.setVisibility(View.GONE);
                createItemView(R.string.real_contacts_qq, getString(R.string.real_has_not_set), false);
            }

            if (!TextUtils.isEmpty(person.getWeixin())) {
                createItemView(R.string.real_contacts_weixin, person.getWeixin(),
                        false);
            } else {
                llChatByWeChat.setVisibility(View.GONE);
                createItemView(R.string.real_contacts_weixin, getString(R.string.real_has_not_set), false);
            }
            if (!TextUtils.isEmpty(person.getTelephone())) {
                createItemView(R.string.real_contacts_telephone,
                        person.getTelephone(), false);
            } else {
                createItemView(R.string.real_contacts_telephone, getString(R.string.real_not_public), false);
            }
            if (!TextUtils.isEmpty(person.getRenren())) {
                createItemView(R.string.real_contacts_renren, person.getRenren(),
                        false);
            } else {
                createItemView(R.string.real_contacts_renren, getString(R.string.real_has_not_set), false);
            }
            if (!TextUtils.isEmpty(person.getWeibo())) {
                createItemView(R.string.real_contacts_weibo, person.getWeibo(),
                        false);
            } else {
                createItemView(R.string.real_contacts_weibo, getString(R.string.real_has_not_set), false);
            }

        }
    }

    /**
     * 函数功能描述: 根据属性生成具体的item内容
     *
     * @param resId   描述
     * @param content 内容
     * @param arrow   是否显示箭头
     * @return 生成的item
     */
    private View createItemView(int resId, final String content, boolean arrow) {
        // Inflated with a null parent, so the item root's layout params are dropped and addView
        // gives it default LinearLayout params.
        View view = mInflater.inflate(R.layout.real_contacts_details_item,
                null);
        TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);

        tvDesc.setText(resId);
        tvContent.setText(content);
        if (arrow) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }

        // Rows appear in call order; the callers here ignore the returned view.
        mllContent.addView(view);
        return view;
    }

    /**
     * 函数功能描述:调用接口查询用户的相关信息
     *
     * @param userID 用户ID
     */
    private void netGetPersonInfo(String userID) {
        // The dialog is created once and reused by all three requests.
        if (proDialog == null) {
            proDialog = ProDialog.show(UserDetailsActivity.this);
        } else {
            proDialog.show();
        }
        // The user ID is appended to the query string without encoding.
        String url = ChatManager.getInstance().getConverAddress()
                + "contact/getUserDetailByUserID?userID=" + userID;
        netUtils.get(url, null, UserDetailsActivity.this, false,
                new NetUtils.SimpleNetCallBack() {
                    @Override
                    public void success(String response) {
                        Log.i("laotaitai", "success:  = " + response);
                        // Skips UI work when the page is already closing, so a late response does
                        // not touch views that are going away.
                        if (isFinishing())
                            return;
                        super.success(response);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        try {
                            // Success needs status 1; any other status, a missing field or a parse
                            // exception falls through to the generic failure toast below.
                            JsonObject object = netUtils.getResult(response).getAsJsonObject();

                            int error = object.get("status").getAsInt();
                            if (error == 1) {

                                // The "Data" element is turned back into a JSON string and parsed
                                // into Person, replacing any previous value.
                                person = parseUtil.jsonToObject(
                                        object.get("Data").toString(),
                                        Person.class);
                                initData();
                                // Outside a conversation, a groupID and groupName passed by the
                                // caller make the group request unnecessary; inside a
                                // conversation, only the add-friend button is adjusted.
                                if (!isFromConver) {
                                    if (!TextUtils.isEmpty(groupID) && !TextUtils.isEmpty(groupName)) {
                                        isGetGroupSuccess = true;
                                    } else {
                                        netGetUserGroup(person.getUserID());
                                    }
                                } else {
                                    if (isContact) {
                                        findViewById(R.id.tvAddFriend).setVisibility(View.GONE);
                                    } else {
                                        findViewById(R.id.tvAddFriend).setVisibility(View.VISIBLE);
                                    }
                                }
                                // Returning here skips the failure toast after a successful load.
                                return;
                            }
                        } catch (Exception e) {

                        }
                        toast(R.string.real_need_cloutplamtfor);
                    }

                    @Override
                    public void fail(int error) {
                        if (isFinishing())
                            return;
                        super.fail(error);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        // Error 100 shows the no-network toast, 101 the timeout toast, and any
                        // other code the generic one; the same mapping is used by the other two
                        // requests.
                        if (error == 100)
                            toast(R.string.real_network_no_network);
                        else if (error == 101)
                            toast(R.string.real_network_timeout);
                        else
                            toast(R.string.real_need_cloutplamtfor);
                    }
                });
    }

    /**
     * 函数功能描述:获取用户所属的群组列表
     *
     * @param contactID 联系人ID
     */
    private void netGetUserGroup(String contactID) {
        if (proDialog == null) {
            proDialog = ProDialog.show(UserDetailsActivity.this);
        } else {
            proDialog.show();
        }

        // Only the current user's ID is lowercased; the target ID is sent as it was received.
        String userID = ChatManager.getInstance().getUserID().toLowerCase();
        String url = ChatManager.getInstance().getConverAddress()
                + "contact/getUserIsContactAndContactGroupInfo?userID=" + userID
                + "&targetUserID=" + contactID;
        netUtils.get(url, null, UserDetailsActivity.this, false,
                new NetUtils.SimpleNetCallBack() {
                    @Override
                    public void success(String response) {
                        if (isFinishing())
                            return;
                        super.success(response);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        try {
                            JsonObject object = netUtils.getResult(response).getAsJsonObject();
                            int status = object.get("status").getAsInt();
                            if (status != 1) {
                                toast(R.string.real_need_cloutplamtfor);
                                return;
                            } else {
                                // IsContact 0 means not yet a contact: the add-friend button is
                                // changed only for search entry. Any other value stores the group
                                // ID and the decoded group name, hides add-friend and redraws the
                                // rows.
                                int IsContact = object.get("IsContact")
                                        .getAsInt();
                                if (IsContact == 0) {
                                    if (isFromSearch)
                                        if (isContact)
                                            findViewById(R.id.tvAddFriend).setVisibility(View.GONE);
                                        else
                                            findViewById(R.id.tvAddFriend).setVisibility(View.VISIBLE);
                                } else {
                                    // 获取到返回值
                                    groupID = object.get("GroupID")
                                            .getAsString();
                                    groupName = NetUtils
                                            .decode(object.get("GroupName")
                                                    .getAsString());
                                    findViewById(R.id.tvAddFriend).setVisibility(View.GONE);
                                    initData();
                                }
                                // Reached in both branches, so a person who is not a contact still
                                // counts as group info fetched.
                                isGetGroupSuccess = true;
                            }
                            // Both success branches end here; only an exception reaches the toast
                            // below.
                            return;
                        } catch (Exception e) {
                        }
                        toast(R.string.real_need_cloutplamtfor);
                    }

                    @Override
                    public void fail(int error) {
                        if (isFinishing())
                            return;
                        super.fail(error);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        if (error == 100)
                            toast(R.string.real_network_no_network);
                        else if (error == 101)
                            toast(R.string.real_network_timeout);
                        else
                            toast(R.string.real_need_cloutplamtfor);
                    }
                });
    }

    /**
     * Needs person to be non-null because its user ID becomes the invite target; the click handler
     * checks this before calling.
     */
    public void netInviteContact() {// 邀请加入本群
        if (proDialog == null) {
            proDialog = ProDialog.show(UserDetailsActivity.this);
        } else {
            proDialog.show();
        }
        ChatManager cm = ChatManager.getInstance();
        String url = cm.getConverAddress() + "friendgroup/inviteFriendGroup";
        // Values line up with the keys by position: crowdID goes to groupID, the person's ID to
        // targetIDs and the current user's ID to creatorID.
        String[] params = {crowdID, person.getUserID(), ChatManager.getInstance().getUserID()};
        RequestParams pm = netUtils.getParams(new String[]{"groupID", "targetIDs", "creatorID"}, params);
        // Sent through the same get helper as the other requests, this time with parameters
        // instead of a built query string.
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                if (UserDetailsActivity.this.isFinishing()) return;
                super.success(response);

                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    JsonObject obj = netUtils.getResult(response)
                            .getAsJsonObject();
                    int status = obj.get("status").getAsInt();
                    // Status 1 shows the "invite sent" message; any other status or a parse
                    // exception shows the invite-failure toast.
                    if (status == 1) {
                        toast("已发送入群邀请");
                    } else {
                        toast(R.string.real_crowd_member_invite_fail);
                    }
                    return;
                } catch (Exception e) {
                }
                toast(R.string.real_crowd_member_invite_fail);
            }

            @Override
            public void fail(int error) {
                if (UserDetailsActivity.this.isFinishing()) return;
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Unlike the other two requests, unknown error codes here show the invite-failure
                // message instead of the generic one.
                if (error == 100) {
                    toast(R.string.real_network_no_network);
                } else if (error == 101) {
                    toast(R.string.real_network_timeout);
                } else {
                    toast(R.string.real_crowd_member_invite_fail);
                }
            }
        });
    }
}
