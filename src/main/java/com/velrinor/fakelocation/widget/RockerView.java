/*
 * Draws a circular joystick: a background disc sized to the smaller view side, and a thumb that
 * follows touches but stays inside that disc. Touch handling computes an angle and distance from
 * the center and writes them into the RockerSpeedController set as angle listener, signalling it
 * through its handler. Releasing recenters the thumb and zeroes both values. With lock enabled,
 * holding still for two seconds locks the thumb in place; it then shows a black dot and a toast
 * through the RockerMenuBinding listener, and the next real movement unlocks it. Drawing styles
 * come from styled attributes read in the constructor.
 */
package com.velrinor.fakelocation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.wenkin.where.R;

import app.mock.location.ToastHelper;
import app.core.ResourceIds;
import app.location.capture.RockerMenuBinding;
import app.location.capture.RockerSpeedController;

/**
 * 摇杆视图
 */
public class RockerView extends View {
	
	/**
	 * Shows the locked toast only when force is true and a listener is set; the listener has to be
	 * a RockerMenuBinding for the cast. The handler passes the new locked value as force, so
	 * unlocking shows no toast.
	 */
	public static void showLockedHint(RockerView rocker, boolean force) {
		if (rocker.rockerListener != null) {
			final RockerMenuBinding binding = (RockerMenuBinding) rocker.rockerListener;
			if (force) {
				ToastHelper.showToastView(binding.controller.context, binding.context.getString(R.string.floatrocker_hint_rocker_locked), Toast.LENGTH_SHORT, Gravity.CENTER);
			}
		}
	}
	
	/**
	 * 摇杆状态改变回调接口
	 */
	public interface OnRockerListener {}
	
	/**
	 * 摇杆角度改变回调接口
	 */
	public interface OnAngleChangeListener {
	}
	
	/**
	 * 回调模式
	 */
	public enum CallBackMode {
		CALL_BACK_MODE_MOVE,
		CALL_BACK_MODE_STATE_CHANGE
	}
	
	/**
	 * 回调方式
	 */
	public CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;

	public int moveIndex = 9;

	// 背景图片
	public Bitmap backgroundBitmap;
	// 摇杆图片
	public Bitmap thumbBitmap;
	// 背景色
	public int backgroundColor;
	// 摇杆颜色
	public int thumbColor;
	// 背景绘制类型
	public int backgroundType = 3;
	// 摇杆绘制类型
	public int thumbType = 7;
	
	// 摇杆半径
	public int rockerRadius;

	/**
	 * Previous touch position for the hold-still check. It is reset to 0 on each press, so a first
	 * move at (200,200) differs by 200 and counts as movement.
	 */
	public float lastX = 0;
	public float lastY = 0;
	/**
	 * True while the thumb is frozen; only handler messages 1 and 2 change it.
	 */
	public boolean locked;
	
	// 中心点
	public Point centerPoint;
	// 摇杆点
	public Point thumbPoint;

	/**
	 * Shared by the thumb and the lock dot, so onDraw sets its color again before each use.
	 */
	public Paint backgroundPaint;
	public Paint thumbPaint;
	
	// 背景圆半径
	public int bigRadius;
	// 角度改变回调接口
	public OnAngleChangeListener angleChangeListener;
	// 摇杆状态改变回调接口
	public OnRockerListener rockerListener;
	
	/**
	 * Every lock step in onTouchEvent and the lock dot in onDraw check this flag first.
	 */
	public boolean lockEnabled;

	// 处理摇杆锁定状态
	public final Handler handler;
	
	public RockerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Indices 0, 1 and 2 of ResourceIds.ids are read as the background drawable, the thumb
		// drawable and the thumb radius.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.ids);
		Drawable background = typedArray.getDrawable(0);
		// Background codes: 0 is a bitmap, 2 is a gradient rendered to a bitmap, and 1 is a solid
		// color; the default 3 makes onDraw fall back to gray.
		if (background != null) {
			if (background instanceof BitmapDrawable) {
				//若获取为bitmap值
				backgroundBitmap = ((BitmapDrawable) background).getBitmap();
				backgroundType = 0;
			} else if (background instanceof GradientDrawable) {
				backgroundBitmap = drawableToBitmap(background);
				backgroundType = 2;
			} else if (background instanceof ColorDrawable) {
				//若获取为Color值
				backgroundColor = ((ColorDrawable) background).getColor();
				backgroundType = 1;
			}
		}
		
