/*
 * TextView that draws its own text line by line, stretching each inner line of a paragraph to the
 * full view width. onDraw takes the line breaks from the view's Layout and advances a baseline by
 * the font height scaled by the line spacing. Each line that is neither the last nor ends with a
 * newline goes to drawJustifiedLine, which spreads the leftover width evenly between characters.
 * Leading indent spaces are drawn as one block before the spreading starts.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

	private int viewWidth;
	private int baseline;

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 这个函数用来绘制两端对齐文本
	private void drawJustifiedLine(Canvas canvas, int lineStart, String lineText, float textDesiredWidth) {
		float by = 0;
		String line = lineText;

		// 如果当前行是段落的首行则先绘制两个空格
		if (hasIndent(lineStart, line)) {
			canvas.drawText("  ", by, baseline, getPaint());
			by += Layout.getDesiredWidth("  ", getPaint());
			line = line.substring(2);
		}

		// 行首的两个全角空格作为一组绘制
		int b = 0;
		if (line.length() > 2 && line.charAt(0) == 0x3000 && line.charAt(1) == 0x3000) {
			String firstWord = line.substring(0, 2);
			float firstWordWidth = Layout.getDesiredWidth(firstWord, getPaint());
			canvas.drawText(firstWord, by, baseline, getPaint());

			by += firstWordWidth;
			b += 2;
		}

		int n = line.length() - 1;
		// Leftover width is split over the gaps between characters: view 300, text 270 and 11
		// characters give 10 gaps of 3 pixels each.
		float d = (viewWidth - textDesiredWidth) / n;
		for (int i = b; i < line.length(); i++) {
			String c = String.valueOf(line.charAt(i));
			float cw = Layout.getDesiredWidth(c, getPaint());
			canvas.drawText(c, by, baseline, getPaint());

			by += cw + d;
		}
	}

	// 判断该行是否是段落的行头（以两个空格开头）
	private boolean hasIndent(int lineStart, String line) {
		// `lineStart` is ignored. Only the first two characters and the length are checked.
		return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
	}

	// 一个段落的末行不用绘制两端对齐
	private boolean needsJustify(String textLine) {
		if (textLine == null || textLine.length() == 0 || textLine.charAt(textLine.length() - 1) == '\n')
			return false;
		else
			return true;
	}

	// 我们根据每行的字宽，字数，文本总宽度可以计算出两端对齐文本每一组字符串的宽度
	protected void onDraw(Canvas canvas) {
		// Never calls super.onDraw, so only this method paints the text; the first baseline sits
		// one text size below the top.
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		viewWidth = getMeasuredWidth();
		String text = getText().toString();
		baseline = 0;
		baseline += getTextSize();

		Layout layout = getLayout();
		if (layout != null) {
			Paint.FontMetrics fm = paint.getFontMetrics();
			int a = (int) Math.ceil(fm.descent - fm.ascent);
			// Line pitch is the rounded-up font height times the spacing multiplier plus the extra
			// spacing, truncated to whole pixels.
			int b = (int) (a * layout.getSpacingMultiplier() + layout.getSpacingAdd());
			for (int i = 0; i < layout.getLineCount(); i++) {
				int start = layout.getLineStart(i);
				int end = layout.getLineEnd(i);
				float width = Layout.getDesiredWidth(text, start, end, getPaint());
				String lineString = text.substring(start, end);
				if (i < layout.getLineCount() - 1) {
					if (needsJustify(lineString)) // 末行不绘制两端对齐
						drawJustifiedLine(canvas, start, lineString, width);
					else
						canvas.drawText(lineString, 0, baseline, paint);
				} else {
					canvas.drawText(lineString, 0, baseline, paint);
				}

				baseline += b;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
}
