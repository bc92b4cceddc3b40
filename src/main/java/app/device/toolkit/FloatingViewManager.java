/*
 * Manages overlay windows through one static WindowManager and records added views in
 * floatingViews, with additions and removals guarded by lock. addFloatingView places a view at a
 * top-left offset and refreshes the stored screen size. It can also attach a drag handler that
 * moves the window and passes every event on to the view's earlier touch listener. When a
 * RockerController is passed, dragging also moves that controller's menu window next to its
 * anchor: below it, else above, else beside it. KeyEventLayout is the only kind of view whose
 * window can take focus; it handles the back key for a view switcher.
 */
package app.device.toolkit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.location.capture.KeyEventSwitcherHandler;
import app.location.capture.RockerController;
import app.ui.dialog.AppUtilKt;

public class FloatingViewManager {
  /**
   * Fetched from the first context passed to addFloatingView and reused afterwards;
   * removeFloatingView does nothing until it is set.
   */
  public static WindowManager windowManager;
  public static List<View> floatingViews = new ArrayList<>();
  /**
   * Refreshed on every add and used to clamp drag positions when placing the menu.
   */
  public static int screenWidth;
  public static int screenHeight;
  public static Object lock = new Object();

  public static boolean isFloatingView(View view) {
    // A view that is not attached to a window reports false, even if it is still in the list.
    if (view == null || view.getParent() == null) {
      return false;
    }
    return floatingViews.contains(view);
  }

  public static void removeFloatingView(View view) {
    synchronized (lock) {
      if (windowManager != null) {
        try {
          // Removal errors are ignored, so the view is dropped from the list anyway.
          windowManager.removeView(view);
        } catch (Exception e) {
        }
        floatingViews.remove(view);
      }
    }
  }

  /**
   * Has no methods; addFloatingView casts a non-null instance to RockerController.
   */
  public static interface DragCallback {

  }

