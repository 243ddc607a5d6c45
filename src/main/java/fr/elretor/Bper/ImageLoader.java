/*
 * Opens a file from the app's assets by its path and turns it into a drawable. getInputStream
 * returns null after logging when the asset cannot be opened. getDrawableFrom decodes that stream
 * into a bitmap, closes the stream when present, and wraps the bitmap with the system Resources
 * rather than the context's.
 */
package fr.elretor.Bper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    public static InputStream getInputStream(String name, Context c) {
        InputStream is;
        try {
            is = c.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
            is = null;
            Log.e("Image loading", "Error while loading image : "+name);
        }
        return is;
    }
    /**
     * The name is a path relative to the assets folder, for example "img/" plus an image name.
     */
    public static Drawable getDrawableFrom(String name, Context c) {
        InputStream is = getInputStream(name, c);
        Bitmap bmp = BitmapFactory.decodeStream(is);
        try {
            if (is != null) is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(Resources.getSystem(), bmp);
    }
}
