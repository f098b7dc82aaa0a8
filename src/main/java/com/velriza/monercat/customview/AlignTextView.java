package com.velriza.monercat.customview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose first line can be indented by two characters, as Chinese paragraphs are.
 */
public class AlignTextView extends TextView {
	private boolean mRetract;

	public AlignTextView(Context context) {
		super(context);
	}

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * true indents the first line by two characters, false leaves it flush. Applies to the text
	 * shown now and to later texts.
	 */
	public void setRetract(boolean retract) {
		mRetract = retract;
		setText(getText().toString());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (mRetract && text != null) {
			SpannableString s = new SpannableString(text);
			s.setSpan(new LeadingMarginSpan.Standard((int) (getTextSize() * 2), 0), 0, s.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			text = s;
		}
		super.setText(text, type);
	}
}
