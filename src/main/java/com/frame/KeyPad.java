/*
 * Builds an on-screen arrow pad of four image keys over a game's FrameLayout and turns multitouch
 * presses on them into messages for the game. The constructor creates the keys and reads the
 * screen width. ShowKeyPad sizes the keys from that width, attaches them at the bottom corners and
 * records them in mKeyList, and HideKeyPad detaches them again. onTouchEvent hit-tests touches
 * against the listed keys, binds each pressed key to one pointer id, and calls KeyView.updateView,
 * which resizes the key and posts messages through GameMG.PostMessage.
 */
package com.frame;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zennevio.stuntdirtbike.R;

import java.util.ArrayList;
import java.util.List;

public class KeyPad {
	/**
	 * Key codes sent to the game as the second message argument; only UP, DOWN, LEFT and RIGHT are
	 * bound to keys here.
	 */
	public final static class KEY{
        public static final int KEYCODE_UP = 14; //0x0e
        public static final int KEYCODE_DOWN = 15; //0x0f
        public static final int KEYCODE_LEFT = 1; //0x01
        public static final int KEYCODE_RIGHT = 2; //0x02
        public static final int KEYCODE_PAGEUP = 16; //0x10
        public static final int KEYCODE_PAGEDOWN = 17; //0x11
        public static final int KEYCODE_BACKWARD = 26;
        public static final int KEYCODE_FORWARD = 18; //0x12
        public static final int KEYCODE_ESCAPE = 19;
        public static final int KEYCODE_SELECT = 13; //0x0d 
        public static final int KEYCODE_TAB = 300;     
        public static final int KEYCODE_ENTER = 31;
                
        public static final int KEYCODE_DELETE = 6; //0x06
        public static final int KEYCODE_BACKSPACE = 8; //0x08
        public static final int KEYCODE_INSERT = 5; //0x05
        public static final int KEYCODE_HOME = 3;
        public static final int KEYCODE_END = 4;
        public static final int KEYCODE_SHIFT = 303;
        public static final int KEYCODE_CTRL = 304;
        public static final int KEYCODE_CAPS = 302;
      
        public static final int KEYCODE_A = 65;
        public static final int KEYCODE_B = 66;
    	public static final int KEYCODE_C = 67;
    	public static final int KEYCODE_F = 102;
    	public static final int KEYCODE_SPACE = 32;
    	public static final int KEYCODE_1 = 49;
	} 
	/**
	 * Message kinds passed as the third argument of GameMG.PostMessage: a press posts KEYDOWN then
	 * KEYEVENT, a release posts KEYUP.
	 */
	public static final int KEYDOWN = 0x10;
	public static final int KEYUP = 0x11;
	public static final int KEYEVENT = 0x12; //KEYDOWN & KEYUP
	
	/**
	 * True while the keys are attached; ShowKeyPad and HideKeyPad check it, so keys are never
	 * added twice or removed when absent.
	 */
	public boolean isEnable = false;
	private FrameLayout mLayout;
	private KeyView mKeyUp;
	private KeyView mKeyDown;
	private KeyView mKeyLeft;
	private KeyView mKeyRight;
	private KeyView mKeyView5;
	private KeyView mKeyView6;
	/**
	 * Keys that take part in hit-testing; filled by ShowKeyPad and emptied by HideKeyPad, so
	 * touches do nothing while it is empty.
	 */
	public List<KeyView> mKeyList = new ArrayList<KeyView>();
	/**
	 * Default display width in pixels, read once in the constructor and used only to pick the key
	 * size.
	 */
	private int screen_w;
	
	public class KeyView extends FrameLayout{
		private boolean isClick = false;
		public int mKeyCode = -1;
		public int mKeyIcon = -1;
	
