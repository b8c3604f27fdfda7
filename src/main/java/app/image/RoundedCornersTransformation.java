/*
 * Glide bitmap transformation that redraws a bitmap with rounded corners, painting through a
 * shader over the source so only the drawn shapes show it. The constructor takes Glide's bitmap
 * pool and derives diameter from radius. transform takes an ARGB_8888 bitmap of the source's size
 * from the pool, paints straight parts as rectangles and each rounded corner as a quarter pie, and
 * wraps the result so Glide can return it to the pool.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.recyclerview.widget.Ordinals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public final class RoundedCornersTransformation implements Transformation<Bitmap> {
    /**
     * Starting value for cornerType; the constructor assigns the same value again.
     */
    private static final int CORNER_TYPE_DEFAULT = 1;

    public BitmapPool bitmapPool;
    public int radius;
    /**
     * Set to twice radius only in the constructor, so assigning radius later leaves it unchanged;
     * it is the side of the square bounding each corner's quarter circle.
     */
    public int diameter;
    public int cornerType = CORNER_TYPE_DEFAULT;

    /**
     * radius is in pixels; e.g. 44 gives a diameter of 88.
     */
    public RoundedCornersTransformation(Context context, int radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.cornerType = CORNER_TYPE_DEFAULT;
        this.radius = radius;
        this.diameter = this.radius * 2;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        // The result keeps the source's own size; outWidth and outHeight are not used.
        Bitmap bitmap = resource.get();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The pool may hand back a reused bitmap of this size and config; createBitmap below is
        // used only when it returns null.
        Bitmap result = this.bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Every shape is drawn with a paint whose shader samples the source at the same
        // coordinates, so each shape copies that area of the source; CLAMP repeats edge pixels for
        // any point outside it.
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Each case rounds only some corners; the default rounds all four.
        switch (Ordinals.of(this.cornerType)) {
            // Rounds only the top-left corner. With radius 20 on a 100x80 bitmap, rect
            // (20,0,100,80) covers all but a 20-pixel left strip, rect (0,20,20,80) fills that
            // strip below the corner, and the pie in oval (0,0,40,40), starting at 180 degrees and
            // sweeping 90, fills the corner itself.
            case 1:
                canvas.drawRect(new RectF((float) this.radius, 0.0f, (float) width, (float) height), paint);
                canvas.drawRect(new RectF(0.0f, (float) this.radius, (float) this.radius, (float) height), paint);
                canvas.drawArc(new RectF(0.0f, 0.0f, (float) this.diameter, (float) this.diameter), 180.0f, 90.0f, true, paint);
                break;
            // Rounds only the bottom-left corner: a full-width band down to height-radius, the
            // bottom strip to the right of radius, and a pie from 90 degrees in the lower-left
            // square.
            case 2:
                canvas.drawRect(new RectF(0.0f, 0.0f, (float) width, (float) (height - this.radius)), paint);
                canvas.drawRect(new RectF((float) this.radius, (float) (height - this.radius), (float) width, (float) height), paint);
                canvas.drawArc(new RectF(0.0f, (float) (height - this.diameter), (float) this.diameter, (float) height), 90.0f, 90.0f, true, paint);
                break;
            // Rounds only the top-right corner, with the pie starting at 270 degrees in the
            // upper-right square.
            case 3:
                canvas.drawRect(new RectF(0.0f, 0.0f, (float) (width - this.radius), (float) height), paint);
                canvas.drawRect(new RectF((float) (width - this.radius), (float) this.radius, (float) width, (float) height), paint);
                canvas.drawArc(new RectF((float) (width - this.diameter), 0.0f, (float) width, (float) this.diameter), 270.0f, 90.0f, true, paint);
                break;
            // Rounds only the bottom-right corner, with the pie starting at 0 degrees in the
            // lower-right square.
            case 4:
                canvas.drawRect(new RectF(0.0f, 0.0f, (float) width, (float) (height - this.radius)), paint);
                canvas.drawRect(new RectF(0.0f, (float) (height - this.radius), (float) (width - this.radius), (float) height), paint);
                canvas.drawArc(new RectF((float) (width - this.diameter), (float) (height - this.diameter), (float) width, (float) height), 0.0f, 90.0f, true, paint);
                break;
            // Rounds both left corners; the left strip covers only radius to height-radius,
            // leaving room for the pies at 180 and 90 degrees.
            case 5:
                canvas.drawRect(new RectF((float) this.radius, 0.0f, (float) width, (float) height), paint);
                canvas.drawRect(new RectF(0.0f, (float) this.radius, (float) this.radius, (float) (height - this.radius)), paint);
                canvas.drawArc(new RectF(0.0f, 0.0f, (float) this.diameter, (float) this.diameter), 180.0f, 90.0f, true, paint);
                canvas.drawArc(new RectF(0.0f, (float) (height - this.diameter), (float) this.diameter, (float) height), 90.0f, 90.0f, true, paint);
                break;
            // Rounds both right corners; the right strip spans radius to height-radius between the
            // pies at 270 and 0 degrees.
            case 6:
                canvas.drawRect(new RectF(0.0f, 0.0f, (float) (width - this.radius), (float) height), paint);
                canvas.drawRect(new RectF((float) (width - this.radius), (float) this.radius, (float) width, (float) (height - this.radius)), paint);
                canvas.drawArc(new RectF((float) (width - this.diameter), 0.0f, (float) width, (float) this.diameter), 270.0f, 90.0f, true, paint);
                canvas.drawArc(new RectF((float) (width - this.diameter), (float) (height - this.diameter), (float) width, (float) height), 0.0f, 90.0f, true, paint);
                break;
            // Rounds both bottom corners; the bottom strip runs from radius to width-radius
            // between the two lower pies.
            case 7:
                canvas.drawRect(new RectF(0.0f, 0.0f, (float) width, (float) (height - this.radius)), paint);
                canvas.drawRect(new RectF((float) this.radius, (float) (height - this.radius), (float) (width - this.radius), (float) height), paint);
                canvas.drawArc(new RectF(0.0f, (float) (height - this.diameter), (float) this.diameter, (float) height), 90.0f, 90.0f, true, paint);
                canvas.drawArc(new RectF((float) (width - this.diameter), (float) (height - this.diameter), (float) width, (float) height), 0.0f, 90.0f, true, paint);
                break;
            // Rounds both top corners; the top strip runs from radius to width-radius between the
            // pies at 180 and 270 degrees.
            case 8:
                canvas.drawRect(new RectF(0.0f, (float) this.radius, (float) width, (float) height), paint);
                canvas.drawRect(new RectF((float) this.radius, 0.0f, (float) (width - this.radius), (float) this.radius), paint);
                canvas.drawArc(new RectF(0.0f, 0.0f, (float) this.diameter, (float) this.diameter), 180.0f, 90.0f, true, paint);
                canvas.drawArc(new RectF((float) (width - this.diameter), 0.0f, (float) width, (float) this.diameter), 270.0f, 90.0f, true, paint);
                break;
            default:
                // Rounds all four corners with one rounded rectangle; e.g. a radius of 20 gives
                // each corner 20-pixel x and y radii.
                RectF rectF = new RectF(0.0f, 0.0f, (float) width, (float) height);
                int cornerRadius = this.radius;
                canvas.drawRoundRect(rectF, (float) cornerRadius, (float) cornerRadius, paint);
                break;
        }
        // Wrapping with bitmapPool lets Glide put the result back into that pool when the resource
        // is released.
        return BitmapResource.obtain(result, this.bitmapPool);
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
