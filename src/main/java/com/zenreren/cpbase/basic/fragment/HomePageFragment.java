/*
 * Home tab showing a greeting, school and group, and the last login time and IP, all read from the
 * static CurrentUser fields. Views are found once in onCreateView and their text is refreshed in
 * every onResume, so changes to CurrentUser show when the tab returns.
 */
package com.zenreren.cpbase.basic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;

/**
 * MainActivity 的首页标签：当前用户的问候、学校班级与上次登录信息
 */
public class HomePageFragment extends Fragment {

    private TextView tvGreeting;
    private TextView tvSchool;
    private TextView tvLastLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        tvGreeting = (TextView) view.findViewById(R.id.tv_homepage_greeting);
        tvSchool = (TextView) view.findViewById(R.id.tv_homepage_school);
        tvLastLogin = (TextView) view.findViewById(R.id.tv_homepage_last_login);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty user name becomes "", so the greeting does not print "null".
        tvGreeting.setText(getString(R.string.homepage_greeting,
                TextUtils.isEmpty(CurrentUser.UserName) ? "" : CurrentUser.UserName));
        // School and group are joined by a space only when a group exists; school "A" with group
        // "B" gives "A B".
        tvSchool.setText((CurrentUser.SchoolName == null ? "" : CurrentUser.SchoolName)
                + (TextUtils.isEmpty(CurrentUser.GroupName) ? "" : " " + CurrentUser.GroupName));
        // The last-login line is hidden without a previous login time; a missing IP shows as
        // empty.
        if (TextUtils.isEmpty(CurrentUser.PreLoginTime)) {
            tvLastLogin.setVisibility(View.GONE);
        } else {
            tvLastLogin.setVisibility(View.VISIBLE);
            tvLastLogin.setText(getString(R.string.homepage_last_login, CurrentUser.PreLoginTime,
                    CurrentUser.PreLoginIP == null ? "" : CurrentUser.PreLoginIP));
        }
    }
}
