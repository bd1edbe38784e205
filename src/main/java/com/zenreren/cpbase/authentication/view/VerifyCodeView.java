/*
 * Generates a random captcha and paints it. generate fills the code along with each character's
 * tilt, each character's colour and the noise-line endpoints, and onDraw only reads that state, so
 * a redraw repaints the same picture until getVertifyCode makes a new one. All positions are
 * fractions or cells of the current size, so any view size works.
 */
package com.zenreren.cpbase.authentication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws a random four-character captcha on a light background with a few noise lines.
 */
public class VerifyCodeView extends View {

    // no 0/O, 1/I/L, so that the code reads unambiguously
    private static final char[] CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ".toCharArray();
    private static final int LENGTH = 4;
    private static final int NOISE_LINES = 4;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;
    private final float[] angles = new float[LENGTH];
    private final int[] colors = new int[LENGTH];
    private final float[] lines = new float[NOISE_LINES * 4];

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        generate();
    }

    /**
     * Creates and draws a new code and returns it.
     */
    public String getVertifyCode() {
        generate();
        invalidate();
        return code;
    }

    private void generate() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
            // nextInt(41) gives 0..40, so each character tilts between -20 and +20 degrees.
            angles[i] = random.nextInt(41) - 20;
            // Each channel stays below 120, which keeps the characters dark against the light
            // background.
            colors[i] = Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120));
        }
        for (int i = 0; i < lines.length; i++) {
            // Four floats per line (x1, y1, x2, y2) as fractions from 0 to 1, scaled by the width
            // and height when drawn.
            lines[i] = random.nextFloat();
        }
        code = builder.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.rgb(0xE8, 0xEC, 0xF0));
        paint.setStrokeWidth(2);
        paint.setColor(Color.rgb(0x9A, 0xA5, 0xB1));
        for (int i = 0; i < NOISE_LINES; i++) {
            canvas.drawLine(lines[i * 4] * width, lines[i * 4 + 1] * height,
                    lines[i * 4 + 2] * width, lines[i * 4 + 3] * height, paint);
        }
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        float cell = width / (float) LENGTH;
        // ascent is negative, so this centres the glyphs vertically; for example, ascent -45 and
        // descent 12 at height 100 give a baseline of 50 + 16.5 = 66.5.
        float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < LENGTH; i++) {
            String c = String.valueOf(code.charAt(i));
            float x = cell * i + (cell - paint.measureText(c)) / 2f;
            // save and restore keep each character's rotation from adding to the next one's.
            canvas.save();
            canvas.rotate(angles[i], x + paint.measureText(c) / 2f, height / 2f);
            paint.setColor(colors[i]);
            canvas.drawText(c, x, baseline, paint);
            canvas.restore();
        }
    }
}
