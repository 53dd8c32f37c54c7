/*
 * Indicator bound to an AutoScrollViewFlow, told of its view switches and scroll offsets.
 */
package org.taptwo.android.widget;

public interface AutoScrollFlowIndicator  extends AutoScrollViewFlow.ViewSwitchListener{
	
	public void setViewFlow(AutoScrollViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);
}
