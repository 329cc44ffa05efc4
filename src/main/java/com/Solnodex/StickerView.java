/*
 * Provides a movable, resizable sticker: a square FrameLayout wrapping the subclass's
 * getMainView() with a blue border, a resize icon at the bottom right, a delete icon at the top
 * right and a flip icon at the top left. One touch listener serves both the frame, which it drags
 * by raw-coordinate deltas, and the resize icon, which grows or shrinks the frame and rotates it
 * to follow the finger around its centre. The border and icons live in static fields that each
 * constructor overwrites, so the static show and hide methods act on the most recently built
 * sticker. Touching a sticker first hides CardBaseView's controls and clears
 * EditorMode.stickerMode.
 */
package com.Solnodex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.azazqureshi.rennovo.R;
import com.utils.SettingsStore;

public abstract class StickerView extends FrameLayout {
  /**
   * Set when a sticker removes itself through the delete icon; nothing in this class resets it.
   */
  public static boolean deleted = false;
  public static BorderView borderView;
  Rect bounds;
  private static ImageView scaleIcon, deleteIcon, flipIcon;
  /**
   * Last raw touch point of a drag, so each move shifts the view by only the new step.
   */
  private float dragLastX = -1, dragLastY = -1, initialX = -1, initialY = -1;
  private float rawX = -1, rawY = -1, prevRawX = -1, prevRawY = -1;
  private float touchStartY = -1, touchStartX = -1;
  /**
   * Centre in raw screen coordinates, captured when a resize touch goes down.
   */
  private double centerX, centerY, initialWidth = -1, initialHeight = -1;

