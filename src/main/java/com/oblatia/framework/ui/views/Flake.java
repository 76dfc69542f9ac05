/*
 * Holds the position, size, motion and bitmap of one falling flake. createFlake makes random new
 * flakes that share scaled bitmaps through a width-keyed cache of soft references.
 */
package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class Flake {
	public float x;
	public float y;
	public int width;
	public int height;
	public float speed;
	public Bitmap bitmap;
	public float rotation;
	public float swing;
	public HashMap<Integer,SoftReference<Bitmap>> bitmapCache = new HashMap<Integer,SoftReference<Bitmap>>();
	/**
	 * 创建Flake
	 * @Title: createFlake 
	 * @param width SnowView的宽度
	 * @param bitmap snow view所设置的bitmap
	 * @return Flake
	 */
	public Flake createFlake(float width, Bitmap bitmap) {
		// Example: width draws 80 from [50, 100) and the source bitmap is 200 wide and 100 tall,
		// so height is 40. x then falls in [0, viewWidth - 80), y starts between -80 and -40,
		// speed is 50 to 350, rotation is -90 to 90, and swing is -45 to 45.
		Flake flake = new Flake();
        try {
            flake.width = (int)(50.0f + (float)Math.random() * 50.0f);
            float fitmapWidth = (float) bitmap.getHeight()/bitmap.getWidth();
            flake.height = (int)(flake.width * fitmapWidth) ;
            flake.x = (float)Math.random() * (width - flake.width);
            flake.y = 0 - (flake.height + ((float)Math.random() * flake.height));
            flake.speed = 50.0f + (float)Math.random() * 300.0f;
            flake.rotation = -90.0f + (float)Math.random() * 180.0f;
            flake.swing = -45.0f + (float)Math.random() * 90.0f;
             // The key is the width alone, so a hit reuses the bitmap stored for that width
             // whatever source bitmap is passed. A cleared reference leads to rescaling.
             SoftReference<Bitmap> ref = bitmapCache.get(flake.width);
             if(ref != null){
                 flake.bitmap = ref.get();
             }
             if(flake.bitmap == null) {
                 flake.bitmap = Bitmap.createScaledBitmap(bitmap, flake.width,flake.height, true);
                 bitmapCache.put(flake.width,new SoftReference<Bitmap>(flake.bitmap));
             }
        }catch (Exception e){
            e.printStackTrace();
        }

		return flake;
	}
}
