package com.valdevia.ajx3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A bar chart an AJX page shows ("barchart", BarchartProperty): one bar per item of its data, each a number or
 * {value, color}, scaled to the largest.
 */
public class Ajx3Barchart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double[] values = new double[0];
    private int[] colors = new int[0];

    public Ajx3Barchart(Context context) {
        super(context);
    }

    public void setData(JSONArray data) {
        values = new double[data.length()];
        colors = new int[data.length()];
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // An item that isn't an object is read as a plain number; a missing or non-numeric
            // value counts as 0.
            values[i] = item != null ? item.optDouble("value", 0) : data.optDouble(i, 0);
            String color = item != null ? item.optString("color", null) : null;
            // This default stays unless "color" parses; an unparseable color does not fail the
            // whole data set.
            colors[i] = 0xFF4182FF;
            if (color != null) {
                try {
                    colors[i] = android.graphics.Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    // unrecognised color: keep the default
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double max = 0;
        for (double v : values) {
            max = Math.max(max, v);
        }
        // Draws nothing with no data or no positive value; this also keeps max off zero for the
        // division below.
        if (values.length == 0 || max <= 0) {
            return;
        }
        // Each bar gets an equal slot and fills its middle half: with a slot of 100 the bar runs
        // from 25 to 75.
        float slot = getWidth() / (float) values.length;
        for (int i = 0; i < values.length; i++) {
            paint.setColor(colors[i]);
            // Heights are relative to the largest value. With a height of 200 and a max of 10, a
            // value of 5 has its top at 100.
            float top = getHeight() - (float) (values[i] / max * getHeight());
            canvas.drawRect(i * slot + slot / 4, top, (i + 1) * slot - slot / 4, getHeight(), paint);
        }
    }
}
