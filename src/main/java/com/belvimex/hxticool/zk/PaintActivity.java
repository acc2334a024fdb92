/*
 * Full-screen drawing screen: a PaintView is built in code and added to a container, and pen,
 * eraser, undo and save controls change the shared PaintConfig paint or act on the view. Every way
 * out, whether the back button, the save image, the hardware back key or the save menu item, calls
 * paintView.save(), puts PaintView.data under "dat" and finishes with result
 * Activity.RESULT_OK. Pen and eraser each open a bottom dialog with a seek bar for stroke width;
 * the pen dialog adds a color grid and the eraser dialog a clear button.
 */
package com.belvimex.hxticool.zk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.belvimex.hxticool.zk.adapter.ColorAdapter;
import com.belvimex.hxticool.zk.paint.PaintSetting;
import com.belvimex.hxticool.zk.paint.PaintSource;
import com.belvimex.hxticool.zk.paint.SettingsActivity;
import com.belvimex.hxticool.zk.tools.PaintConfig;

public class PaintActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Created in onCreate, not taken from the layout.
	 */
	PaintView paintView;
	ImageView penButton;
	ImageView eraserButton;
	ImageView clearButton;
	ImageView saveButton;
	ImageButton backButton;
	LinearLayout paintContainer;

	Context context = null;
	PaintSetting paintSetting = null;
	Paint paint = null;
	PaintSource paintSource = null;
	SharedPreferences preferences = null;
	/**
	 * Stroke widths applied when switching to pen or eraser; as ints they start at 0 in this
	 * class.
	 */
	int penWidth;
	int eraserWidth;

	@Override
	protected final void initViews()
	{
		
	}
	
	@Override
	protected final void handleClick(View view)
	{
		switch (view.getId())
		{
		// Any other view id is ignored.
		default:return;
		case R.id.home_back:
			// Same exit path as imageView4, the hardware back key and the save menu item: save,
			// then return the drawing data.
			paintView.save();
			Intent backResult = new Intent(this, DohomeworkActivity.class);
			backResult.putExtra("dat", PaintView.data);
			setResult(RESULT_OK, backResult);
			finish();
			break;
		case R.id.imageView4:
			paintView.save();
			Intent saveResult = new Intent(this, DohomeworkActivity.class);
			saveResult.putExtra("dat", PaintView.data);
			setResult(RESULT_OK, saveResult);
			finish();
			break;
		// imageView3 (held in clearButton) undoes a step; a full clear is on the D-pad down key
		// and the clear-screen menu item.
		case R.id.imageView3:
			paintView.undo();
			break;

		case R.id.imageView1:
			// Pen mode turns the eraser flag off and sets the shared paint to opaque black, with
			// penWidth as stroke width.
			PaintView.isEraser = false;
			PaintConfig.getPaint().setColor(Color.BLACK);
			PaintConfig.getPaint().setStrokeWidth(penWidth);
			Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(R.layout.dialog_bottom_paint);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			GridView gridView = (GridView) dialog
					.findViewById(R.id.colorGridView);
			SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar1);
			seekBar.setOnSeekBarChangeListener(new StrokeSeekListener(this));
			// The bar starts at the stroke width just set, truncated to int, so a 12.7f width
			// would show as 12.
			seekBar.setProgress((int) PaintConfig.getPaint().getStrokeWidth());
			gridView.setAdapter(new ColorAdapter(context));
			// The color listener receives the dialog as well as the activity.
			gridView.setOnItemClickListener(new ColorPickListener(this,dialog));
			dialog.show();
			break;
			
		case R.id.imageView2:
			// Eraser mode sets the shared paint to opaque white, with eraserWidth as stroke
			// width.
			PaintView.isEraser = true;
			PaintConfig.getPaint().setColor(Color.WHITE);
			PaintConfig.getPaint().setStrokeWidth(eraserWidth);
			Dialog eraserDialog = new Dialog(this, R.style.dialog);
			eraserDialog.setContentView(R.layout.dialog_bottom_clear);
			eraserDialog.setCancelable(true);
			eraserDialog.setCanceledOnTouchOutside(true);
			SeekBar eraserSeekBar = (SeekBar) eraserDialog.findViewById(R.id.seekBar2);
			eraserSeekBar.setOnSeekBarChangeListener(new ClearSeekListener(this));
			eraserSeekBar.setProgress((int) PaintConfig.getPaint().getStrokeWidth());
			((Button) eraserDialog.findViewById(R.id.button1))
					.setOnClickListener(new ClearConfirmListener(this,eraserDialog));
			eraserDialog.show();
			break;
		}
	}
	@Override
	protected final void initData()
	{
		
	}
	@Override
	protected final void bindListeners()
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 1:
			// Request code 1 matches the settings activity started from the menu; the result is
			// only logged.
			System.out.println("result");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.paintactivity);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The view is created before the shared paint is reset below.
		this.paintView = new PaintView(this);
		this.context = this;
		this.paintSource = new PaintSource();
		this.paintSetting = this.paintSource.createSetting();
		this.paintView.setPaintSetting(this.paintSetting);
		// Resetting the static paint on each creation keeps color and width from an earlier visit
		// out of this one.
		PaintConfig.getPaint().reset();
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.preferences.registerOnSharedPreferenceChangeListener(this);
		this.paintContainer = ((LinearLayout) findViewById(R.id.paintview));
		this.paintContainer.addView(this.paintView);
		this.penButton = ((ImageView) findViewById(R.id.imageView1));
		this.eraserButton = ((ImageView) findViewById(R.id.imageView2));
		this.clearButton = ((ImageView) findViewById(R.id.imageView3));
		this.saveButton = ((ImageView) findViewById(R.id.imageView4));
		this.backButton = ((ImageButton) findViewById(R.id.home_back));
		this.penButton.setOnClickListener(this);
		this.eraserButton.setOnClickListener(this);
		this.clearButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without adding items, so this class itself puts nothing in the options
		// menu.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Keys not listed return false without calling super, so they are reported as not handled;
		// handled keys return true.
		switch (keyCode)
		{
		default:
			return false;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			this.paintView.save();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			this.paintView.clearScreen();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// D-pad up and the "what to draw" menu item both request managed dialog id 1.
			showDialog(1);
			break;
		// The back key saves and returns the drawing like the save button instead of simply
		// closing.
		case KeyEvent.KEYCODE_BACK:
			this.paintView.save();
			Intent result = new Intent(this, DohomeworkActivity.class);
			result.putExtra("dat", PaintView.data);
			setResult(RESULT_OK, result);
			finish();
			break;
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		default:
			break;
		case R.id.menu_id_what_to_draw:
			showDialog(1);
			break;
		case R.id.menu_id_clear_screen:
			this.paintView.clearScreen();
			break;
		case R.id.menu_id_save:
			this.paintView.save();
			Intent result = new Intent(this, DohomeworkActivity.class);
			result.putExtra("dat", PaintView.data);
			setResult(RESULT_OK, result);
			finish();
			break;
		case R.id.menu_id_setting:
			Intent intent = new Intent();
			intent.setClass(appContext, SettingsActivity.class);
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(intent, 1);
			break;
		}

		// Returns true for every item, including ids not listed above.
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key)
	{
	}

}
