/*
 * Shows a member center whose header and menu reflect whether UserManager reports a logged-in
 * user. The account row opens LoginActivity for result when logged out, and
 * InputMobileNumberActivity with type 3 when logged in. A RESULT_OK return from login or a
 * confirmed logout switches the header between showLoggedInState and showLoggedOutState. The other
 * rows open the order list or an about page in CommonWebActivity.
 */
package com.privelio.client.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.ui.base.LeBaseActivity;
import com.privelio.client.util.storage.UserManager;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.common.util.DialogUtil;

/**
 * 会员中心
 */
public class MemberCenterActivity extends LeBaseActivity implements View.OnClickListener {

    @Bind(R.id.ll_account)
    LinearLayout llAccount;
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_set_password)
    TextView tvSetPassword;
    @Bind(R.id.tv_my_order)
    TextView tvMyOrder;
    @Bind(R.id.tv_about_us)
    TextView tvAboutUs;
    @Bind(R.id.tv_share_privelio)
    TextView tvSharePrivelio;
    @Bind(R.id.tv_login_out)
    TextView tvLoginOut;

    /**
     * Request code for LoginActivity; onActivityResult matches it to know the result came from
     * login.
     */
    private static final int requestCodeLogin = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        ButterKnife.bind(this);
        initToolBar(true);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The login state is read once at creation; later changes reach the screen only through
        // onActivityResult and the logout dialog.
        if (UserManager.isLogin(this)) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
        llAccount.setOnClickListener(this);
        tvMyOrder.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvSharePrivelio.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
    }

    /**
     * Hides the order and logout entries so neither can be tapped without a user.
     */
    private void showLoggedOutState() {
        tvAccount.setText(R.string.member_not_logging_in);
        tvSetPassword.setText(R.string.member_click_to_login);
        tvMyOrder.setVisibility(View.GONE);
        tvLoginOut.setVisibility(View.GONE);
    }

    /**
     * The header shows the name UserManager stored at login.
     */
    private void showLoggedInState() {
        tvAccount.setText(UserManager.getUserName(this));
        tvSetPassword.setText(R.string.member_click_to_set_password);
        tvMyOrder.setVisibility(View.VISIBLE);
        tvLoginOut.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_account:
                // Checked at click time, so it reflects logouts done on this screen.
                if (UserManager.isLogin(this)) {
                    Intent intent = new Intent(this, InputMobileNumberActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), requestCodeLogin);
                }
                break;
            case R.id.tv_my_order:
                startActivity(new Intent(this, OrderListActivity.class));
                break;
            case R.id.tv_about_us:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("url", "http://site.example/about/our");
                startActivity(intent);
                break;
            case R.id.tv_login_out:
                // Cancel gets a null listener and just closes the dialog; only the confirm button
                // clears the stored user info and resets the view.
                DialogUtil.showMessageDialog(MemberCenterActivity.this, R.string.member_login_out,
                        R.string.member_login_out_warn, R.string.cancel, R.string.ok, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UserManager.clearUserInfo(MemberCenterActivity.this);
                                showLoggedOutState();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoginActivity returns RESULT_OK only after a successful login, so only then does the
        // header switch to the logged-in state. super is reached only for RESULT_OK results.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodeLogin) {
                showLoggedInState();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