		Drawable drawable = typedArray.getDrawable(1);
		// Thumb codes follow the same scheme shifted by 4: 4 is a bitmap, 6 a gradient, 5 a color,
		// and the default 7 draws red.
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				//若获取为bitmap值
				thumbBitmap = ((BitmapDrawable) drawable).getBitmap();
				thumbType = 4;
			} else if (drawable instanceof GradientDrawable) {
				thumbBitmap = drawableToBitmap(drawable);
				thumbType = 6;
			} else if (drawable instanceof ColorDrawable) {
				thumbColor = ((ColorDrawable) drawable).getColor();
				thumbType = 5;
			}
		}
		
		// Falls back to a 50 px thumb radius when the attribute is absent.
		rockerRadius = typedArray.getDimensionPixelOffset(2, 50);
		typedArray.recycle();
		if (isInEditMode()) {
			Log.i("RockerView", "RockerView: isInEditMode");
		}
		
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		
		thumbPaint = new Paint();
		thumbPaint.setAntiAlias(true);
		
		centerPoint = new Point();
		thumbPoint = new Point();
		
		// Handler() binds to the constructing thread's Looper, so lock changes and redraws run
		// there. Message 1 locks and 2 unlocks; exceptions, such as a failed listener cast, are
		// printed and swallowed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					switch (msg.what) {
						case 1:
							locked = true;
							invalidate();
							showLockedHint(RockerView.this, locked);
							break;
						
						case 2:
							locked = false;
							invalidate();
							showLockedHint(RockerView.this, locked);
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		 int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		 int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		 int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		 int width;
		 int height;
		
		 // Only EXACTLY specs are honored; wrap_content or unspecified sizes give a 400 px side.
		 if (widthSpecMode == MeasureSpec.EXACTLY) {
			 width = widthSpecSize;
		 } else {
			 width = 400;
		 }
		
		 if (heightSpecMode == MeasureSpec.EXACTLY) {
			 height = heightSpecSize;
		 } else {
			 height = 400;
		 }
		 setMeasuredDimension(width, height);
	 }
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
		
		int centerX = viewWidth / 2;
		int centerY = viewHeight / 2;
		
		// Geometry is recomputed on every draw so it follows size changes. The disc radius is half
		// the smaller side: for example, 600x400 gives a radius of 200.
		centerPoint.set(centerX, centerY);
		
		bigRadius = (viewWidth > viewHeight) ? centerY : centerX;
		
		// A thumb with 0 on either axis is treated as unset and placed at the center.
		if (thumbPoint.x == 0 || thumbPoint.y == 0) {
			thumbPoint.set(centerPoint.x, centerPoint.y);
		}
		
		// 没有背景则默认设置个颜色
		if (0 == backgroundType || 2 == backgroundType) {
			// Bitmap styles scale the whole image into the square bounding the disc; codes 1 and 3
			// draw a filled circle instead.
			Rect src = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
			Rect dst = new Rect(centerPoint.x - bigRadius, centerPoint.y - bigRadius, centerPoint.x + bigRadius, centerPoint.y + bigRadius);
			canvas.drawBitmap(backgroundBitmap, src, dst, backgroundPaint);
		} else {
			backgroundPaint.setColor((1 == backgroundType) ? backgroundColor : Color.GRAY);
			canvas.drawCircle(centerPoint.x, centerPoint.y, bigRadius, backgroundPaint);
		}
		// 没有摇杆则默认设置个颜色
		if (4 == thumbType || 6 == thumbType) {
			// The thumb square is 2·rockerRadius wide and centered on thumbPoint.
			Rect src = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
			Rect dst = new Rect(thumbPoint.x - rockerRadius, thumbPoint.y - rockerRadius, thumbPoint.x + rockerRadius, thumbPoint.y + rockerRadius);
			canvas.drawBitmap(thumbBitmap, src, dst, thumbPaint);
		} else {
			thumbPaint.setColor((5 == thumbType) ? thumbColor : Color.RED); //设置中心摇杆颜色
			canvas.drawCircle(thumbPoint.x, thumbPoint.y, rockerRadius, thumbPaint);
		}

		// Lock indicator: a black dot one third of the thumb radius, e.g. 16.7 px for radius 50.
		if (lockEnabled && locked) {
			thumbPaint.setColor(Color.BLACK);
			canvas.drawCircle(thumbPoint.x, thumbPoint.y, rockerRadius / 3F, thumbPaint);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 状态检测
		if (!isEnabled())
			return false;

		// A press falls through into the move case, so the thumb jumps straight to the first touch
		// point.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: { //松开事件发生后，返回中心
				// A locked thumb ignores release and keeps its position and the controller's last
				// angle and speed.
				if (lockEnabled && locked) {
					return true;
				}

				if (lockEnabled) {
					// Drops a pending lock, so lifting the finger within two seconds never locks.
					handler.removeMessages(1);
				}

				float touchX = event.getX();
				float touchY = event.getY();

				float centerX = centerPoint.x;
				float centerY = centerPoint.y;
				thumbPoint.set((int) centerX, (int) centerY);
				
				invalidate();
				
				moveIndex = 9;
				if (rockerListener != null) {
					final RockerMenuBinding binding = (RockerMenuBinding) rockerListener;
				}
				// 角度回调角度与速度为0
				if (angleChangeListener != null) {
					// The listener has to be a RockerSpeedController. Release zeroes its angle and
					// speed, sends its message 3, and hides and clears its speed label.
					final RockerSpeedController controller = (RockerSpeedController) angleChangeListener;
					controller.angle = 0;
					controller.speed = 0;
					controller.handler.sendEmptyMessage(3);
					controller.speedView.setVisibility(View.INVISIBLE);
					controller.speedView.setText("");
				}
				break;
			}
			
			case MotionEvent.ACTION_DOWN:
				moveIndex = 9;
				if (rockerListener != null) {
					final RockerMenuBinding binding = (RockerMenuBinding) rockerListener;
				}
				// 角度回调移动中
				if (angleChangeListener != null) {
					final RockerSpeedController controller = (RockerSpeedController) angleChangeListener;
					// On press the controller receives message 1 and its speed label becomes
					// visible.
					controller.handler.sendEmptyMessage(1);
					controller.speedView.setVisibility(View.VISIBLE);
				}


				if (lockEnabled) {
					handler.removeMessages(1);
					// Any press unlocks: a pending lock is cancelled and message 2 clears locked.
					handler.sendEmptyMessage(2);
				}

				lastY = lastX = 0;
				// 按下后继续按移动处理

			case MotionEvent.ACTION_MOVE: {

				float touchX = event.getX();
				float touchY = event.getY();

				Point last = centerPoint;
				Point touch = new Point((int) touchX, (int) touchY);

				float bigRingRadius = bigRadius;
				float smallRingRadius = rockerRadius;

				float x = (float) touch.x - (float) last.x;
				float y = (float) touch.y - (float) last.y;
				// xie is the distance from the center to the touch point.
				float xie = (float) Math.sqrt((float) (x * x + y * y));

				// acos of dx/distance gives 0..π; it is negated for touches above the center
				// because screen y grows downward. A touch straight up gives -π/2, which becomes
				// -90 and wraps to 270. A touch exactly on the center gives NaN, and Math.round
				// turns that into 0.
				double rad = Math.acos((touch.x - last.x) / xie) * ((touch.y < last.y) ? -1 : 1);
				double rocker = Math.round((rad / Math.PI) * 180);
				rocker = (rocker >= 0) ? rocker : 360 + rocker;
				
				if (rockerListener != null) {
					float tempWidth = Math.abs(touch.x - last.x);
					float tempHeight = Math.abs(touch.y - last.y);
					float web = Math.min(Math.abs(tempWidth / bigRingRadius), 1);
					float height = Math.min(Math.abs(tempHeight / bigRingRadius), 1);
					final RockerMenuBinding binding = (RockerMenuBinding) rockerListener;
				}

				// 如果小摇杆超出自身半径
				if (xie > smallRingRadius) {
					// Distance is capped at the disc radius, so speed never exceeds 1; with radius
					// 200, a touch 100 px out gives 0.5.
					float distance = (xie > bigRingRadius) ? bigRingRadius : xie;
					if (angleChangeListener != null) {
						// Adding 90 maps screen angles to compass bearings with 0 pointing up:
						// straight up (270) becomes 0, and straight right (0) becomes 90.
						double angle = (rocker + 90 >= 360) ? (rocker + 90) - 360 : rocker + 90;//转化为罗盘角
						final RockerSpeedController controller = (RockerSpeedController) angleChangeListener;
						controller.angle = angle;
						controller.speed = distance / bigRingRadius;
					}
				}

				// 触摸位置在大圆以内则随之移动，否则保持在大圆边缘
				if (xie + smallRingRadius <= bigRingRadius) {
					thumbPoint = touch;
				} else {
					int x1 = (int) (last.x + Math.cos(rad) * (bigRingRadius - smallRingRadius));
					int x2 = (int) (last.y + Math.sin(rad) * (bigRingRadius - smallRingRadius));
					touch = new Point(x1, x2);
					thumbPoint = touch;
				}

				thumbPoint.set((int) (float) thumbPoint.x, (int) (float) thumbPoint.y);
				
				invalidate();

				if (lockEnabled) {
					// A move under 5 px on both axes counts as holding still. The first such move
					// schedules message 1 two seconds later, and the hasMessages check stops later
					// still moves from restarting the timer.
					if (Math.abs(touchX - lastX) < 5f && Math.abs(touchY - lastY) < 5f) {
						if (!locked && !handler.hasMessages(1)) {
							// 指定时间内没有移动
							handler.removeMessages(2);
							handler.sendEmptyMessageDelayed(1, 2000);
						}
					} else {
						// Real movement cancels any pending lock and unlocks at once.
						handler.removeMessages(1);
						handler.removeMessages(2);
						handler.sendEmptyMessage(2);
					}
				}

				lastX = touchX;
				lastY = touchY;
			}
		}
		// Every event is consumed while enabled, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}
	
	public int getRockerRadius() {
		return rockerRadius;
	}
	
	public void setCallBackMode(CallBackMode mode) {
		callBackMode = mode;
	}
	
	public void setOnAngleChangeListener(OnAngleChangeListener listener) {
		angleChangeListener = listener;
	}
	
	/**
	 * 设置摇杆状态回调接口
	 */
	public void setOnRockerListener(OnRockerListener listener) {
		rockerListener = listener;
	}

	/**
	 * 设置摇杆锁
	 */
	public void setRockerLockEnabled(boolean locked) {
		// Only stores the flag; if locked was already true, it stays true but drawing and touch
		// ignore it while the flag is false.
		this.lockEnabled = locked;
	}
	
	/**
	 * 设置摇杆半径
	 */
	public void setRockerRadius(int px) {
		// Takes effect on the next draw, since no invalidate is requested here.
		rockerRadius = px;
	}
	
	/**
	 * drawable  to Bitmap
	 */
	public final Bitmap drawableToBitmap(Drawable drawable) {
		// Rasterizes at the drawable's intrinsic size, falling back to 400 per side when, as with
		// many gradients, it has none.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// 无固有尺寸时使用视图默认尺寸
		if (w <= 0) w = 400;
		if (h <= 0) h = 400;
		// Opaque drawables use RGB_565 at 2 bytes per pixel, and all others keep alpha with
		// ARGB_8888 at 4 bytes.
		Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE)
		  ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
