/*
 * Registration screen where the user enters a phone-number account, a password typed twice, and a
 * town or community picked from a two-level picker whose options are loaded from the server when
 * the screen opens. The picker's selection sets both the visible area text and mGroupID, which is
 * what the register request actually sends. The register click validates the input locally, then
 * sends a Retrofit "Regedit" call and maps the server's result code to a success dialog or a
 * toast. A separate thread-and-handler pair calls GetCreateAccount off the main thread and routes
 * its result codes back through mHandler.
 */
package com.evtavio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evtavio.R;
import com.evtavio.bean.AreaGroup;
import com.evtavio.bean.AreaInfo;
import com.evtavio.bean.ListtwoBean;
import com.evtavio.bean.resultInfo;
import com.evtavio.http.GetCreateAccount;
import com.evtavio.http.retrofit.AppClient;
import com.evtavio.http.retrofit.ResponseInfoApi;
import com.evtavio.sharedPreferences.UserPreferences;
import com.evtavio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity{
	private ImageView icon_back;
	private TextView area_et;
	private Button registerButton;
	private EditText username_et;
	private EditText password_et;
	private EditText repassword_et;
	private UserPreferences userPreferences;
	private String check;
	private String username;
	private String pwd;
	private String confirm_pwd;
	private String area;
    /**
     * Built by initPickView before initGroup's async callback fills it with data, so both the area
     * click listener and setPicker can rely on it being non-null.
     */
    OptionsPickerView pvOptions;
    /**
     * Set only inside the picker's select listener, to the second-level id or, when a real
     * third-level entry exists, to that entry's id; it is the group value sent with the
     * registration.
     */
    private String mGroupID;

    private List<List<AreaInfo>> list3;
    /**
     * Second-level entries from the server; entry i here corresponds to list i in thirdList, which
     * the picker needs for its linked columns.
     */
    List<AreaInfo> scondList = new ArrayList<>();
    /**
     * One inner list per scondList entry, never empty, because initGroup inserts a placeholder
     * when a group has no children.
     */
    List<List<AreaInfo>> thirdList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_zs);
		((TextView)findViewById(R.id.titie)).setText("注册");
		icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		username_et= (EditText) findViewById(R.id.username_text);
		password_et= (EditText) findViewById(R.id.password);
		repassword_et= (EditText) findViewById(R.id.Repassword);
		area_et= (TextView) findViewById(R.id.area);
		registerButton= (Button) findViewById(R.id.register_bt);

		area_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏软键盘
				InputMethodManager imm = ( InputMethodManager )getSystemService(Context.INPUT_METHOD_SERVICE);
				imm .hideSoftInputFromWindow(getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
				//展示地区三级联动
				pvOptions.show();
			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
               // These fields are assigned here and read afterwards; checkPhone in particular
               // tests the username field rather than its argument.
               username = username_et.getText().toString().trim();
                pwd= password_et.getText().toString().trim();
                confirm_pwd= repassword_et.getText().toString().trim();
                area= area_et.getText().toString().trim();
				// Checks run in order and only the first failing one is reported: empty fields,
				// phone format, password mismatch, then Chinese characters in the password.
				if(TextUtils.isEmpty(username)||TextUtils.isEmpty(pwd)
                        ||TextUtils.isEmpty(area)){
                    ToastUtil.showToast("账号密码或镇区不能为空");
                }else if(!checkPhone(username)){
                    ToastUtil.showToast("请输入正确的手机号");
                }else if(!pwd.equals(confirm_pwd)){
                    ToastUtil.showToast("两次输入的密码不一致，请重新输入！");
                }else if(checkPasswrod(pwd)>0){
                    ToastUtil.showToast("密码不能使用汉字");
                }else{
                    // The account, the picked group id and the password are sent as separate
                    // arguments; the visible area text is only used for the emptiness check.
                    Call<resultInfo> regedit = AppClient.retrofit().create(ResponseInfoApi.class).Regedit("Regedit", username, mGroupID, pwd);
                    regedit.enqueue(new Callback<resultInfo>() {
                        @Override
                        public void onResponse(Call<resultInfo> call, Response<resultInfo> response) {
                          resultInfo body = response.body();
                            // A missing body or result, or any code other than 0 to 3, produces no
                            // feedback at all.
                            if(body!=null&&body.result!=null){
                                Log.e("regedit",body.toString());
                                if(body.result.equals("1")){
                                    // The dialog's OK button also finishes this activity,
                                    // returning to the previous screen.
                                    showDialog("注册成功");
                                }else if (body.result.equals("0")){
                                    Toast.makeText(RegisterActivity.this,"用户名存在！", Toast.LENGTH_SHORT).show();
                                }else if (body.result.equals("2")){
                                    Toast.makeText(RegisterActivity.this,"社区不存在！", Toast.LENGTH_SHORT).show();
                                }else if (body.result.equals("3")){
                                    Toast.makeText(RegisterActivity.this,"异常！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<resultInfo> call, Throwable t) {
                            Log.e("regedit",t.toString());
                            ToastUtil.showToast("网络连接失败");
                        }
                    });
                }
            }
		});
		// initPickView must come first, since the response handler in initGroup calls
		// pvOptions.setPicker.
		initPickView();
		initGroup();
    }

    /**
     * Shows a message with a single confirm button that dismisses the dialog and closes the
     * screen.
     */
    private void showDialog(String result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(result).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * 获取镇区
     */
    private void initGroup(){
		// Requests the group tree once at startup and flattens it into scondList and thirdList;
		// running it again would append duplicates, because neither list is cleared.
		Call<AreaGroup> getusergroup = AppClient.retrofit().create(ResponseInfoApi.class).getusergroup("getusergroup");
		getusergroup.enqueue(new Callback<AreaGroup>() {
            @Override
            public void onResponse(Call<AreaGroup> call, Response<AreaGroup> response) {
            // setPicker below runs even when the body is null, in which case the picker just
            // receives whatever the lists already hold.
            AreaGroup areaGroup = response.body();
			if(areaGroup!=null){
				List<ListtwoBean> listtwo = areaGroup.getListtwo();
				if(listtwo!=null&&listtwo.size()>0){
					// Each pass adds exactly one entry to scondList and one list to thirdList, so
					// index i in both refers to the same group.
					for (int i = 0; i <listtwo.size(); i++) {
						ListtwoBean listtwoBean = listtwo.get(i);
						scondList.add(new AreaInfo(listtwoBean.getUSER_GROUP_ID(),listtwoBean.getUSER_GROUP_NAME(),listtwoBean.getPER_USER_GROUP()));
						Log.e("scondList",scondList.toString());
						List<AreaInfo> listthreeBeans = listtwoBean.getListthree();
                        list3 = new ArrayList<List<AreaInfo>>();
                        List<AreaInfo> list_3=new ArrayList<AreaInfo>();

						if(listthreeBeans!=null&&listthreeBeans.size()>0){
							for (int j = 0; j<listthreeBeans.size(); j++) {
								AreaInfo areaInfo = listthreeBeans.get(j);
								list_3.add(areaInfo);
							}
						}else{
                            // A group without children gets one placeholder with empty id and
                            // name, keeping the second column non-empty; the select listener
                            // recognises it by its empty id and skips it.
                            list_3.add(new AreaInfo("","",""));
                        }
                        thirdList.add(list_3);
                        Log.e("thirdList",thirdList.toString());
					}
				}
			}
                // 设置二级联动数据
                pvOptions.setPicker(scondList, thirdList);
            }

            @Override
            public void onFailure(Call<AreaGroup> call, Throwable t) {
                Log.e("getusergroup",t.toString());
            }
        });
	}

    /**
     * 地区三级联动
     */
    private void initPickView(){
        //二级联动选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "舟山市";
                // For example, picking town 2 with sub-entry 0 gives "舟山市" + town name + sub-entry
                // name, and mGroupID ends up as the sub-entry's id; with a placeholder it stays
                // the town's id.
                if (scondList.size()>0&&scondList.get(options1)!=null) {
                    tx += scondList.get(options1).getUSER_GROUP_NAME();
                    mGroupID = scondList.get(options1).getUSER_GROUP_ID();
                }
                // The empty-id test filters out the placeholder inserted by initGroup, so the town
                // id is kept for groups without children.
                if (thirdList.size()>0&&thirdList.get(options1).size()>0&&thirdList.get(options1).get(option2)!=null&&!thirdList.get(options1).get(option2).getUSER_GROUP_ID().equals("")) {
                    tx +=thirdList.get(options1).get(option2).getUSER_GROUP_NAME();
					mGroupID = thirdList.get(options1).get(option2).getUSER_GROUP_ID();
				}
                area_et.setText(tx);
                Log.e("mGroupID",mGroupID+"tx"+tx);
            }
        }).setTitleText("舟山市").setLinkage(true).setSelectOptions(0,0).setCancelText("取消").setSubmitText("确认").build();
	}

	/*
     * 验证手机机号
     */
	private boolean checkPhone(String phones){
		// Accepts exactly eleven digits where the first is 1; the anchors make find() behave as a
		// whole-string match.
		String regExp = "^1[0-9]{10}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(username);
		return m.find();
	}

	/*
     * 检支验证码
     */
	private boolean checkCheck(String check) {
		// matches() requires the whole string to be exactly four digits, unlike find().
		Pattern pattern = Pattern.compile("[0-9]{4}");
		return pattern.matcher(check).matches();
	}

	/*
    * 验证中文
    */
	private int checkPasswrod(String password){
		int count=0;
		// Matches one character in the basic CJK ideograph range.
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(password);
		while (m.find()){
			// The pattern has no groups, so groupCount() is 0 and this loop adds exactly one per
			// match; three Chinese characters give a count of 3.
			for(int i=0;i<=m.groupCount();i++){
				count++;
			}
		}
		return count;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_registe, menu);
		return true;
	}

	/**
	 * Runs the account-creation request off the main thread and hands its result and the SMS code
	 * to mHandler.
	 */
	class CheckThread extends Thread{
		private String MobileNo;
		private String PWD;
		private String SmgCode;
		public CheckThread(String MobileNo, String PWD,String SmgCode) {
			this.MobileNo=MobileNo;
			this.PWD=PWD;
			this.SmgCode=SmgCode;
		}

		@Override
		public void run() {
			String result=new GetCreateAccount(MobileNo,PWD,SmgCode).connect();
			// Reusing a pooled message; what=1 is the only case mHandler acts on.
			Message message=mHandler.obtainMessage();
			message.what=1;
			Bundle b=message.getData();
			b.putString("result", result);
			b.putString("smgcode", SmgCode);
			mHandler.sendMessage(message);
			super.run();
		}
	}

	/**
	 * Created as a field during activity construction on the main thread, so handleMessage runs on
	 * the main looper and may touch views.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Bundle b=msg.getData();
					String result=b.getString("result");
					String smgcode=b.getString("smgcode");
					// Code 1 with an empty SMS code only shows a waiting toast; with a code
					// present it opens MainActivity and closes this screen.
					if(result.equals("1")){
						if(smgcode.equals("")){
							Toast.makeText(RegisterActivity.this, "等待验证码！", Toast.LENGTH_SHORT).show();
						}else {
							Intent intent = new Intent();
							intent.setClass(RegisterActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						}

					}else if (result.equals("2")) {
						Toast.makeText(RegisterActivity.this, "该手机号已经注册过！", Toast.LENGTH_SHORT).show();
					}else if (result.equals("0")) {
						Toast.makeText(RegisterActivity.this, "注册失败！", Toast.LENGTH_SHORT).show();
					}else if (result.equals("3")) {
						Toast.makeText(RegisterActivity.this, "验证码错误！", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};

}
