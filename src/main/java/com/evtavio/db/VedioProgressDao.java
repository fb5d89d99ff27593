/*
 * Saves study state for multi-node courses under a key. The study info and the node list are
 * stored as Gson JSON next to the node position and status. isExite checks for a key. Insert adds
 * a row with the userid and key, and update rewrites the other columns of the rows holding that
 * key.
 */
package com.evtavio.db;

import android.content.ContentValues;
import android.content.Context;

import com.evtavio.bean.Node;
import com.evtavio.bean.UserStudyInfoList;
import com.evtavio.utils.GsonFactory;

import java.util.List;

/**
 * 离线时多节点课程的学习信息，键为课程名加节点id
 */
public class VedioProgressDao {
	private DBHelper helper;

	public VedioProgressDao(Context context) {
		helper = new DBHelper(context);
	}

	public boolean isExite(String key) {
		return helper.exists("SELECT _id FROM vedio_progress WHERE vkey = ?", key);
	}

	public void insertVedioProgress(String userId, String courseNumber, String key, int nodePosition,
									UserStudyInfoList info, List<Node> nodeList, String status) {
		// The shared columns come from values(). Insert then adds userid and vkey, which update
		// leaves untouched.
		ContentValues values = values(courseNumber, nodePosition, info, nodeList, status);
		values.put("userid", userId);
		values.put("vkey", key);
		helper.getWritableDatabase().insert("vedio_progress", null, values);
	}

	public void updateVedioProgress(String courseNumber, String key, int nodePosition,
									UserStudyInfoList info, List<Node> nodeList, String status) {
		// Every row with this vkey is rewritten. A missing key changes nothing, so isExite decides
		// between insert and update.
		helper.getWritableDatabase().update("vedio_progress", values(courseNumber, nodePosition, info, nodeList, status),
				"vkey = ?", new String[]{key});
	}

	/**
	 * Builds the columns that both writes share, so insert and update store the same JSON forms.
	 * userid and vkey are left out because update matches on the key and keeps them.
	 */
	private ContentValues values(String courseNumber, int nodePosition, UserStudyInfoList info, List<Node> nodeList, String status) {
		ContentValues values = new ContentValues();
		values.put("coursenumber", courseNumber);
		values.put("nodeposition", nodePosition);
		values.put("studyinfo", GsonFactory.getGsonInstance().toJson(info));
		values.put("nodelist", GsonFactory.getGsonInstance().toJson(nodeList));
		values.put("status", status);
		return values;
	}
}
