// Stand-in for TextViewDrawable (com.hedan.textdrawablelibrary), not served by any registry: a TextView (the code uses only TextView members).
package com.hedan.textdrawablelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewDrawable extends TextView {
    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
