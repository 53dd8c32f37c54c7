/*
 * Linear layout that routes touches either to its children or to an attached AutoScrollViewFlow,
 * based on static flags that the flow sets. Call setView first, with the flow and a height. While
 * both flags are set, a horizontal drag of more than 20 pixels whose current y is within that
 * height is intercepted, and onTouchEvent then forwards events to the flow.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LayersLayout extends LinearLayout {

	private String TAG = "MyViewFlow";
	
	private AutoScrollViewFlow viewFlow;
	
	public LayersLayout(Context context) {
		super(context);
	}
	
	public LayersLayout(Context context, AttributeSet atts) {
		super(context, atts);
	}
	
	public void setView(AutoScrollViewFlow viewFlow, int height) {
		this.viewFlow = viewFlow;
		this.viewHeight = height;
	}

	/**
	 * Once a qualifying drag sets this, it stays set until the next down or up event, so the rest
	 * of the gesture stays intercepted.
	 */
	boolean onHorizontal = false;
	float x = 0;
	float y = 0;
	float viewHeight = 0;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Starts true so that, once onHorizontal is set, interception continues without asking the
		// superclass.
		boolean flag = true;
		try {
			
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
						onHorizontal = false;
						x = ev.getX();
						y = ev.getY();
					break;
				case MotionEvent.ACTION_UP:
					onHorizontal = false;
					break;
			}
			// A horizontal drag above the flow's height is intercepted by this layout
			if(AutoScrollViewFlow.ACTION_DOWN_FLAG && AutoScrollViewFlow.ACTION_MOVE_FLAG){
				float moveX = Math.abs((ev.getX()- x));
				if(moveX > 20){
					// Below viewHeight the default decision applies and onHorizontal is left
					// unchanged.
					if(ev.getY() - viewHeight > 0){
						return super.onInterceptTouchEvent(ev);
					}
					
					onHorizontal = true;
				}
				
				if(!this.onHorizontal){
					flag =  super.onInterceptTouchEvent(ev);
				}
			}else{
				flag =  super.onInterceptTouchEvent(ev);
			}
	   } catch (Exception ex) {
	      ex.printStackTrace();
	      flag = super.onInterceptTouchEvent(ev);
	   }

	   return flag;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		
	   try {
		   // If setView was never called, viewFlow is null; the resulting exception is caught and
		   // the default handler runs.
		   if(AutoScrollViewFlow.ACTION_DOWN_FLAG && AutoScrollViewFlow.ACTION_MOVE_FLAG){
			   flag = viewFlow.onTouchEvent(event);
		   }else{
			   flag = super.onTouchEvent(event);
		   }
			
	   } catch (Exception ex) {
	      ex.printStackTrace();
	      flag = super.onTouchEvent(event);
	   }
	   
	   return flag;
	   
	}

}
