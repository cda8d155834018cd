/*
 * Groups three lists for the home page. No serialVersionUID is declared, so Java derives one from
 * the class shape. Editing fields changes that value.
 */
package com.beldeno.sdk.android.model;

import java.util.List;

/**
 * 首页数据
 *
 */
public class HomeData extends BaseVO {

	/**
	 * Each list stays null until it is set.
	 */
	private List<FunctionButton> buttons;
	private List<Special> specials;
	private List<HomeLocalDish> local;

	public List<FunctionButton> getButtons() {
		return buttons;
	}
	public void setButtons(List<FunctionButton> buttons) {
		this.buttons = buttons;
	}
	public List<Special> getSpecials() {
		return specials;
	}
	public void setSpecials(List<Special> specials) {
		this.specials = specials;
	}
	public List<HomeLocalDish> getLocal() {
		return local;
	}
	public void setLocal(List<HomeLocalDish> local) {
		this.local = local;
	}

}
