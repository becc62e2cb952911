/*
 * search trims the typed key, hides the keyboard, picks the tab fragment from the launching
 * intent's extras and puts it into R.id.content with the key as arguments. Results of screens
 * started from here arrive in onActivityResult, which collects deleted notice IDs in mResultData,
 * and finish hands that intent to setResult. RefreshTitlsCount, part of the callback interface,
 * appends a number to the title.
 */
package com.zenreren.cpbase.notice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.email.fragment.EmailReceiveTabFragment;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.notice.fragment.NoticeReceiveTabFragment;
import com.zenreren.cpbase.notice.fragment.NoticeTempTabFragment;
import com.zenreren.cpbase.questionnaire.fragment.NaireJoinTabFragment;
import com.zenreren.cpbase.questionnaire.fragment.NairePersonalTabFragment;
import com.zenreren.cpbase.questionnaire.fragment.NaireSendTabFragment;
import com.zenreren.cpbase.questionnaire.fragment.NaireSharedTabFragment;

/**
 * Search by key in one of the lists: received notices (no extra), received mail (extra
 * "Email"), joined or published surveys (extra "naire": 0 joined, 1 published), personal or
 * shared questionnaires (extra "naireShare": 0 personal, 1 shared). The list's own tab fragment
 * is shown with the arguments openType = 1 and searchKey = the typed key. Going back returns
 * 515 so the caller refreshes its lists (with the "noticeIDs" a detail screen reported deleted).
 */
public class NoticeSearchActivity extends BaseComActivity implements NoticeTempTabFragment.FragmentCallBack {

    private EditText mSearchEditText;
    private TextView mTitleText;
    /**
     * Stays null until a returning screen carries noticeIDs, so a search that deletes nothing
     * finishes with a null data intent.
     */
    private Intent mResultData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_search_activity);
        initView();
    }

    private void initView() {
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        mTitleText = (TextView) findViewById(R.id.titleText);
        mSearchEditText = (EditText) findViewById(R.id.searchEditText);
        TextView searchText = (TextView) findViewById(R.id.searchText);
        mTitleText.setText(R.string.notice_search_title);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon takes the same path as the hardware back key.
                onBackPressed();
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null when the keyboard's search action fires, hence the null check;
                // Enter counts only on its down event, so one press searches once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String key = mSearchEditText.getText().toString().trim();
        // An empty or all-blank key only shows a hint and leaves the current results in place.
        if (key.length() == 0) {
            toast(R.string.notice_search_input_key);
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is hidden only when the manager
        // exists.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        }
        // Each search builds a fresh fragment, so the previous result list is discarded rather
        // than filtered again.
        Fragment fragment = createListFragment();
        Bundle args = new Bundle();
        args.putInt("openType", 1);
        args.putString("searchKey", key);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the replace go through after the state is saved, at the
        // cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }

    private Fragment createListFragment() {
        Intent intent = getIntent();
        // Extras are checked in this order, so an intent with both Email and naire opens the mail
        // list.
        if (intent.hasExtra("Email")) {
            return new EmailReceiveTabFragment();
        } else if (intent.hasExtra("naire")) {
            // getIntExtra defaults to 0, so any value other than 1, or none, picks the joined
            // list; naire = 2 opens NaireJoinTabFragment.
            if (intent.getIntExtra("naire", 0) == 1) {
                return new NaireSendTabFragment();
            }
            return new NaireJoinTabFragment();
        } else if (intent.hasExtra("naireShare")) {
            if (intent.getIntExtra("naireShare", 0) == 1) {
                return new NaireSharedTabFragment();
            }
            return new NairePersonalTabFragment();
        }
        return new NoticeReceiveTabFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen that deleted notices names them; the caller drops them from its lists.
        if (data != null && data.hasExtra("noticeIDs")) {
            // The IDs are "|"-separated, so earlier ones are kept in front of the new ones.
            if (mResultData != null) {
                data.putExtra("noticeIDs", mResultData.getStringExtra("noticeIDs") + "|" + data.getStringExtra("noticeIDs"));
            }
            // requestCode and resultCode are not checked, so any returning screen with noticeIDs
            // counts; the newest intent replaces the kept one.
            mResultData = data;
        }
    }

    @Override
    public void finish() {
        // setResult must come before super.finish for the caller to receive it; the code is the
        // same whether or not anything was deleted.
        setResult(NoticeGlobal.RESULT_CODE_SEARCH, mResultData);
        super.finish();
    }

    @Override
    public void callback1(Object obj) {
        // Drafts are not searched here.
    }

    @Override
    public void numCallback(boolean bool) {
    }

    @Override
    public void RefreshTitlsCount(int num) {
        // With num 3 the title reads the search title followed by •3.
        mTitleText.setText(getString(R.string.notice_search_title) + "•" + num);
    }
}
