/*
 * Lets a TextView react to taps on ClickableSpans in its text: on DOWN or UP the touch point is
 * mapped to a character offset, and UP fires the first span found there. It returns true only when
 * a span was hit, leaving other touches to the view; exceptions are printed and count as
 * unhandled.
 */
package com.oblatia.framework.ui.views;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class PressFeedbackTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View widget, MotionEvent buffer) {
		boolean flag = false;
		try {
			TextView widgetTextView = (TextView) widget;
			CharSequence text = widgetTextView.getText();
			Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
			TextView textView = (TextView) widget;
			int action = buffer.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) buffer.getX();
				int y = (int) buffer.getY();
				x -= textView.getTotalPaddingLeft();
				y -= textView.getTotalPaddingTop();
				x += textView.getScrollX();
				y += textView.getScrollY();
				Layout layout = textView.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				// Taps beyond either end of a short line get offset -1 instead of snapping to that
				// line's nearest character.
				if(x<layout.getLineLeft(line)||x>layout.getLineRight(line)){
					off=-1;
				}
				ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(textView);
					}
					flag = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
}
