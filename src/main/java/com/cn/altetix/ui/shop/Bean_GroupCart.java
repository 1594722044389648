/*
 * Groups cart products under one group item and derives the group's checked state from them;
 * checking or unchecking the group sets every product the same way.
 */
package com.cn.altetix.ui.shop;

import com.cn.altetix.bean.Bean_product;
import com.pelvonex.common.utils.L;

import java.util.List;

public class Bean_GroupCart {
	private List<Bean_product> listData;
	private Bean_product groupItem;

	public Bean_product getGroupItem() {
		return groupItem;
	}

	public void setGroupItem(Bean_product groupItem) {
		this.groupItem = groupItem;
	}

	/**
	 * A null list counts as unchecked; an empty list counts as checked because no item fails the
	 * test.
	 */
	public boolean isCheck() {
		if (null != listData) {
			for (Bean_product item : listData) {
				if (!item.isCheck()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public void setCheck(boolean check) {
		// With no list, setCheck changes nothing.
		if (null != listData) {
			for (Bean_product item : listData) {
				item.setCheck(check);
			}
			L.d("", "Bean_GroupCart:isCheck:" + "" + isCheck());
		}
	}

	public List<Bean_product> getListData() {
		return listData;
	}

	public void setListData(List<Bean_product> list_sub) {
		this.listData = list_sub;
	}
}
