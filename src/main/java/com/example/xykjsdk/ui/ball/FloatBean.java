/*
 * Immutable menu entry holding a name, an int image, an int type and a url, all fixed by the
 * constructor and exposed only through getters.
 */
package com.example.xykjsdk.ui.ball;

/**
 * 悬浮菜单的一项：名称、图标、类型（1-16），网页类的带链接
 */
public class FloatBean {
	private final String name;
	private final int img;
	private final int type;
	private final String url;

	public FloatBean(String name, int img, int type, String url) {
		this.name = name;
		this.img = img;
		this.type = type;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public int getImg() {
		return img;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
