/*
 * Lets a logged-in user edit name, email, phone, ID number and user group, then submits them
 * through Retrofit. onCreate fires two requests. One loads the group tree into scondList and
 * thirdList for a two-column linked picker. The other repeats the login check with the stored
 * credentials to prefill the form. A picker selection sets the company text and mGroupID. Submit
 * checks that every field is filled, then the phone and ID formats, then that a user is logged in,
 * before modifyinfo sends the data; a result of "1" shows a dialog whose button closes the screen.
 */
package com.evtavio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evtavio.R;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.AreaGroup;
import com.evtavio.bean.AreaInfo;
import com.evtavio.bean.ListtwoBean;
import com.evtavio.bean.UserInfo;
import com.evtavio.bean.resultInfo;
import com.evtavio.http.retrofit.AppClient;
import com.evtavio.http.retrofit.ResponseInfoApi;
import com.evtavio.utils.AppUtils;
import com.evtavio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改信息
 */
public class InfoModifActivity extends BaseActivity {
    private String toastString;
    private TextView useID;
    private EditText Email;
    private EditText IDcard;
    private EditText trueName;
    private EditText phoneNum;
    private TextView company;
    private Button submit_bt;
    private LinearLayout userID_ll;
    private UserInfo userInfo;
    private LinearLayout userPW_ll;
    private TextView title;
    private ImageView icon_back;

    /**
     * scondList holds the top-level groups, and thirdList holds the subgroups of each group at the
     * same index, which is how the picker's linked columns pair them.
     */
    List<AreaInfo> scondList = new ArrayList<>();
    List<List<AreaInfo>> thirdList = new ArrayList<>();
    private List<List<AreaInfo>> list3;
    private String mEmail;
    private String mName_;
    private String mPhoneNum_;
    private String mIDcard;
    private String mCompany;
    private String sex;
    /**
     * Set only by a picker selection. modifyinfo sends this value as the group, not the company
     * text, so it stays null when no selection has been made on this screen.
     */
    private String mGroupID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        ((TextView) this.findViewById(R.id.titie)).setText("修改信息");
        icon_back = ((ImageView) this.findViewById(R.id.icon_back));
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        useID = (TextView) findViewById(R.id.useID);
        // The user id is shown read-only. Without a logged-in user the field keeps its layout
        // text.
        if (MyApplication.myUser != null) {
            useID.setText(MyApplication.myUser.getUserID());
            useID.setEnabled(false);
            useID.setFocusable(false);
        }

