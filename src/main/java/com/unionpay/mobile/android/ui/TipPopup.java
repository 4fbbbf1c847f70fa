/*
 * Builds and controls a small tip popup. The constructor sizes the popup from the height of the
 * tip text at the TextView's 14sp size. createContentView puts a scrolling text on the left and a
 * square close icon on the right. The text view that showTip writes to is created only inside
 * createContentView, so text passed to showTip before that call is dropped, though the popup is
 * still shown. dismiss and isShowing both go through the PopupHolder's window and treat a missing
 * holder or window as not showing.
 */
package com.unionpay.mobile.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.resource.ResourceLoader;

public final class TipPopup {

    Context context = null;

    PopupHolder popup = null;

    TextView contentView = null;
    /**
     * Side of the square close icon in pixels, set to twice the measured text height; text 20 px
     * tall gives a 40 by 40 icon.
     */
    int textWidth;

    public TipPopup(Context ctx, String s)
    {
        context = ctx;
        // measureTextHeight returns 0 for a null string, so the close icon then has zero size.
        textWidth = 2 * measureTextHeight(s);
        TipDismissListener tipdismisslistener = new TipDismissListener(this);
       
        TextPaint textPaint = createTextView().getPaint();
        if(textPaint != null && s != null)
        {
            Rect rect = new Rect();
            textPaint.getTextBounds(s, 0, s.length(), rect);
            rect.width();
        }
        int height = measureTextHeight(s);
        // The popup height is the one-line height of the constructor's string, not of text passed
        // to showTip later.
        popup = new PopupHolder(height, tipdismisslistener);
    }

    /**
     * Measures on a throwaway TextView so the paint has the same text size as the shown tip;
     * getTextBounds gives the tight glyph box, so the height depends on the glyphs in s.
     */
    private int measureTextHeight(String s)
    {
        int ret = 0;
        TextView tv = createTextView();
        TextPaint paint = tv.getPaint();
        if(paint != null && s != null)
        {
            Rect rect = new Rect();
            paint.getTextBounds(s, 0, s.length(), rect);
            ret = rect.height();
        }
        return ret;
    }

    // builds the tip content: scrollable text on the left, close icon on the right
    static View createContentView(TipPopup tipPopup, int iconId)
    {
        // Also stores the new text view in tipPopup.contentView, which showTip needs before it can
        // set any text.
        RelativeLayout layout = new RelativeLayout(tipPopup.context);
        layout.setBackgroundColor(-503584328);
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        Drawable drawable = ResourceLoader.getInstance(tipPopup.context).getDrawable(iconId);
        ImageView closeView = new ImageView(tipPopup.context);
        // The close icon needs an id so that the text's LEFT_OF rule can refer to it; its hash
        // code serves as that id.
        closeView.setId(closeView.hashCode());
        if(drawable != null)
        {
            closeView.setBackgroundDrawable(drawable);
        }
        else
        {
            // Falls back to the platform delete icon when the loader has no drawable for iconId.
            closeView.setBackgroundResource(android.R.drawable.ic_delete);
        }
        closeView.setOnClickListener(new TipCloseListener(tipPopup));
        int size = tipPopup.textWidth;
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout.addView(closeView, closeParams);
        tipPopup.contentView = tipPopup.createTextView();
        ScrollView scrollView = new ScrollView(tipPopup.context);
        scrollView.addView(tipPopup.contentView);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Keeps the scrolling text from running under the close icon.
        textParams.addRule(RelativeLayout.LEFT_OF, closeView.getId());
        textParams.leftMargin = Dimens.MARGIN;
        layout.addView(scrollView, textParams);
        return layout;
    }

    final TextView createTextView() {
		TextView textview = new TextView(context);
		textview.setTextColor(0xff604a0f);
		textview.setTextSize(14F);
		return textview;
    }

    public final void dismiss() {
        if(popup != null && 
            popup.getPopupWindow() != null && 
            popup.getPopupWindow().isShowing())
        {
            popup.getPopupWindow().dismiss();
        }
    }
    
    public final void showTip(View view, String s) {
        if(s != null)
        {
            if(contentView != null)
            {
                contentView.setText(s);
            }
        }
        // popup is set in the constructor, so show runs even when s is null, and the previous text
        // stays.
        popup.show(view);
    }

    public final boolean isShowing()
    {
        boolean ret = false;
        if(popup != null)
        {
            if(popup.getPopupWindow() != null)
            {
                ret = popup.getPopupWindow().isShowing();
            }
        }
        return ret;
    }
}
