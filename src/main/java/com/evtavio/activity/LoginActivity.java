/*
 * Login screen that hands the typed user id and password to LoginPresenter. It implements
 * LogincallBack: onErrorLogin shows the message as a toast. onSucLogin opens MainActivity and
 * finishes this screen, so going back does not return to the login screen. The register link opens
 * RegisterActivity on top of this screen.
 */
package com.evtavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.bean.UserInfo;
import com.evtavio.interf.CallBack;
import com.evtavio.presenter.LoginPresenter;
import com.evtavio.utils.ToastUtil;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity implements CallBack.LogincallBack {
    private EditText etUserId;
    private EditText etPassword;
    private Button loginBtn;
    private TextView registerBtn;
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The activity is passed as both constructor arguments; it is also the LogincallBack
        // implementation.
        loginPresenter = new LoginPresenter(this, this);
        initview();
    }

    private void initview() {
        ((TextView) findViewById(R.id.titie)).setText("登录");
        etUserId = (EditText) findViewById(R.id.login_userid);
        etPassword = (EditText) findViewById(R.id.login_password);
        loginBtn = (Button) findViewById(R.id.login_btn);
        registerBtn = (TextView) findViewById(R.id.login_register);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on; this screen does not trim it or check for empty
                // fields.
                loginPresenter.login(etUserId.getText().toString(), etPassword.getText().toString());
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    public void onErrorLogin(String str) {
        ToastUtil.showToast(str);
    }

    @Override
    public void onSucLogin(UserInfo userInfo, int type) {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing removes the login screen from the back stack.
        finish();
    }
}
