/*
 * Radio button that paints its stored drawable as a bitmap above the normal rendering. The bitmap
 * is centred horizontally, 2 pixels from the top.
 */
package com.belvimex.hxticool.zk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {
    private Drawable drawable;

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap currentBitmap = null;
        // Bitmap drawables are drawn directly. Nine-patches are first rendered offscreen at their
        // intrinsic size. Other drawable types draw nothing extra.
        if (this.drawable instanceof BitmapDrawable) {
            currentBitmap = ((BitmapDrawable) this.drawable).getBitmap();
        } else if (this.drawable instanceof NinePatchDrawable) {
            // Opacity -1 is PixelFormat.OPAQUE, so opaque nine-patches use RGB_565, and anything
            // with transparency keeps alpha in ARGB_8888.
            currentBitmap = Bitmap.createBitmap(this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight(), this.drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas2 = new Canvas(currentBitmap);
            this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
            this.drawable.draw(canvas2);
        }
        if (currentBitmap != null) {
            Paint mPaint = new Paint();
            mPaint.setARGB(255, 66, 66, 66);
            mPaint.setAntiAlias(true);
            int drawableWidth = currentBitmap.getWidth();
            // Integer division centres the bitmap, e.g. a 101-pixel-wide button and a 40-pixel
            // bitmap give x = 30.
            canvas.drawBitmap(currentBitmap, (float) ((getWidth() - drawableWidth) / 2), 2.0f, mPaint);
            mPaint.setARGB(255, 255, 255, 255);
        }
    }
}
