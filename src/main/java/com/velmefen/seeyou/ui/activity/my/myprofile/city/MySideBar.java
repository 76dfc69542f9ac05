/*
 * Draws the 27 LETTERS in equal-height slots and turns touches into letter callbacks. A press or
 * move reports the slot under the finger only when it differs from the current selection, and then
 * highlights it. Lifting the finger clears the highlight. MyCityActivity registers as the listener
 * and scrolls to the matching tag row.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.skin.SkinManager;

public class MySideBar extends View
{
  /**
   * Slot i covers heights i*h/27 to (i+1)*h/27; the order matches CityDataManager.indexToLetter.
   */
  public static String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
  private Context context;
  private boolean touching;
  OnLetterChangedListener listener;
  /**
   * -1 means no letter is highlighted.
   */
  int selectedIndex = -1;
  private Paint paint = new Paint();

  public MySideBar(Context context)
  {
    super(context);
    setContext(context);
  }

  public MySideBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setContext(context);
  }

  public MySideBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    setContext(context);
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // For a height of 540 each slot is 20 tall, and letter 1 is drawn with its baseline at 20 + 20
    // - 5 = 35.
    float height = getHeight();
    float width = getWidth();
    float letterHeight = height / LETTERS.length;

    for (int i = 0; i < LETTERS.length; i++)
    {
      // The colour is set again for each letter, because paint.reset at the end of the loop clears
      // colour, bold, size and antialiasing. Without that, the highlight would carry into the next
      // letter.
      this.paint.setColor(SkinManager.getInstance().getColor(R.color.red_b));
      if (i == this.selectedIndex)
      {
        this.paint.setColor(Color.parseColor("#3399ff"));
        this.paint.setFakeBoldText(true);
      }
      // 13 scaled by display density, for example 26 pixels at density 2.
      this.paint.setTextSize(this.context.getResources().getDisplayMetrics().density * 13.0F);
      float x = width / 2.0F - this.paint.measureText(LETTERS[i]) / 2.0F;
      this.paint.setAntiAlias(true);
      canvas.drawText(LETTERS[i], x + 10.0F, i * letterHeight + letterHeight - 5.0F, this.paint);
      this.paint.reset();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    try
    {
      int action = event.getAction();
      float y = event.getY();
      int oldIndex = this.selectedIndex;
      // On a 540-tall view, y = 250 gives 250/540*27 = 12.5, which truncates to 12, "L". A y
      // slightly above the top, such as -10, truncates to 0, "#". Indexes past 26 are ignored
      // below.
      int index = (int)(y / getHeight() * LETTERS.length);
      MySideBar.OnLetterChangedListener currentListener = this.listener;
      switch (action)
      {
      // Action codes 0, 1 and 2 are MotionEvent's DOWN, UP and MOVE; other actions fall to the
      // default case.
      case 0:
        this.touching = true;
        // With no listener set, a touch neither reports nor highlights a letter.
        if ((oldIndex != index) && (currentListener != null) && (index >= 0) && (index < LETTERS.length))
        {
          currentListener.onTouchingLetterChanged(LETTERS[index]);
          this.selectedIndex = index;
          invalidate();
        }
        break;
      case 1:
        this.touching = false;
        this.selectedIndex = -1;
        invalidate();
        break;
      case 2:
        if ((oldIndex != index) && (currentListener != null) && (index >= 0) && (index < LETTERS.length))
        {
          currentListener.onTouchingLetterChanged(LETTERS[index]);
          this.selectedIndex = index;
          invalidate();
        }
        break;
      default:
        break;
      }
      // Returning true consumes the gesture, so the later MOVE and UP events reach this view.
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }

  public void setOnLetterChangedListener(MySideBar.OnLetterChangedListener listener)
  {
    this.listener = listener;
  }

  public static abstract interface OnLetterChangedListener
  {
    public abstract void onTouchingLetterChanged(String letter);
  }
}
