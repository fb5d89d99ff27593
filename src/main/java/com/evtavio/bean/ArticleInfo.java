/*
 * Read-only article record holding title, content, creation date and image strings. All four are
 * exposed through getters only, with no setters.
 */
package com.evtavio.bean;

/**
 * 文章；ArticleContent是文章页面的地址
 */
public class ArticleInfo {
	private String Articletitle;
	private String ArticleContent;
	private String Articlecreatedate;
	private String Articleimg;

	public String getArticletitle() {
		return Articletitle;
	}

	public String getArticleContent() {
		return ArticleContent;
	}

	public String getArticlecreatedate() {
		return Articlecreatedate;
	}

	public String getArticleimg() {
		return Articleimg;
	}
}
