/*
 * List adapter with one row per product spec; each row shows the spec's name and a single-choice
 * tag group of its values. On construction it copies every spec into a selection map with its
 * first value chosen, and keeps the map keys in a list so that list positions map to specs.
 * Tapping a tag writes that value into the selection map and, if a listener is set, passes the
 * whole map to it. getDefaultParams returns that same live map, so callers also see later tag
 * changes through it.
 */
package com.cn.altetix.ui.shop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.altetix.R;
import com.ui.FlowTagLayout;
import com.ui.OnTagSelectListener;
import com.ui.ProperyTagAdapter;
import com.ui.TagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdapterGoodsParams extends BaseAdapter {
	/**
	 * Specs by key; row positions follow mapKeyList.
	 */
	private Map<Integer, GoodsParams.Bean_Spec> mMapData;
	/**
	 * Current choice per spec, under the same keys as mMapData.
	 */
	private Map<Integer, GoodsParams.Bean_Spec_Value> paramsSelect;
	private List<Integer> mapKeyList;
	private android.content.Context mContext;
	private LayoutInflater inflate;
	private Drawable drawableUp, drawableRight;
	private GoodsParamsSelect goodsParamsSelect;

	public AdapterGoodsParams(Context context, Map<Integer, GoodsParams.Bean_Spec> data) {
		super();
		mContext = context;
		initData(data);
		inflate = LayoutInflater.from(context);
		drawableRight = ContextCompat.getDrawable(context, R.drawable.ic_right);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
				drawableRight.getMinimumHeight());
		drawableUp = ContextCompat.getDrawable(context, R.drawable.ic_right);
		drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(),
				drawableUp.getMinimumHeight());
	}

	private void initData(Map<Integer, GoodsParams.Bean_Spec> data) {
		mMapData = data;
		paramsSelect = new HashMap<>();
		mapKeyList = new ArrayList<Integer>();
		Set<Integer> mapSet = mMapData.keySet();
		// Key iteration order of the map sets the row order.
		for (int key : mapSet) {
			mapKeyList.add(key);
			GoodsParams.Bean_Spec spec = mMapData.get(key);
			GoodsParams.Bean_Spec_Value spec_value = new GoodsParams.Bean_Spec_Value();
			spec_value.id = spec.id;
			spec_value.type = spec.type;
			spec_value.name = spec.name;
			// Each spec needs at least one value, since get(0) throws on an empty list; the first
			// value is the default, matching the tag marked selected in getTagInfos.
			spec_value.value = spec.value.get(0);
			paramsSelect.put(key, spec_value);
		}
	}

	public Map<Integer, GoodsParams.Bean_Spec_Value> getDefaultParams() {
		return paramsSelect;
	}

	public int getCount() {
		return (null == mMapData) ? 0 : mMapData.size();
	}

	// 获取数据
	public GoodsParams.Bean_Spec getItem(int position) {
		return mMapData.get(mapKeyList.get(position));
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows build their tag group for this position; recycled rows keep their holder and
		// only swap in the tags for the new position.
		if (null == convertView) {
			convertView = inflate.inflate(R.layout.item_goodsparams, parent, false);
			holder = new ViewHolder(convertView, position);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.refresh(position);
		}
		GoodsParams.Bean_Spec custom = getItem(position);

		holder.txtType.setText("" + custom.name);

		return convertView;
	}

	private List<TagInfo> getTagInfos(int position) {
		List<TagInfo> childList = new ArrayList<TagInfo>();
		GoodsParams.Bean_Spec item = getItem(position);
		for (int i = 0; i < item.value.size(); i++) {
			// Only index 0 starts selected, and each tag carries the spec id and its own index:
			// values [S, M] give S (selected, 0) and M (1).
			TagInfo tagInfo = new TagInfo((i == 0)/*select*/, item.value.get(i), item.id, i);
			childList.add(tagInfo);
		}
		return childList;
	}

	protected class ViewHolder {
		public TextView txtType;
		public FlowTagLayout myGridView;
		ProperyTagAdapter customChild;
		List<TagInfo> childList;
		int positions;

		public ViewHolder(View view, int position) {
			positions = position;
			txtType = (TextView) view.findViewById(R.id.txt_type);
			myGridView = (FlowTagLayout) view.findViewById(R.id.gridview);
			childList = getTagInfos(position);
			customChild = new ProperyTagAdapter(mContext, childList);
			// 单选模式设置
			myGridView.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
			myGridView
					.setOnTagSelectListener(new OnTagSelectListener() {
						@Override
						public void onItemSelect(FlowTagLayout parent,
												 List<Integer> selectedList) {
							// In single-choice mode the list holds one entry, the chosen index
							// into childList.
							int idP = selectedList.get(0);
							TagInfo tagInfo = childList.get(idP);
							// Looks up by the tag's spec id, so the paramsSelect keys must equal
							// the spec ids; the stored value object is changed in place.
							paramsSelect.get(tagInfo.getId()).value = tagInfo.getText();
							if (goodsParamsSelect != null) {
								// The listener gets the live map, not a copy.
								goodsParamsSelect.goodsParamsSelect(paramsSelect);
							}
						}

					});
			myGridView.setAdapter(customChild);
			customChild.notifyDataSetChanged();
			// Stored as the view's tag so getView can get this holder back when the row is
			// recycled.
			view.setTag(this);
		}

		/**
		 * Refills childList for a recycled row. customChild was built on the same list object, so
		 * it shows the new tags once notified.
		 */
		public void refresh(int position) {
			positions = position;
			childList.clear();
			childList.addAll(getTagInfos(position));
			customChild.notifyDataSetChanged();
		}
	}

	public void setGoodsParamsSelect(GoodsParamsSelect goodsParamsSelect) {
		this.goodsParamsSelect = goodsParamsSelect;
	}

	public interface GoodsParamsSelect {
		void goodsParamsSelect(Map<Integer, GoodsParams.Bean_Spec_Value> spec);
	}
}
