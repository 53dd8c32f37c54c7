/*
 * One page of loaded items plus the server's total item count.
 */
package cn.calvebex.ui.page;

import java.util.ArrayList;

public class AbstractDataResult<T> {

	public int maxItems = 0;
	public ArrayList<T> values;
}
