// Stand-in for SpinKit's DoubleBounce (not served by any registry reachable here): two circles
// whose sizes follow the drawable's level, which a ProgressBar animates.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DoubleBounce extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoubleBounce() {
        paint.setColor(0x99FFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        // The circle sizes follow only the level that a ProgressBar sets, unlike SpinKit's
        // DoubleBounce, which runs its own animation.
        float scale = Math.abs(getLevel() / 5000f - 1);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * scale, paint);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * (1 - scale), paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
