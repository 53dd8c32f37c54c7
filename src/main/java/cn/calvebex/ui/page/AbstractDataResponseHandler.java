/*
 * Receives load results with a REQUEST_ flag; top-refresh results arrive separately.
 */
package cn.calvebex.ui.page;

public interface AbstractDataResponseHandler<T> {
	
	public void resultAvailable(int flag, T next);
	
	public void resultTopAvailable(int flag, T next);
}