  public StickerView(Context context) {
    super(context);

    borderView = new BorderView(context);

    scaleIcon = new ImageView(context);
    deleteIcon = new ImageView(context);
    flipIcon = new ImageView(context);

    scaleIcon.setImageResource(R.mipmap.icon_resize);

    deleteIcon.setImageResource(R.mipmap.icon_delete);

    // The touch listener picks its gesture by these tags, so renaming one changes how that view
    // reacts.
    this.setTag("DraggableViewGroup1");
    borderView.setTag("iv_border");
    scaleIcon.setTag("iv_scale");
    deleteIcon.setTag("iv_delete");
    flipIcon.setTag("iv_flip");

    // Half the 30dp icon size, e.g. 90 / 2 = 45 px at 480 dpi; used as the margin that insets
    // content and border so the icons sit on the border's corners.
    int iconSize = dpToPx(30f, getContext()) / 2;

    // Starting size is 170dp square, 510 px at 480 dpi; shrinking stops at half of it.
    int maxSize = dpToPx(170f, getContext());
    LayoutParams mainViewParams = new LayoutParams(maxSize, maxSize);
    mainViewParams.gravity = Gravity.CENTER;

    LayoutParams mainViewLayoutParams =
        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mainViewLayoutParams.setMargins(iconSize, iconSize, iconSize, iconSize);

    LayoutParams imageViewBorderParams =
        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    imageViewBorderParams.setMargins(iconSize, iconSize, iconSize, iconSize);

    LayoutParams imageViewScaleParams = new LayoutParams(dpToPx(30f, getContext()), dpToPx(30f, getContext()));
    imageViewScaleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

    LayoutParams imageViewDeleteParams = new LayoutParams(dpToPx(30f, getContext()), dpToPx(30f, getContext()));
    imageViewDeleteParams.gravity = Gravity.TOP | Gravity.RIGHT;

    LayoutParams imageViewFlipParams = new LayoutParams(dpToPx(30f, getContext()), dpToPx(30f, getContext()));
    imageViewFlipParams.gravity = Gravity.TOP | Gravity.LEFT;

    setLayoutParams(mainViewParams);

    // A view can have only one parent and addView throws if it already has one, so the main view
    // is detached first.
    if (getMainView().getParent() != null) {
      ((ViewGroup) getMainView().getParent()).removeView(getMainView());
    }
    // Add order sets drawing and touch order: main view at the bottom, border over it, icons on
    // top.
    addView(getMainView(), mainViewLayoutParams);
    addView(borderView, imageViewBorderParams);
    addView(scaleIcon, imageViewScaleParams);
    addView(deleteIcon, imageViewDeleteParams);
    addView(flipIcon, imageViewFlipParams);

    setOnTouchListener(touchListener);

    scaleIcon.setOnTouchListener(touchListener);

    deleteIcon.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Removal happens only while attached, and only then is the deleted flag set.
        if (getParent() != null) {
          ((ViewGroup) getParent()).removeView(StickerView.this);
          deleted = true;
        }
      }
    });

    flipIcon.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
      }
    });
  }

  /**
   * Uses GONE and leaves the flip icon as it is, whereas setControlItemsHidden switches all four
   * views with INVISIBLE, which keeps their layout space.
   */
  public static void hideControlItems() {
    borderView.setVisibility(View.GONE);
    scaleIcon.setVisibility(View.GONE);
    deleteIcon.setVisibility(View.GONE);

  }

  public static void showControlItems() {
    borderView.setVisibility(View.VISIBLE);
    scaleIcon.setVisibility(View.VISIBLE);
    deleteIcon.setVisibility(View.VISIBLE);

  }

  public static void setControlItemsHidden(boolean isHidden) {
    if (isHidden) {
      borderView.setVisibility(View.INVISIBLE);
      scaleIcon.setVisibility(View.INVISIBLE);
      deleteIcon.setVisibility(View.INVISIBLE);
      flipIcon.setVisibility(View.INVISIBLE);
    } else {
      borderView.setVisibility(View.VISIBLE);
      scaleIcon.setVisibility(View.VISIBLE);
      deleteIcon.setVisibility(View.VISIBLE);
      flipIcon.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Called from this constructor, before any subclass field initialisers run, and several times,
   * so it must return the same view each time.
   */
  protected abstract View getMainView();

  /**
   * Lets subclasses give the flip icon an image and a handler.
   */
  protected View getImageViewFlip() {
    return flipIcon;
  }
@Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  private OnTouchListener touchListener = new OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Any touch on a sticker hides the card's controls and shows this sticker's.
      CardBaseView.hideControlItems();
      EditorMode.stickerMode = false;
      SettingsStore.counter = 1;
      Log.i("acmeappsView", ":-Textview");
      
      v.getTag().equals("DraggableViewGroup1");
      showControlItems();
      
      // Drag branch; this class only ever sets the tag DraggableViewGroup1 on itself.
      if (v.getTag().equals("DraggableViewGroup1") || v.getTag().equals("DraggableViewGroup2")) {

        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            Log.v("com.knef.stickerView", "sticker view action down");

            dragLastX = event.getRawX();
            dragLastY = event.getRawY();

            break;
          case MotionEvent.ACTION_UP:
            Log.v("com.knef.stickerView", "sticker view action up");
            break;
          case MotionEvent.ACTION_MOVE:
            Log.v("com.knef.stickerView", "sticker view action move");

            // Raw coordinates are used because the view moves under the finger; e.g. last (100,
            // 200) and now (110, 195) shift the sticker by +10, -5.
            float dx = event.getRawX() - dragLastX;
            float dy = event.getRawY() - dragLastY;

            setX(getX() + dx);
            setY(getY() + dy);
            dragLastX = event.getRawX();
            dragLastY = event.getRawY();

        }

      } else if (v.getTag().equals("iv_scale")) {

        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            Log.v("com.knef.stickerView", "iv_scale action down");

            initialX = getX();
            initialY = getY();

            touchStartX = event.getRawX();
            touchStartY = event.getRawY();

            // The constructor gives the frame fixed pixel sizes, so the layout params hold its
            // real width and height.
            initialWidth = (double) getLayoutParams().width;
            initialHeight = (double) getLayoutParams().height;

            prevRawX = event.getRawX();
            prevRawY = event.getRawY();

            // Centre = parent offset + own offset + half the size.
            centerX = getX() + ((View) getParent()).getX() + getWidth() / 2.0f;
            double statusBarYbuffer = 0;
            // The status bar height, when the resource exists, is added so centreY is compared
            // with getRawY in the same screen frame.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
              statusBarYbuffer = getResources().getDimensionPixelSize(resourceId);
            }


            centerY = (double) (getY() + ((View) getParent()).getY()) + statusBarYbuffer + getHeight() / 2.0f;

            break;
          case MotionEvent.ACTION_UP:
            Log.v("com.knef.stickerView", "iv_scale action up");

            break;
          case MotionEvent.ACTION_MOVE:
            Log.v("com.knef.stickerView", "iv_scale action move");

            rawX = event.getRawX();
            rawY = event.getRawY();

            // a is the direction of this move step and b the direction from the centre to the
            // previous touch point; a difference within 25 degrees of 0 or 180 means the finger
            // moved along that radial line, outward or inward.
            double a = Math.atan2(event.getRawY() - touchStartY, event.getRawX() - touchStartX);
            double b = Math.atan2(touchStartY - centerY, touchStartX - centerX);
            double angle_diff = Math.abs(a - b) * 180 / Math.PI;

            Log.v("com.knef.stickerView", "angle_diff: " + angle_diff);

            double len1 =
                Math.sqrt(Math.pow((double) touchStartY - centerY, 2.0) + Math.pow((double) touchStartX - centerX, 2.0));
            double len2 =
                Math.sqrt(Math.pow((double) event.getRawY() - centerY, 2.0)
                    + Math.pow((double) event.getRawX() - centerX, 2.0));

            int maxSize = dpToPx(170f, getContext());

            // Moving away from the centre grows both sides by the larger of |dx| and |dy|, so the
            // frame stays square; e.g. a step of (+6, +4) adds 6 px to each side.
            if (len2 > len1 && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {
              int length =
                  (int) Math.round(Math.max((double) Math.abs(event.getRawX() - touchStartX),
                      (double) Math.abs(event.getRawY() - touchStartY)));
              getLayoutParams().width += length;
              getLayoutParams().height += length;

            } else if (len2 < len1 && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {
              // Shrinks only while both sides exceed half the starting size, 255 px at 480 dpi;
              // one step can still take them below it.
              if (getLayoutParams().width > maxSize / 2 && getLayoutParams().height > maxSize / 2) {
                int length =
                    (int) Math.round(Math.max((double) Math.abs(event.getRawX() - touchStartX),
                        (double) Math.abs(event.getRawY() - touchStartY)));
                getLayoutParams().width -= length;
                getLayoutParams().height -= length;
              }
            }

            double deg = Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180 / Math.PI;
            Log.v("com.knef.stickerView", "log angle: " + deg);
            // The resize icon sits at the bottom-right corner, 45 degrees from the centre with y
            // pointing down, so subtracting 45 gives no rotation when the finger is on that
            // corner.
            setRotation((float) deg - 45);
            Log.v("com.knef.stickerView", "getRotation(): " + getRotation());

            prevRawX = rawX;
            prevRawY = rawY;

            // Moving the start point each step makes both the angle test and the length per-step
            // amounts rather than totals since the touch went down.
            touchStartX = event.getRawX();
            touchStartY = event.getRawY();

            postInvalidate();
            // requestLayout applies the changed layout params.
            requestLayout();
        }

      }

      // Consuming every event keeps MOVE and UP events coming to this listener.
      return true;
    }
  };

  /**
   * Scales by densityDpi / 160 and truncates: 30dp at 420 dpi is 78.75, returned as 78.
   */
  private static int dpToPx(float dp, Context context) {
    float density = context.getResources().getDisplayMetrics().densityDpi / 160f;
    return (int) (dp * density);
  }

  final class BorderView extends View {

    public BorderView(Context context) {
      super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
      Log.v("com.knef.stickerView", "params.leftMargin: " + params.leftMargin);
      bounds = new Rect();
      // The view sits at its margins, so subtracting them turns parent edges into its own canvas
      // coordinates: left 45 - 45 = 0, right (W - 45) - 45 = W - 90, the view's own width.
      bounds.left = getLeft() - params.leftMargin;
      bounds.top = getTop() - params.topMargin;
      bounds.right = getRight() - params.rightMargin;
      bounds.bottom = getBottom() - params.bottomMargin;

      Paint ShapePaint = new Paint();
      // A 2 px outline, not a filled rectangle.
      ShapePaint.setStrokeWidth(2f);
      ShapePaint.setColor(getResources().getColor(R.color.Blue));
      ShapePaint.setStyle(Paint.Style.STROKE);
      canvas.drawRect(bounds, ShapePaint);
    }
  }
}
