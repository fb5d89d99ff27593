/*
 * Keeps progress per course number and node id. findNodeProgress returns -1 when no row matches,
 * which tells apart the case for addNodeProgress from the one for updateNodeProgress. The update
 * changes nothing when no row exists yet.
 */
package com.evtavio.db;

import android.content.ContentValues;
import android.content.Context;

/**
 * 多节点课程每个节点在本机保存的播放进度
 */
public class NodeProgressDao {
	private DBHelper helper;

	public NodeProgressDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * 保存的进度（毫秒），没有记录时为-1
	 */
	public int findNodeProgress(String courseNumber, String nodeId) {
		// Ignores userid, so rows written for different users with the same course and node are
		// all candidates. The first one returned wins.
		return helper.queryInt("SELECT progress FROM node_progress WHERE coursenumber = ? AND nodeid = ?", courseNumber, nodeId);
	}

	public void addNodeProgress(String userId, String courseName, String courseNumber, String nodeId, int progress) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("coursename", courseName);
		values.put("coursenumber", courseNumber);
		values.put("nodeid", nodeId);
		values.put("progress", progress);
		helper.getWritableDatabase().insert("node_progress", null, values);
	}

	public void updateNodeProgress(String courseNumber, String nodeId, int progress) {
		ContentValues values = new ContentValues();
		values.put("progress", progress);
		// Rewrites progress on every row matching both course and node. With zero matches the
		// table stays as it was.
		helper.getWritableDatabase().update("node_progress", values, "coursenumber = ? AND nodeid = ?", new String[]{courseNumber, nodeId});
	}
}
