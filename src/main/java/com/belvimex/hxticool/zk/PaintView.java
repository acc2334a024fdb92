package com.belvimex.hxticool.zk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.belvimex.hxticool.zk.paint.PaintSetting;
import com.belvimex.hxticool.zk.tools.PaintConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawing screen's canvas: white, each touch draws a stroke with the pen's colour and width
 * at that moment (the eraser draws white). save() writes the drawing as a PNG into the app's
 * picture folder and keeps its path in data.
 */
public class PaintView extends View {
	/** The path of the last drawing saved (null when saving failed). */
	static String data;
	static boolean isEraser;
	private PaintSetting paintSetting;
	private List<Path> paths = new ArrayList<Path>();
	private List<Paint> paints = new ArrayList<Paint>();
	private Path current;

	public PaintView(Context context) {
		super(context);
		setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
	}

	public void setPaintSetting(PaintSetting paintSetting) {
		this.paintSetting = paintSetting;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		for (int i = 0; i < paths.size(); i++)
			canvas.drawPath(paths.get(i), paints.get(i));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Paint paint = new Paint(PaintConfig.getPaint());
			paintSetting.apply(paint);
			current = new Path();
			current.moveTo(event.getX(), event.getY());
			paths.add(current);
			paints.add(paint);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (current != null)
				current.lineTo(event.getX(), event.getY());
			if (event.getAction() == MotionEvent.ACTION_UP)
				current = null;
			break;
		}
		invalidate();
		return true;
	}

	/** Takes the last stroke back. */
	public void undo() {
		if (!paths.isEmpty()) {
			paths.remove(paths.size() - 1);
			paints.remove(paints.size() - 1);
			invalidate();
		}
	}

	public void clearScreen() {
		paths.clear();
		paints.clear();
		invalidate();
	}

	public void save() {
		data = null;
		try {
			Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
			draw(new Canvas(bitmap));
			File file = new File(((HxApplication) getContext().getApplicationContext()).getImagePath(),
					"paint_" + System.currentTimeMillis() + ".png");
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			data = file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
