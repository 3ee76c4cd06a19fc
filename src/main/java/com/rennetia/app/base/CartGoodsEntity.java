/*
 * Serializable goods record. Only id, image and name can be changed after creation; colour and
 * content are read-only.
 */
package com.rennetia.app.base;

import java.io.Serializable;

/**
 * 描述:商品信息实体类
 */
public class CartGoodsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**商品颜色*/
	private String colour;
	/**商品详情*/
	private String content;
	private String id;
	/**商品图片*/
	private String image;
	/**商品名称*/
	private String name;

	public String getColour() {
		return colour;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}
}
