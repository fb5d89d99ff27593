package com.evtavio.bean;

import java.io.Serializable;

/**
 * 文章；ArticleContent是文章页面的地址
 */
public class ArticleInfo implements Serializable {
	private int Articleid;
	private String Articletitle;
	private String ArticleContent;
	private String Articlecreatedate;
	private String Articleimg;
	private String ArticleAuthor;

	public int getArticleid() {
		return Articleid;
	}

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

	public String getArticleAuthor() {
		return ArticleAuthor;
	}
}