  /**
   * Adds view as an overlay window whose top-left corner is at (x, y), and returns the same view.
   * When draggable, dragging moves the window. A non-null dragCallback must be a RockerController.
   */
  public static View addFloatingView(Context parent, View view, int x, int y, boolean draggable, DragCallback dragCallback) {
    final WindowManager.LayoutParams layoutParams;
    int layoutFlag;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
    else {
      layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

    // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach the windows behind it.
    int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
    // Only KeyEventLayout windows may take focus, so they can receive key events
    if (!(view instanceof KeyEventLayout)) {
      flags = flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    layoutParams = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        layoutFlag,
        flags,
        PixelFormat.TRANSPARENT);
    // With TOP | LEFT gravity, x and y are pixel offsets from the screen's top-left corner.
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    layoutParams.x = x;
    layoutParams.y = y;

    if (windowManager == null) {
      windowManager = (WindowManager) parent.getSystemService(Context.WINDOW_SERVICE);
    }

    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);

    screenHeight = metrics.heightPixels;
    screenWidth = metrics.widthPixels;

    windowManager.addView(view, layoutParams);
    synchronized (lock) {
      // Removing before adding keeps a view listed only once when it is added again.
      floatingViews.remove(view);
      floatingViews.add(view);
    }

    if (draggable) {
      // Keep the view's current touch listener so it still receives the events
      View.OnTouchListener existingListener = null;
      try {
        // View has no public getter for its touch listener, so it is read through the hidden
        // listener info; on failure no listener is chained.
        Method getListenerInfoMethod = View.class.getDeclaredMethod("getListenerInfo");
        getListenerInfoMethod.setAccessible(true);
        Object listenerInfoObject = getListenerInfoMethod.invoke(view);
        Field onTouchField = listenerInfoObject.getClass().getDeclaredField("mOnTouchListener");
        onTouchField.setAccessible(true);
        existingListener = (View.OnTouchListener) onTouchField.get(listenerInfoObject);
      } catch (Exception e) {
        e.printStackTrace();
      }
      final View.OnTouchListener previousListener = existingListener;

      view.setOnTouchListener(new View.OnTouchListener() {

        // -1 means no gesture is in progress; otherwise this is where the finger went down inside
        // the view.
        public float downX = -1;
        public float downY = -1;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          int viewWidth = view.getMeasuredWidth();
          int viewHeight = view.getMeasuredHeight();
          switch (motionEvent.getAction()) {
          case MotionEvent.ACTION_DOWN:
            downX = motionEvent.getX();
            downY = motionEvent.getY();
            break;
          case MotionEvent.ACTION_MOVE:
            float moveX = motionEvent.getRawX();
            float moveY = motionEvent.getRawY();
            float x1 = motionEvent.getX();
            float y1 = motionEvent.getY();

            // A move that arrives without an earlier down records its offset and does not move the
            // window.
            if (downX == -1) {
              downX = x1;
              downY = y1;
              break;
            }

            if (downX == -1 && downY == -1) {
              break;
            }
            else {
              // Moves within 5 pixels of the down point on both axes leave the window in place.
              if (Math.abs(downX - x1) < 5 && Math.abs(downY - y1) < 5) {
                break;
              }
            }

            // The window follows the finger, keeping the grabbed point under it. Grabbing at (20,
            // 30) with the raw finger at (300, 500) puts the window at (280, 470).
            int newX = (int) ((moveX - downX));
            int newY = (int) (moveY - downY);

            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
            int oldLeft = layoutParams.x;
            layoutParams.x = newX;
            layoutParams.y = newY;
            view.setLayoutParams(layoutParams);
            if (windowManager != null) {
              windowManager.updateViewLayout(view, layoutParams);
            }

            if (dragCallback != null) {
              // Clamped so the menu is placed against the on-screen anchor. For example, with
              // width 1080, view width 200 and newX 950, left becomes 880.
              int left = Math.max(0, Math.min(newX, screenWidth - view.getMeasuredWidth()));
              int top = Math.max(0, Math.min(newY, screenHeight - view.getMeasuredHeight()));

              RockerController rockerMenu = (RockerController) dragCallback;

              // The menu moves only while it is shown as an overlay.
              if(isFloatingView(rockerMenu.menuView)) {
                int menuViewHeight = rockerMenu.menuView.getMeasuredHeight();
                int menuViewWidth = rockerMenu.menuView.getMeasuredWidth();
                if (AppUtilKt.getRealScreenHeight(rockerMenu.context) - (rockerMenu.anchorView.getMeasuredHeight() + top) < menuViewHeight) {  // 底部空间不足显示menu
                  int aboveTop = top - menuViewHeight;
                  if (aboveTop < 0) { // 顶部空间不足显示menu，显示到侧边
                    if (AppUtilKt.getScreenWidth(rockerMenu.context) - (rockerMenu.anchorView.getMeasuredWidth() + left) < menuViewWidth // 右侧显示不下
                        && rockerMenu.anchorView.getMeasuredWidth() / 2 + left >= AppUtilKt.getScreenWidth(rockerMenu.context) / 2
                        ) { // 中心点在右侧
                      // On a 1080-pixel screen with a 100-pixel anchor at left 900 and a 300-pixel
                      // menu, the right side has 80 pixels and the anchor's center is 950, so the
                      // menu goes to 600.
                      left = left - menuViewWidth;
                    }
                    else {
                      left = left + rockerMenu.anchorView.getMeasuredWidth();
                    }
                  }
                  else {
                    top = aboveTop;
                  }
                }
                else {
                  // There is room below, so the menu's top sits at the anchor's bottom edge.
                  top = top + rockerMenu.anchorView.getMeasuredHeight();
                }

                WindowManager.LayoutParams params = (WindowManager.LayoutParams) rockerMenu.menuView.getLayoutParams();
                params.x = left;
                params.y = top;
                rockerMenu.menuView.setLayoutParams(params);
                if (windowManager != null) {
                  windowManager.updateViewLayout(rockerMenu.menuView, params);
                }
              }
            }

            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            downX = -1;
            downY = -1;
            break;
          }
          // The drag code never consumes events itself; returning false lets the view's own
          // onTouchEvent run.
          if (previousListener != null) {
            return previousListener.onTouch(view, motionEvent);
          }
          return false;
        }
      });
    }

    return view;
  }

  /**
   * Receives key events because addFloatingView leaves its window focusable. A non-null handler
   * must be a KeyEventSwitcherHandler.
   */
  public static class KeyEventLayout extends LinearLayout {

    public KeyEventHandler handler;

    public KeyEventLayout(Context context) {
      super(context);
    }

    public void setKeyEventHandler(KeyEventHandler handler) {
      this.handler = handler;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
      if (handler != null) {
        KeyEventSwitcherHandler switcherHandler = (KeyEventSwitcherHandler) handler;
        Objects.requireNonNull(switcherHandler);
        // On back release, the switcher is first returned to child 0, and only a back press from
        // child 0 hides the menu; the event is still dispatched normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          if (switcherHandler.switcher.getDisplayedChild() != 0) {
            switcherHandler.switcher.setDisplayedChild(0);
          }
          else {
            RockerController.hideMenu(switcherHandler.menu);
          }
        }
      }
      return super.dispatchKeyEvent(event);
    }

    public static interface KeyEventHandler {

    }
  }
}
