/*
 * Keeps one shared generator. createBitmap picks LENGTH random characters from CHARS, stores them
 * as the current code and draws them in random dark colours on a white WIDTH by HEIGHT bitmap,
 * then adds LINES random noise lines. getCode returns that stored text.
 */
package com.example.xykjsdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture captcha: draws four random digits and lowercase letters over noise lines; getCode gives
 * the text of the last picture drawn.
 */
public class Code {
	/**
	 * 34 characters: the ten digits and the lower-case letters without l and o.
	 */
	private static final char[] CHARS = "0123456789abcdefghijkmnpqrstuvwxyz".toCharArray();
	private static final int WIDTH = 120, HEIGHT = 48, LENGTH = 4, LINES = 4;
	private static Code instance;
	private final Random random = new Random();
	/**
	 * Null until the first createBitmap; each later call replaces it.
	 */
	private String code;

	public static Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.7f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			// Characters are spaced (120 - 20) / 4 = 25 px apart from x = 10, giving 10, 35, 60
			// and 85; the baseline is 36 px shifted by -3 to +2.
			canvas.drawText(code.substring(i, i + 1), 10 + i * (WIDTH - 20) / LENGTH, HEIGHT * 0.75f + random.nextInt(6) - 3, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINES; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel is 0 to 159, so colours stay darker than the white background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
