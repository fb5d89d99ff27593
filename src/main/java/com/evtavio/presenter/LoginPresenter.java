/*
 * Runs a login. login keeps the typed credentials and posts them with the device id through the
 * Retrofit API. It hands the parsed reply to onLogin, which turns the server's result code into a
 * success or an error message on the callback. Codes 1 and 6 both count as success. For those, the
 * user details are saved with the typed id and password before the callback fires, so the screen
 * sees current preferences. A null reply reports a network error.
 */
package com.evtavio.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evtavio.bean.UserInfo;
import com.evtavio.http.ValidateUser;
import com.evtavio.http.retrofit.AppClient;
import com.evtavio.http.retrofit.ResponseInfoApi;
import com.evtavio.interf.CallBack;
import com.evtavio.sharedPreferences.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {

  //回调接口
  private CallBack.LogincallBack callBack;
  //上下文
  private Context context;
  //UserPreferences
  private UserPreferences userPreferences;
  //userid
  private String userid;
  //password
  private String password;

  public LoginPresenter(CallBack.LogincallBack callBack, Context context) {
    this.callBack = callBack;
    this.context = context;
    userPreferences = new UserPreferences();
  }

//  返回设备的IMEI
public String getImei(Context context) {
    // getDeviceId requires the phone-state permission and throws a SecurityException without it.
    // The value it returns is sent as the mac field.
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    telephonyManager.getSubscriberId();
    return telephonyManager.getDeviceId();
  }

  public void login(String userid, String password) {
    // Stored because onLogin runs later, from the Retrofit callback, and saves these typed values
    // with the reply.
    this.userid = userid;
    this.password = password;

    ResponseInfoApi responseInfoApi = AppClient.retrofit().create(ResponseInfoApi.class);
    Call<UserInfo> userInfoCall = responseInfoApi.GetLogin("ValidateUser",userid, password, getImei(context));
    userInfoCall.enqueue(new Callback<UserInfo>() {
      // Retrofit calls onResponse for any HTTP status, and body() is null for a non-2xx reply or
      // an empty one. On Android both callbacks run on the main thread, so onLogin can touch the
      // screen.
      @Override
      public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
          onLogin(response.body());
      }

      @Override
      public void onFailure(Call<UserInfo> call, Throwable t) {
            Log.e("onFailure",t.toString());
            onLogin(null);
      }
    });
  }

  public void onLogin(UserInfo info) {
    if (info == null) {
      callBack.onErrorLogin("网络请求错误");
    } else {
      // Codes 2 to 5 map to fixed error texts. Any other value, for example 0 or 7, falls to
      // default and is reported as a connection failure.
      switch (info.getResult()) {
        case 1:
          //保存登录用户信息
          userPreferences.setUserPreferences(context, info, userid, password);
          callBack.onSucLogin(info, 1);
          break;
        case 2:
          callBack.onErrorLogin("密码错误");
          break;
        case 3:
          callBack.onErrorLogin("账号停用");
          break;
        case 4:
          callBack.onErrorLogin("账号不存在");
          break;
        case 5:
          callBack.onErrorLogin("服务未开通");
          break;
        case 6:
          userPreferences.setUserPreferences(context, info, userid, password);
          callBack.onSucLogin(info, 6);
          break;
        default:
          callBack.onErrorLogin("网络连接失败");
          break;
      }
    }
  }

  /**
   * Runs the blocking ValidateUser request off the main thread and feeds its result into the same
   * onLogin on the main thread. params must hold user id, password and mac, in that order.
   */
  private class LoginTask extends AsyncTask<String, Void, String> {

    UserInfo info;

    @Override
    protected String doInBackground(String... params) {
      info = new ValidateUser(params[0], params[1], params[2]).connect();
      return null;
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      onLogin(info);
    }
  }
}
