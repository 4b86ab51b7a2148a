/*
 * Fills the canvas with dark gray, then draws a centered circle whose radius is half the larger
 * canvas side. The circle is shaded by a radial gradient that runs from opaque white at the center
 * to transparent at its edge. Alpha and color filter calls have no effect.
 */
package com.anythink.basead.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class RadialGradientDrawable extends Drawable {

    Paint paint = new Paint();

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // Uses integer division: on a 400x300 canvas the center is (200,150) and the radius is
        // 200, so the circle extends past the top and bottom edges.
        int targetSize = Math.max(canvas.getHeight(), canvas.getWidth());
        canvas.drawColor(0xff2E2E2D);
        // Built on each draw because the center and radius depend on the canvas size. The end
        // color has zero alpha, so the edge fades out.
        RadialGradient radialGradient = new RadialGradient(
                canvas.getWidth() / 2, canvas.getHeight() / 2,
                targetSize / 2, 0xFFFFFFFF,
                0x000000, Shader.TileMode.CLAMP);
        paint.setShader(radialGradient);
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, targetSize / 2, paint);
    }

    @Override
    public final void setAlpha(int alpha) {

    }

    @Override
    public final void setColorFilter(@Nullable  ColorFilter colorFilter) {

    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
