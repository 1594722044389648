/*
 * Callback that receives the areas chosen at each of the three menu levels.
 */
package com.eltetor;

public interface CascadingMenuViewOnSelectListener {
	public void getValue(Area parent, Area first, Area last);
}