        Email = (EditText) findViewById(R.id.Email);
        trueName = (EditText) findViewById(R.id.useName);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        IDcard = (EditText) findViewById(R.id.IDcard);
        company = (TextView) findViewById(R.id.company);
        submit_bt = (Button) findViewById(R.id.submit_bt);
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the picker opens so the picker is not covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                pvOptions.show();
            }
        });

        // initGroup runs before initPickView even though its callback uses pvOptions. Retrofit on
        // Android delivers callbacks on the main thread after onCreate returns, so the picker
        // already exists by then.
        initGroup();
        initPickView();

        initData();

        //点击提交按钮
        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mEmail = Email.getText().toString();
                mName_ = trueName.getText().toString();
                mPhoneNum_ = phoneNum.getText().toString();
                mIDcard = IDcard.getText().toString();
                mCompany = company.getText().toString();
                // The checks run in a fixed order: empty fields, phone format, ID format, then
                // login. Only the first failing check shows its toast.
                if (!TextUtils.isEmpty(mEmail)
                        && !TextUtils.isEmpty(mName_)
                        && !TextUtils.isEmpty(mPhoneNum_)
                        && !TextUtils.isEmpty(mIDcard)
                        && !TextUtils.isEmpty(mCompany)
                        ) {
                    if (checkPhoneNumber(mPhoneNum_)) {
                        if (isLegalId(mIDcard)) {
                            if (MyApplication.myUser != null) {
                                modifyinfo();
                            } else {
                                ToastUtil.showToast("请先登录");
                            }
                        } else {
                            ToastUtil.showToast("请输入正确的身份证号");
                        }
                    } else {
                        ToastUtil.showToast("请输入正确的手机号");
                    }
                } else {
                    ToastUtil.showToast("输入信息不能为空");
                }

            }
        });


    }

    private void initGroup() {
        ResponseInfoApi responseInfoApi = AppClient.retrofit().create(ResponseInfoApi.class);
        Call<AreaGroup> areaGroupCall = responseInfoApi.getusergroup("getusergroup");
        areaGroupCall.enqueue(new Callback<AreaGroup>() {
            @Override
            public void onResponse(Call<AreaGroup> call, Response<AreaGroup> response) {

                AreaGroup areaGroup = response.body();
                if (areaGroup != null) {
                    List<ListtwoBean> listtwo = areaGroup.getListtwo();
                    if (listtwo != null && listtwo.size() > 0) {
                        for (int i = 0; i < listtwo.size(); i++) {
                            ListtwoBean listtwoBean = listtwo.get(i);
                            // Adds one entry per top-level group. Its subgroup list is appended to
                            // thirdList in the same iteration, which keeps the two lists
                            // index-aligned.
                            scondList.add(new AreaInfo(listtwoBean.getUSER_GROUP_ID(), listtwoBean.getUSER_GROUP_NAME(), listtwoBean.getPER_USER_GROUP()));
                            Log.e("scondList", scondList.toString());
                            List<AreaInfo> listthree = listtwoBean.getListthree();
                            list3 = new ArrayList<>();
                            List<AreaInfo> list_3 = new ArrayList<>();
                            if (listthree != null && listthree.size() > 0) {
                                for (int i1 = 0; i1 < listthree.size(); i1++) {
                                    AreaInfo areaInfo = listthree.get(i1);
                                    list_3.add(areaInfo);
                                }
                            } else {
                                // A group with no subgroups gets a placeholder with an empty id,
                                // so the second column still has an entry. onOptionsSelect skips
                                // any entry whose id is empty.
                                list_3.add(new AreaInfo("", "", ""));
                            }
                            thirdList.add(list_3);
                            Log.e("thirdList", thirdList.toString());
                        }

                    }
                }
                // Runs even when the body is null, in which case the picker gets whatever the
                // lists hold, possibly nothing.
                pvOptions.setPicker(scondList, thirdList);
            }

            @Override
            public void onFailure(Call<AreaGroup> call, Throwable t) {
                Log.e("getusergroup", t.toString());
            }
        });
    }

    OptionsPickerView pvOptions;

    private void initPickView() {
        pvOptions = new OptionsPickerView.Builder(InfoModifActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The text starts with a fixed prefix. Example: picking group A with subgroup B
                // gives prefix+A+B, and mGroupID becomes B's id. If B is the empty-id placeholder,
                // the text ends at A and mGroupID stays A's id.
                String tx = "舟山市";
                if (scondList.size() > 0 && scondList.get(options1) != null) {
                    tx = tx + scondList.get(options1).getUSER_GROUP_NAME();
                    mGroupID = scondList.get(options1).getUSER_GROUP_ID();
                }
                if (thirdList.size() > 0 && thirdList.get(options1).size() > 0 && thirdList.get(options1).get(option2) != null && !thirdList.get(options1).get(option2).getUSER_GROUP_ID().equals("")) {
                    tx = tx + thirdList.get(options1).get(option2).getUSER_GROUP_NAME();
                    mGroupID = thirdList.get(options1).get(option2).getUSER_GROUP_ID();
                }
                company.setText(tx);

                Log.e("mGroupID", mGroupID + "tx" + tx);


            }
        })
                .setTitleText("舟山市")
                .setLinkage(true)
                .setSelectOptions(0, 0)
                .setCancelText("取消")
                .setSubmitText("确认")
                .build();
    }

    /**
     * 提交修改信息
     */
    private void modifyinfo() {
        ResponseInfoApi responseInfoApi = AppClient.retrofit().create(ResponseInfoApi.class);
        // Every field comes from the values captured when submit was pressed. The group is sent as
        // mGroupID.
        Call<resultInfo> noticeInfoListCall = responseInfoApi.modifyinfo("modifyinfo", MyApplication.myUser.getUserID(), mName_, mIDcard, mPhoneNum_, mGroupID, mEmail);
        noticeInfoListCall.enqueue(new Callback<resultInfo>() {
            @Override
            public void onResponse(Call<resultInfo> call, Response<resultInfo> response) {
                resultInfo resultINfo = response.body();

                if (resultINfo != null) {
                    String result = resultINfo.result;
                    if (resultINfo.result != null) {
                        // Only a result of "1" counts as success. A null body, a null result, any
                        // other value or a network failure shows the failure toast.
                        if (result.equals("1")) {
                            dialog("信息修改成功");
                        } else {
                            ToastUtil.showToast("信息修改失败");
                        }
                    } else {
                        ToastUtil.showToast("信息修改失败");
                    }
                } else {
                    ToastUtil.showToast("信息修改失败");

                }


            }

            @Override
            public void onFailure(Call<resultInfo> call, Throwable t) {
                Log.e("modifyinfo", t.toString());
                ToastUtil.showToast("信息修改失败");
            }
        });

    }

    /**
     * 加载数据
     */
    private void initData() {
        if (MyApplication.myUser != null) {
            String userID = MyApplication.myUser.getUserID();
            String password = MyApplication.myUser.getPassword();
            ResponseInfoApi responseInfoApi = AppClient.retrofit().create(ResponseInfoApi.class);
            // Profile data comes from repeating the login check with the stored user id, password
            // and device IMEI. The details in that reply fill the form.
            Call<UserInfo> userInfoCall = responseInfoApi.GetLogin("ValidateUser", userID, password, AppUtils.getImei());
            userInfoCall.enqueue(new Callback<UserInfo>() {
                @Override
                public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                    UserInfo body = response.body();
                    if (body != null) {
                        userInfo = body;
                        // Each field is filled only when the reply carries a value, so a null
                        // leaves the field's current text unchanged.
                        if (userInfo.getUsername() != null) {
                            trueName.setText(userInfo.getUsername());
                        }if (userInfo.getUser_Email() != null) {
                            Email.setText(userInfo.getUser_Email());
                        }if (userInfo.getUser_Tel() != null) {
                            phoneNum.setText(userInfo.getUser_Tel());
                        }if (userInfo.getId_Card() != null) {
                            IDcard.setText(userInfo.getId_Card());
                        }if (userInfo.getUsergroup() != null) {
                            company.setText(userInfo.getUsergroup());
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserInfo> call, Throwable t) {
                    Log.e("onFailure", t.toString());
                }
            });
        }
    }

    /**
     * 提示
     */
    protected void dialog(String mes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setTitle("提示!");
        builder.setMessage(mes);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismissing also closes the screen. Only the success path in modifyinfo shows
                // this dialog.
                finish();
            }

        });
        builder.create().show();
    }

    public static boolean checkPhoneNumber(String phoneNumber) {
        // Accepts exactly eleven digits starting with 1. For example, 13800000000 passes, while
        // 1380000000 (ten digits) and 23800000000 fail.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    public static boolean isLegalId(String id) {
        // 15 digits, or 17 digits followed by a digit or X
        String upperCase = id.toUpperCase();
        // Upper-casing first lets a trailing lower-case x match. Seventeen digits followed by x
        // passes, and sixteen digits followed by X fails.
        return upperCase.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }
}
