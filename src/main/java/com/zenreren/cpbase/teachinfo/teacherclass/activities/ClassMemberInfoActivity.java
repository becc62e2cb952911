/*
 * Shows the profile of one class member whose ID arrives in the launching intent's "UserID" extra.
 * onCreate binds the views and reads the server base address. Only when the ID, the current token
 * and the address are all non-empty does it start getUserInfo. That request shows a progress
 * dialog, and its success callback hands the bean to getUserInfoDataParse, which stores it in
 * person and calls initData to fill the header and append one row per field through
 * createItemView. The person field is shared with the chat buttons, which only show a toast until
 * a response with error code 0 has set it.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.teacherclass.api.TeacherClassLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ClassMemberInfoBean;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.CircularImageView;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

/**
 * Also acts as the click listener for the toolbar's left icon, which is registered through
 * setLeftEvent in onCreate.
 */
public class ClassMemberInfoActivity extends BaseActivity implements View.OnClickListener {
    private ProDialog proDialog;
    @BindView(R.id.ciHead_classmember)
    CircularImageView ciHeadClassmember;
    @BindView(R.id.tvUserName_classmember)
    TextView tvUserNameClassmember;
    @BindView(R.id.ivGender_classmember)
    ImageView ivGenderClassmember;
    @BindView(R.id.tvDetails_classmember)
    TextView tvDetailsClassmember;
    @BindView(R.id.llContent_classmember)
    LinearLayout llContentClassmember;
    @BindView(R.id.llChatByQQ_classmember)
    AutoBgImageView llChatByQQClassmember;
    @BindView(R.id.llChatByWeChat_classmember)
    AutoBgImageView llChatByWeChatClassmember;
    @BindView(R.id.setSV_classmember)
    ScrollView setSVClassmember;
    @BindView(R.id.setLinearLayout_classmember)
    LinearLayout setLinearLayoutClassmember;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.tv_chaticon)
    TextView tvChaticon;

    private String address;
    private Unbinder unbinder;
    /**
     * Holds the member-info request so onDestroy can cancel it with one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String userId;
    /**
     * Null until a response with error code 0 arrives, and the chat click handler checks for that
     * null case.
     */
    private ClassMemberInfoBean.DataBean person;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmember_info);
        // Binding must come before any view field is touched; the returned Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        /**
         * 获取传递过来的ID
         */
        Intent intent = getIntent();
        userId = intent.getStringExtra("UserID");
        initToolBar();
        AddressOperater addressOperater = new AddressOperater(this);
        address = addressOperater.getBaseAddress();
        /**
         * 设置头部返回
         */
        setLeftEvent(this);

        // If any of the three values is missing, the request is skipped and the page stays empty
        // apart from the toast.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(CurrentUser.Token)&& !TextUtils.isEmpty(address)) {
            getUserInfo(CurrentUser.Token, userId);
        } else {
            toast("传递参数有误，初始化失败");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops the subscription, so its callbacks do not run after the views are
        // unbound below.
        disposables.dispose();
        dismissProcessDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initToolBar() {
        setCenterTitle("个人详情");
    }

    /**
     * Handles taps on both chat buttons; the binding class routes each of them here.
     */
    @OnClick({R.id.llChatByQQ_classmember, R.id.llChatByWeChat_classmember})
    public void bottomOnClick(View view) {
        switch (view.getId()) {
            case R.id.llChatByQQ_classmember: {
                try {
                    // person is still null when the tap comes before the profile loads or after a
                    // failed load.
                    if (person == null || TextUtils.isEmpty(person.getQQ())) {
                        toast(R.string.real_QQ_canot_chat);
                    } else {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin="
                                + person.getQQ();
                        // If no installed app handles this URI scheme, startActivity throws and
                        // the catch below shows the not-installed toast.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } catch (Exception e) {
                    toast(R.string.real_chat_not_install_qq);
                }

            }
            break;
            case R.id.llChatByWeChat_classmember: {
                try {
                    Intent intent = new Intent();
                    // Opens the app's launcher screen by explicit component; when that package is
                    // absent the start call throws and the catch shows the not-installed toast.
                    ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivityForResult(intent, 0);
                } catch (Exception e2) {
                    toast(R.string.real_chat_not_install_wechat);
                }
            }
            break;
        }
    }

    /**
     * 显示加载进度框
     */
    private void showProcessDialog() {
        // The dialog is created on the first call and reused on later ones.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * 隐藏加载进度框
     */
    private void dismissProcessDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, so both callbacks
        // and onDestroy can call it.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    private void getUserInfo(String token, String userId) {

        showProcessDialog();
        // A new Retrofit and loader are built on each call from the base address read in onCreate.
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        // The user ID goes to NetParamsUtils as a one-element array, and the returned Disposable
        // is kept so onDestroy can cancel it.
        disposables.add(teacherClassLoader.getClassMemberInfo(token, NetParamsUtils.getRequestPm(new String[]{userId}))
                .subscribe(new Consumer<ClassMemberInfoBean>() {
                    @Override
                    public void accept(ClassMemberInfoBean classMemberInfoBean) throws Exception {
                        dismissProcessDialog();
                        getUserInfoDataParse(classMemberInfoBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the dialog is closed; person stays null and no message
                        // is shown.
                        dismissProcessDialog();

                    }
                }));
    }

    private void getUserInfoDataParse(ClassMemberInfoBean bean) {
        if (bean != null) {
            // Decoding runs before the error field is parsed, so the check and the display both
            // see the bean after that pass.
            ClassURLDecoderUtil.decode(bean, "utf-8");
            int errorCode = StringUtils.safeStringToInt(bean.getError());
            // Only error code 0 fills the page; any other code leaves it blank with no message.
            if (errorCode == 0) {
                person = bean.getData();
                initData();
            }
        }
    }

    private void initData() {
        // Clears the rows from any earlier call so that a repeated load does not duplicate them.
        llContentClassmember.removeAllViews();
        // A member with no user ID shows nothing beyond the cleared list.
        if (!(person == null || TextUtils.isEmpty(person.getUserID()))) {
            tvUserNameClassmember.setText(person.getUserName());
            // Only the values 男 and 女 show an icon; an empty or any other value hides it.
            if (!"".equals(person.getGender())
                    && !TextUtils.isEmpty(person.getGender())) {
                ivGenderClassmember.setVisibility(View.VISIBLE);
                if ("男".equals(person.getGender())) {
                    ivGenderClassmember
                            .setImageResource(R.drawable.real_gender_man_icon);
                } else if ("女".equals(person.getGender())) {
                    ivGenderClassmember
                            .setImageResource(R.drawable.real_gender_female_icon);
                } else {
                    ivGenderClassmember.setVisibility(View.GONE);
                }
            } else {
                ivGenderClassmember.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(person.getSign())
                    && person.getSign() != null) {
                tvDetailsClassmember.setText(person.getSign());
            } else {
                // Fallback text used when the member has no signature.
                tvDetailsClassmember.setText("（这家伙很懒，什么都没留下）");
            }
            final RequestOptions options = new RequestOptions();
            // The default head image is shown both while the photo loads and when the load fails.
            options.placeholder(R.drawable.default_head);
            options.error(R.drawable.default_head);
            Glide.with(this)
                    .load(person.getPhotoPath())
                    .apply(options)
                    .into(ciHeadClassmember);

            // The user type decides which identity rows are listed
            int userType = StringUtils.safeStringToInt(person.getUserType());
            // Each case adds an ID row under a type-specific label and, for some types, a group
            // row. A type outside 0 to 6 adds no identity rows and goes straight to the contact
            // rows. Each case catches its own exception, so a failure there still lets the contact
            // rows below be added.
            switch (userType) {
                case 0:
                    try {
                        createItemView(R.string.real_contacts_id_teacher,
                                person.getUserID(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        createItemView(R.string.real_contacts_teacher_id,
                                person.getUserID(), false);
                        createItemView(R.string.real_crowd_teacher,
                                person.getGroupName(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        createItemView(R.string.real_contacts_id,
                                person.getUserID(), false);
                        // Grade and group are joined with '>'; for example, grade "Grade 7" and
                        // group "Class 2" give "Grade 7>Class 2".
                        createItemView(R.string.real_contacts_classic, person
                                .getGradeName()
                                + ">"
                                + person
                                .getGroupName(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        createItemView(R.string.real_contacts_teacher_id,
                                person.getUserID(), false);
                        createItemView(R.string.real_contacts_classic,
                                person.getGradeName() + ">"
                                        + person.getGroupName(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        createItemView(R.string.real_contacts_teacher_id,
                                person.getUserID(), false);
                        // Type 4 adds the group row only when a group name is present.
                        if (!TextUtils.isEmpty(person.getGroupName())) {
                            createItemView(R.string.real_crowd_zhuanjia,
                                    person.getGroupName(), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        createItemView(R.string.real_contacts_teacher_id,
                                person.getUserID(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try {
                        createItemView(R.string.real_contacts_id_teacher,
                                person.getUserID(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            // Every contact field adds a row, with a placeholder string when the value is empty,
            // so the order is fixed: email, QQ, Weixin, telephone, Renren, Weibo.
            if (!TextUtils.isEmpty(person.getEmail())) {
                createItemView(R.string.real_contacts_email,
                        person.getEmail(), false);
            } else {
                createItemView(R.string.real_contacts_email,
                        getString(R.string.real_has_not_set), false);

            }
            if (!TextUtils.isEmpty(person.getQQ())) {
                createItemView(R.string.real_contacts_qq, person.getQQ(), false);
            } else {
                createItemView(R.string.real_contacts_qq,
                        getString(R.string.real_has_not_set), false);
                // Without a QQ number, the QQ chat button is hidden.
                llChatByQQClassmember.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(person.getWeixin())) {
                createItemView(R.string.real_contacts_weixin,
                        person.getWeixin(), false);
            } else {
                createItemView(R.string.real_contacts_weixin,
                        getString(R.string.real_has_not_set), false);
                llChatByWeChatClassmember.setVisibility(View.GONE);
                // isShown is false once the QQ branch above has hidden its button, so the chat
                // label is hidden only when both chat buttons are gone.
                if (!llChatByQQClassmember.isShown())
                    tvChaticon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(person.getTelephone())) {
                createItemView(R.string.real_contacts_telephone,
                        person.getTelephone(), false);
            } else {
                // An empty telephone shows the not-public string instead of the not-set string
                // used by the other rows.
                createItemView(R.string.real_contacts_telephone,
                        getString(R.string.real_not_public), false);
            }
            if (!TextUtils.isEmpty(person.getRenren())) {
                createItemView(R.string.real_contacts_renren,
                        person.getRenren(), false);
            } else {
                createItemView(R.string.real_contacts_renren,
                        getString(R.string.real_has_not_set), false);
            }
            if (!TextUtils.isEmpty(person.getWeibo())) {
                createItemView(R.string.real_contacts_weibo,
                        person.getWeibo(), false);
            } else {
                createItemView(R.string.real_contacts_weibo,
                        getString(R.string.real_has_not_set), false);
            }

        }

    }

    /**
     * Inflates one label/value row, appends it to llContentClassmember and returns it, so rows
     * appear in the order of the calls. resId is the string resource for the label, and next
     * controls the trailing arrow.
     */
    private View createItemView(int resId, String content, boolean next) {

        // The row is inflated with a null parent; addView at the end attaches it with the
        // container's default layout parameters.
        View view = View.inflate(this, R.layout.real_contacts_details_item,
                null);
        TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
        tvDesc.setText(resId);
        tvContent.setText(content);
        if (next) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
        llContentClassmember.addView(view);
        return view;
    }


    @Override
    public void onClick(View view) {
        // Only the toolbar's left icon is handled, and it closes the page; any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            default:
                break;
        }
    }

}
