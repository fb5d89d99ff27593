/*
 * Collects a feedback title, body and category and posts them to the server. Tapping the category
 * row starts a worker thread that fetches the category list, then on the UI thread refreshes the
 * adapter and changes the bottom popup's state. Picking a row stores the category in info and
 * changes the popup's state again. Publish needs a non-empty title and body and a chosen category
 * before it asks for confirmation. Confirming starts a second thread that sends the feedback and
 * closes the screen on a non-null reply. The list field is shared by the fetch thread, the adapter
 * and the item click handler.
 */
package com.evtavio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.R;
import com.evtavio.application.MyApplication;
import com.evtavio.bean.ClassType;
import com.evtavio.http.AddComment;
import com.evtavio.http.GetCommentType;
import com.evtavio.view.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends Activity {
	private EditText title;
	private EditText content;
	private Button publish;
	private ImageView imageView;
	private ImageView icon_back;
	private TextView classType;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		((TextView) this.findViewById(R.id.titie)).setText("意见反馈");
		icon_back=((ImageView) this.findViewById(R.id.icon_back));
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (EditText) this.findViewById(R.id.title);
		content = (EditText) this.findViewById(R.id.content);
		mClass=(LinearLayout) findViewById(R.id.mclass);
		publish=(Button) findViewById(R.id.publish);
		classType=(TextView) findViewById(R.id.classType);
		// Each tap starts a fresh fetch, and the popup's state changes only after the fetch thread
		// posts back, so the popup shows the data just loaded.
		mClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new getClassThreads().start();
			}
		});
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String titleText=title.getText().toString();
				String contentText=content.getText().toString();
				// info stays null until a category row is picked, so this check also forces a
				// choice. Only exact empty strings are rejected here.
				if (titleText.equals("")||contentText.equals("")||info==null){
				 Toast.makeText(FeedbackActivity.this,"不能为空",Toast.LENGTH_LONG).show();
				}else {
					showDialog_comment();
				}
			}
		});

		parent = ((LinearLayout) findViewById(R.id.hideView));
		view = LayoutInflater.from(this).inflate(R.layout.feedback_class, null);
		listView=(ListView) view.findViewById(R.id.listview);
		adapter=new ClassAdapter();
		listView.setAdapter(adapter);
		// The popup wraps the inflated list view and is attached to the hideView container. It is
		// built once here and reused for every open.
		bottomDialog=new BottomDialog(R.style.MenuAnimationFade,view,parent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				// position indexes the same list the adapter draws, so the tapped row is the
				// category that gets stored.
				ClassType info=list.get(position);
				FeedbackActivity.this.info=info;
				classType.setText(info.getTypename());
				bottomDialog.changePopupWindowState();
			}
		});
	}
	public void showDialog_comment() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示！");
		builder.setMessage("是否提交反馈意见?");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is read again at confirm time, so any edits made after publish
						// are what gets sent. info is non-null here because publish rejected a
						// null category.
						new addClassThreads(MyApplication.myUser.getUserID()
								,title.getText().toString(),content.getText().toString()
								,info.getTypeid()+""
						).start();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	class addClassThreads extends Thread{
		private String userid;
		private String titleText;
		private String contentText;
		private String type;
		/**
		 * Field initializers run in the constructor on the UI thread that calls new, so this
		 * handler posts to the main looper, not to the worker thread.
		 */
		private Handler handler = new Handler();

		public addClassThreads(String userid, String titleText, String contentText,String type) {
			this.userid = userid;
			this.titleText = titleText;
			this.contentText = contentText;
			this.type=type;
		}

		@Override
		public void run() {
			// The blocking network call runs on this worker thread. Its result is checked on the
			// UI thread inside the posted runnable.
			final String result = new AddComment(userid, titleText, contentText, type).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A failed request or a server error keeps the screen, so the feedback can be sent again.
					if (result == null) {
						Toast.makeText(FeedbackActivity.this,"提交失败",Toast.LENGTH_LONG).show();
						return;
					}
					Toast.makeText(FeedbackActivity.this,"提交成功",Toast.LENGTH_LONG).show();
					finish();
				}
			});
		}
	}
	class getClassThreads extends Thread{
		private Handler handler = new Handler();

		public getClassThreads() {
		}

		@Override
		public void run() {
			List<ClassType> mList = new GetCommentType().connect();
			// A null reply keeps the previous list, so the popup still opens with whatever was
			// loaded before, or with no rows on a first failure.
			if (mList!=null){
				list=mList;
			}

			// list was replaced on the worker thread. The adapter is told about the change only
			// here, on the UI thread.
			handler.post(new Runnable(){
				@Override
				public void run() {
					bottomDialog.changePopupWindowState();
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	private LinearLayout mClass=null;
	private List<ClassType> list=new ArrayList<>();
	ClassType info=null;
	View view;
	LinearLayout parent;
	BottomDialog bottomDialog=null;
	ListView listView=null;
	ClassAdapter adapter=null;

	public class ClassAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, since the rows carry no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ClassType Info = list.get(position);
			HolderView lHolderView = null;
			// Recycled rows reuse the holder stored in their tag, which skips findViewById. New
			// rows inflate the layout and attach a fresh holder.
			if (view == null) {
				view = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.feedbackclass_adapter, null);
				lHolderView = new HolderView();
				lHolderView.setUsername((TextView) view.findViewById(R.id.username));
				view.setTag(lHolderView);
			} else {
				lHolderView = (HolderView) view.getTag();
			}
			lHolderView.getUsername().setText(Info.getTypename());
			return view;
		}

		class HolderView {
			private TextView username;
			public TextView getUsername() {
				return username;
			}
			public void setUsername(TextView username) {
				this.username = username;
			}
		}
	}

}
