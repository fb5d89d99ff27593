/*
 * Runs a timed exam. onCreate reads the exam id and the time limit in minutes from the intent and
 * the user id from MyApplication.myUser, then GetExamThread fetches the questions off the UI
 * thread. showThemes builds a row with a RadioGroup for each question and adds a matching Subject
 * to subjects; a choice rewrites that Subject's A–D flags. The submit button stays disabled until
 * questions arrive. submit stops the timer, disables the button and sends subjects on
 * SubmitExamThread, whose result either shows a score dialog or re-enables the button. When the
 * countdown ends it calls submit itself.
 */
package com.evtavio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtavio.R;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.ItemString;
import com.evtavio.bean.Subject;
import com.evtavio.bean.ThemeString;
import com.evtavio.bean.resultInfo;
import com.evtavio.http.GetExam;
import com.evtavio.http.SubmitExam;
import com.evtavio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试答题界面
 *
 */
public class ExamContentActivity extends BaseActivity {

	private ImageView icon_back;
	private TextView timeText;
	private LinearLayout themeLayout;
	private Button submitBtn;
	private String examId;
	private int timeLimit;
	private String userId;
	private CountDownTimer timer;
	/**
	 * One Subject per question, in the order shown.
	 */
	private List<Subject> subjects = new ArrayList<Subject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_content);
		examId = getIntent().getStringExtra("ExamID");
		// Minutes, since startTimer multiplies it by 60 * 1000; a missing extra gives 0, which
		// skips the countdown.
		timeLimit = getIntent().getIntExtra("Time_Limit", 0);
		// MyApplication.myUser must already be set, as it is after login; if it is null, this
		// screen fails here.
		userId = MyApplication.myUser.getUserID();
		initview();
		new GetExamThread().start();
	}

	private void initview() {
		((TextView) findViewById(R.id.titie)).setText("考试");
		icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		timeText = (TextView) findViewById(R.id.exam_time);
		themeLayout = (LinearLayout) findViewById(R.id.exam_theme_layout);
		submitBtn = (Button) findViewById(R.id.exam_submit);
		// Disabled until questions load, so nothing can be submitted while subjects is still
		// empty.
		submitBtn.setEnabled(false);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * 显示题目，每题的选项为一个RadioGroup
	 */
	private void showThemes(List<ThemeString> themeList) {
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < themeList.size(); i++) {
			ThemeString theme = themeList.get(i);
			// subjects grows in question order, so index i holds question i + 1.
			final Subject subject = new Subject(theme.getThemeID(), theme.getThemeType());
			subjects.add(subject);

			View themeView = inflater.inflate(R.layout.adapter_exam_item, themeLayout, false);
			// Type 2 is labelled as a true/false question; any other value is labelled as single
			// choice.
			String type = theme.getThemeType() == 2 ? "(判断题)" : "(单选题)";
			((TextView) themeView.findViewById(R.id.theme_title)).setText((i + 1) + "." + type + theme.getThemeTitle());
			RadioGroup group = (RadioGroup) themeView.findViewById(R.id.theme_options);
			if (theme.getItemString() != null) {
				for (ItemString item : theme.getItemString()) {
					RadioButton button = new RadioButton(this);
					// Each button needs its own id so the RadioGroup can track which one is
					// checked and report it as checkedId.
					button.setId(View.generateViewId());
					button.setText(item.getItemId() + "." + item.getItemTitle());
					// The tag holds the option's item id, which the listener reads back.
					button.setTag(item.getItemId());
					group.addView(button);
				}
			}
			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					String itemId = (String) group.findViewById(checkedId).getTag();
					// One flag is true when the item id is A, B, C or D; any other id leaves all
					// four false. Example: choosing "B" sets A false, B true, C false and D false.
					subject.setOptionsA("A".equals(itemId));
					subject.setOptionsB("B".equals(itemId));
					subject.setOptionsC("C".equals(itemId));
					subject.setOptionsD("D".equals(itemId));
				}
			});
			themeLayout.addView(themeView);
		}
	}

	/**
	 * 考试倒计时，时间到自动交卷
	 */
	private void startTimer() {
		// Example: a limit of 30 gives 30 * 60 * 1000 = 1,800,000 ms, with a tick each second. The
		// 1000L keeps the product a long.
		timer = new CountDownTimer(timeLimit * 60 * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				long seconds = millisUntilFinished / 1000;
				// Example: 125,000 ms left gives 125 s, shown as 02:05.
				timeText.setText(String.format("剩余时间:%02d:%02d", seconds / 60, seconds % 60));
			}

			@Override
			public void onFinish() {
				timeText.setText("剩余时间:00:00");
				ToastUtil.showToast("考试时间到，自动交卷");
				submit();
			}
		};
		timer.start();
	}

	private void submit() {
		// timer is null when there is no time limit or when the questions never loaded.
		if (timer != null) {
			timer.cancel();
		}
		// Disabling the button here stops a second submission while one is still in flight.
		submitBtn.setEnabled(false);
		new SubmitExamThread().start();
	}

	private void showScore(String score) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示！");
		builder.setMessage("考试成绩:" + score + "分");
		// The dialog cannot be dismissed except through OK, which also finishes the exam screen.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops onFinish from calling submit after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	/*
	 * 获取题目
	 * */
	class GetExamThread extends Thread {
		/**
		 * The thread object is built on the main thread, so this Handler posts to the UI thread.
		 */
		private Handler handler = new Handler();

		@Override
		public void run() {
			final List<ThemeString> themeList = new GetExam(examId, userId).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (themeList != null) {
						showThemes(themeList);
						submitBtn.setEnabled(true);
						// A limit of 0 means no countdown.
						if (timeLimit > 0) {
							startTimer();
						}
					} else {
						ToastUtil.showToast("暂无试题");
					}
				}
			});
		}
	}

	/*
	 * 交卷
	 * */
	class SubmitExamThread extends Thread {
		private Handler handler = new Handler();

		@Override
		public void run() {
			// subjects is sent as it stands, including questions the user never answered.
			final resultInfo result = new SubmitExam(userId, examId, subjects).connect();
			Log.i("SubmitExam", String.valueOf(result));
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (result != null) {
						showScore(result.result);
					} else {
						ToastUtil.showToast("交卷失败");
						// Re-enabled so the user can try submitting again.
						submitBtn.setEnabled(true);
					}
				}
			});
		}
	}
}