		public float touchpart_x;
		public float touchpart_y;
		/**
		 * Id of the pointer holding this key, or -1 when free; presses need a free key and
		 * releases a held one, so each grow in updateView is followed by one shrink.
		 */
		public int point_Id = -1;
		public void setClick(boolean isClick){
			this.isClick = isClick;
		}
		public KeyView(Context context,int key_code, int key_icon) {
			super(context);
			mKeyCode = key_code;
			mKeyIcon  = key_icon;
			setBackgroundResource(mKeyIcon);
		}
		
	   /**
	    * Acts on the flag set just before: a press grows the key by 4 px in width and height,
	    * posts KEYDOWN then KEYEVENT and clears the flag; a release shrinks it by 4 px and posts
	    * KEYUP. The cast needs FrameLayout.LayoutParams, as set when ShowKeyPad adds the view.
	    */
	   public void updateView(){
		   int Inflate_pixels = 4;
			if(isClick){
				//下
				FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) getLayoutParams();
				layoutParams.width += Inflate_pixels;
				layoutParams.height += Inflate_pixels;
				setLayoutParams(layoutParams);
				
				//通知Game Thread 按键按下,按键自动起来，只有一次作用
				GameMG.PostMessage(4, mKeyCode, KeyPad.KEYDOWN);
				GameMG.PostMessage(4, mKeyCode, KeyPad.KEYEVENT);
				isClick = false;
			}else{
				//上
				FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) getLayoutParams();
				layoutParams.width -= Inflate_pixels;
				layoutParams.height -= Inflate_pixels;
				setLayoutParams(layoutParams);
				GameMG.PostMessage(4, mKeyCode, KeyPad.KEYUP);
				Log.i("key event ", "mKeyCode: KEYUP "+mKeyCode );
			}
	    }
	}

	/**
	 * Creates only the four arrow keys; none is shown until ShowKeyPad adds it to the layout.
	 */
	public KeyPad(Context context, FrameLayout layout) {
		mLayout = layout;
		mKeyUp = new KeyView(context, KEY.KEYCODE_UP , R.drawable.key_up);
		mKeyDown = new KeyView(context,KEY.KEYCODE_DOWN, R.drawable.key_down);
		mKeyLeft = new KeyView(context,KEY.KEYCODE_LEFT, R.drawable.key_left);
		mKeyRight = new KeyView(context,KEY.KEYCODE_RIGHT, R.drawable.key_right);
		WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
 
		Display display = wManager.getDefaultDisplay();
		screen_w = display.getWidth();
	}
	public void ShowKeyPad() {
		if (!isEnable) {
			mKeyList.clear();
			// Size follows screen width: 800 px or more gives 100 px keys 20 px apart, 320 to 799
			// gives 80 and 10, narrower keeps 60 and 10.
			int key_w = 60;
			int key_gap = 10;
			if(screen_w >= 800){
				key_w = 100;
				key_gap = 10 * 2;
			}else if(screen_w >= 320){
				key_w = 80;
				key_gap = 10;
			}
			// Up sits above Down at the bottom left: with 100 px keys and a 20 px gap its bottom
			// margin is 10 + 120 = 130, while Down's is 10; Left sits above Right at the bottom
			// right the same way.
			mLayout.addView(mKeyUp, LeftBottomParams(key_w, key_w, 10, 10+(key_w+key_gap)*1));
			mKeyList.add(mKeyUp);
			mLayout.addView(mKeyDown, LeftBottomParams(key_w, key_w, 10, 10));
			mKeyList.add(mKeyDown);
			mLayout.addView(mKeyLeft, RightBottomParams(key_w, key_w, 10, 10+(key_w+key_gap)*1));
			mKeyList.add(mKeyLeft);
			mLayout.addView(mKeyRight, RightBottomParams(key_w, key_w, 10, 10));
			mKeyList.add(mKeyRight);
			isEnable = true;
		}
	}

	/**
	 * Removes every listed key from the layout but keeps the key objects, so a later ShowKeyPad
	 * can attach them again.
	 */
	public void HideKeyPad() {
		if (isEnable) {
			isEnable = false;
			for (int j = 0; j < mKeyList.size(); j++) {
				KeyView key = mKeyList.get(j);
				mLayout.removeView(key);
			}
			mKeyList.clear();
		}
	}
    /**
     * Makes w-by-h params centred horizontally at the bottom; only coordinateY is used, as the
     * bottom margin.
     */
    public static FrameLayout.LayoutParams CenterBottomParams(int w, int h, int coordinateX, int coordinateY) {
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
    	params.bottomMargin = coordinateY;
    	params.gravity = Gravity.CENTER | Gravity.BOTTOM;
    	return params;
    }
    public static FrameLayout.LayoutParams LeftBottomParams(int w, int h, int coordinateX, int coordinateY) {
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
    	params.leftMargin = coordinateX;
    	params.bottomMargin = coordinateY;
    	params.gravity = Gravity.LEFT | Gravity.BOTTOM;
    	return params;
    }
    /**
     * Mirror of LeftBottomParams for the bottom-right corner, with coordinateX as the right
     * margin.
     */
    public static FrameLayout.LayoutParams RightBottomParams(int w, int h, int coordinateX, int coordinateY) {
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
    	params.rightMargin  = coordinateX;
    	params.bottomMargin  = coordinateY;
    	params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
    	return params;
    }
	    
    /**
     * Returns true only when this event pressed or released a key; moves and touches outside keys
     * return false. Touch points are compared directly with key bounds inside mLayout, so the
     * event must use that layout's coordinates.
     */
    public boolean onTouchEvent(MotionEvent event) {
		/*
		 * 多点触屏
		 * 
		 * The pointer index is taken from the action; each key remembers the id of the
		 * pointer that pressed it so the matching pointer-up releases it.
		 */

		boolean handled = false;
		int action = event.getAction();
		// For a plain ACTION_DOWN or ACTION_UP the bits above the shift are empty, so the index is
		// 0, the first pointer.
		int point_index = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		
		// Out-of-range indices are skipped, so getX, getY and getPointerId below only get valid
		// indices.
		if(	point_index < event.getPointerCount()){
			
			switch(event.getAction() & MotionEvent.ACTION_MASK){
			
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
					int point_x = (int)(event.getX(point_index));
					int point_y = (int)(event.getY(point_index));
							
					for(int j = 0; j < mKeyList.size(); j++){
						KeyView key = mKeyList.get(j);
						// Bounds are exclusive on all sides, so a touch exactly on a key edge
						// presses nothing; the first matching key wins, unless another finger holds it.
						if (key.point_Id == -1 && point_x > key.getLeft() && point_x < key.getRight() &&
								point_y > key.getTop() && point_y < key.getBottom()) {						
							// The flag set before updateView picks its press branch, which grows
							// the key and posts KEYDOWN and KEYEVENT.
							key.setClick(true);
							key.touchpart_x = point_x;
							key.touchpart_y = point_y;
							key.point_Id = event.getPointerId(point_index);
							key.updateView();
							handled = true;
							break;					}
					}
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// On the final ACTION_UP no finger is left, so every key still holding a pointer is released.
				if(event.getAction() == MotionEvent.ACTION_UP){
					for(int j = 0; j < mKeyList.size(); j++){
						KeyView key = mKeyList.get(j);
						if (key.point_Id != -1){
							key.setClick(false);
							key.updateView();
							handled = true;
							// Freed only after updateView, so the key can be pressed again by any
							// new pointer.
							key.point_Id = -1;
						}
					}
				}else{
					
					for(int j = 0; j < mKeyList.size(); j++){
						KeyView key = mKeyList.get(j);
	
						// Pointer-up releases only the key whose stored pointer id matches, so
						// each finger lifts its own key even after other fingers' indices shift.
						if (key.point_Id == event.getPointerId(point_index)){
							key.setClick(false);
							key.updateView();
							handled = true;
							key.point_Id = -1;
							break;
						}
					}
				}
				
				break;
				
			}
		}
		
		return handled;
	}

}
