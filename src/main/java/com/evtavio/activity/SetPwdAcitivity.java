/*
 * Lets the signed-in user change their password. The user ID field is filled from the shared
 * MyApplication.myUser and locked. The button first checks that both password fields are filled
 * and that the old one matches the cached password, then calls SetPassword, which sends the change
 * through the Retrofit API asynchronously. If the reply's Result is 1, the cached user's password
 * is replaced and a dialog closes the screen once confirmed; any other outcome shows a failure
 * toast. The nested MyAsyncTask is a second request path over HttpURLConnection: it reads the raw
 * body, maps it to 1, 0 or null, and acts on that in onPostExecute.
 */
package com.evtavio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.R;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.ResultUpercase;
import com.evtavio.http.retrofit.AppClient;
import com.evtavio.http.retrofit.ResponseInfoApi;
import com.evtavio.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 设置密码界面
 *
 */
public class SetPwdAcitivity extends BaseActivity {
    /**
     * Created in initview on the UI thread.
     */
    private Handler handler;
    private ImageView icon_back;
    private EditText etUID;
    private EditText etPW;
    private EditText etOldPw;
    private Button btn;
    /**
     * Set when the button is pressed; MyAsyncTask.onPostExecute reads it to update the cached user
     * after a successful reply.
     */
    private String newPW;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd_acitivity);
        initview();
    }

    private void initview() {
        TextView title = (TextView) findViewById(R.id.titie);
        title.setText("设置密码");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handler = new Handler();
        etUID = (EditText) findViewById(R.id.yksettingpasswordUserID);
        // When no user is cached, the ID field stays empty.
        if(MyApplication.myUser!=null) {
            etUID.setText(MyApplication.myUser.getUserID());
        }
        // Disabled and unfocusable, so the ID that is sent is always the cached user's and never
        // typed input.
        etUID.setEnabled(false);
        etUID.setFocusable(false);
        etPW = (EditText) findViewById(R.id.yksettingpasswordPW);
        etOldPw = (EditText)findViewById(R.id.yksettingpasswordPW_old);
        btn = (Button) findViewById(R.id.yksettingpasswordBT);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats null and zero-length text as empty; if either the new
                // or the old password field is empty, the "password cannot be empty" toast is
                // shown.
                if(!TextUtils.isEmpty(etPW.getText())&&!etPW.getText().equals("")
                        &&!TextUtils.isEmpty(etOldPw.getText())){

                    // The old password is compared locally with the cached user's password rather
                    // than by the server; a mismatch shows the toast asking for the correct old
                    // password.
                    if(!etOldPw.getText().equals("")&&etOldPw.getText().toString().equals(MyApplication.myUser.getPassword())) {
                        newPW = etPW.getText().toString();
                        // This URL is only logged; the request itself is sent by SetPassword with
                        // the same method name and user ID.
                        String url = "http://www.school.example/API/MobileAPI.aspx?method=SetUserPassword&UserID="
                                + etUID.getText();
                        Log.e("setpwd", url);
                        SetPassword(etUID.getText().toString(), newPW);
                    }else{
                        Toast.makeText(SetPwdAcitivity.this,"请正确填写原密码",Toast.LENGTH_LONG).show();
                    }

                }else{
                    Toast.makeText(SetPwdAcitivity.this,"密码不能为空",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 会话Asynctask类
     */
    class MyAsyncTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {

            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10 * 1000);
                connection.setRequestMethod("POST");
                connection.connect();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    InputStreamReader isReader = new InputStreamReader(is);
                    // Lines are appended with no separator, so a body split across lines is
                    // compared with its line breaks removed.
                    BufferedReader reader = new BufferedReader(isReader, 16 * 1024);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (sb.toString().equals("{\"Result\":1}")||sb.equals("{\"Result\":1}")) {

                        return 1;
                    } else {
                        return 0;
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {


            if (result != null) {
                if (result == 1) {
                    MyApplication.myUser.setPassword(newPW);
                    Toast.makeText(SetPwdAcitivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SetPwdAcitivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                if (result == 0) {
                    Toast.makeText(SetPwdAcitivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a ResponseInfoApi from the shared AppClient Retrofit instance and enqueues the
     * SetUserPassword call, so the button handler returns at once.
     */
    private void SetPassword(String userID,String Password){
        Retrofit retrofit = AppClient.retrofit();
        ResponseInfoApi responseInfoApi =retrofit.create(ResponseInfoApi.class);

        Call<ResultUpercase> resultINfoCall = responseInfoApi.SetPassword("SetUserPassword",userID,Password);
        resultINfoCall.enqueue(new Callback<ResultUpercase>() {
            @Override
            public void onResponse(Call<ResultUpercase> call, Response<ResultUpercase> response) {
                // body() is null for an unsuccessful HTTP status or an empty body, and that case
                // is reported the same way as Result != 1.
                ResultUpercase result  = response.body();
                if(result!=null) {
                    if(result.Result==1){
                        // Updating the cache here means the next local old-password check compares
                        // against the new value.
                        MyApplication.myUser.setPassword(Password);
                        dialog("密码修改成功");

                    }else{
                        ToastUtil.showToast("密码修改失败");
                    }

                }else{
                    ToastUtil.showToast("密码修改失败");
                }
            }

            @Override
            public void onFailure(Call<ResultUpercase> call, Throwable t) {
                // Covers network errors and failures to convert the response; the error is logged
                // and the user gets the same failure toast.
                Log.e("SetPassword",t.toString());
                ToastUtil.showToast("密码修改失败");
            }
        });
    }

    /**
     * Confirmation dialog with a single button that dismisses it and finishes the activity,
     * returning to the previous screen.
     */
    protected void dialog(String mes) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SetPwdAcitivity.this);
        builder.setTitle("提示!");
        builder.setMessage(mes);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.create().show();
    }

}
