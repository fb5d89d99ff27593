/*
 * Holds the second-level group list, which is exposed through a getter only.
 */
package com.evtavio.bean;

import java.util.List;

/**
 * getusergroup的返回：第二层的区县单位，各自带着第三层
 */
public class AreaGroup {
	private List<ListtwoBean> listtwo;

	public List<ListtwoBean> getListtwo() {
		return listtwo;
	}
}
