/*
 * ScrollView subclass whose touch handling passes straight to ScrollView. It adds only a setter
 * that stores a Context. The three constructors match ScrollView's, so the view can be created in
 * code or inflated from a layout.
 */
package com.fensavex.biblia.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

   private float mLastY=0;
   private  Context context;
   private float downYValue;
   private float downXValue;
   private boolean down;
   private int count = 0;


   public CustomScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);

   }

   public CustomScrollView(Context context) {
      super(context);
   }

   public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);

   }
   public void setContext(Context con){
      this.context = con;
   }
   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      return super.onTouchEvent(ev);
   }

}
