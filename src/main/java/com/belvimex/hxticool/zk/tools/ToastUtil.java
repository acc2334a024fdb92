package com.belvimex.hxticool.zk.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import com.belvimex.hxticool.zk.bean.QuestionFilter;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Toasts, dialogs and screen launchers of the other version's screens. The screens are named by
 * class name, so this class does not depend on them.
 */
public class ToastUtil {

	private static Intent screen(Activity activity, String name) {
		return new Intent().setClassName(activity, "com.belvimex.hxticool.zk." + name);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text) {
		showToast(context, text);
	}

	/** Post text for display. The app has no face images, so face codes stay as text. */
	public static SpannableStringBuilder formatContent(Context context, String content) {
		return new SpannableStringBuilder(content);
	}

	/** Puts the draft saved under the key back into the field. */
	public static void restoreDraft(Activity activity, EditText editText, String key) {
		String draft = AppConfig.getInstance(activity).getString(key);
		editText.setText(draft);
		editText.setSelection(draft.length());
	}

	/**
	 * Gets a picture from the gallery (first title, request code 0), the camera (second title,
	 * request code 1) or the drawing screen (a third title, request code 2). The camera's file path
	 * goes to the first empty entry of cameraPaths, the slot the new picture fills.
	 */
	public static void showOptionsDialog(final Activity activity, CharSequence[] titles,
			final String[] cameraPaths) {
		new AlertDialog.Builder(activity).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					activity.startActivityForResult(intent, 0);
					return;
				}
				if (which == 2) {
					activity.startActivityForResult(screen(activity, "PaintActivity"), 2);
					return;
				}
				File file = new File(((BaseApplication) activity.getApplication()).getImagePath(),
						System.currentTimeMillis() + ".jpg");
				file.getParentFile().mkdirs();
				for (int i = 0; i < cameraPaths.length; i++) {
					if (cameraPaths[i] == null) {
						cameraPaths[i] = file.getAbsolutePath();
						break;
					}
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				activity.startActivityForResult(intent, 1);
			}
		}).show();
	}

	public static void showPictureChooser(Activity activity, CharSequence[] titles,
			String[] cameraPaths) {
		showOptionsDialog(activity, titles, cameraPaths);
	}

	/** A slider for the brightness of the activity's window. */
	public static void showBrightnessDialog(final Activity activity) {
		SeekBar seekBar = new SeekBar(activity);
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		seekBar.setProgress(brightness < 0 ? 50 : (int) (brightness * 100));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.screenBrightness = Math.max(progress, 1) / 100f;
				activity.getWindow().setAttributes(params);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		new AlertDialog.Builder(activity).setTitle("亮度调节").setView(seekBar).show();
	}

	/** Opens the downloaded questions for practice, from the given index. */
	public static void showDownloadResult(Activity activity, List questions, String name,
			int categoryId, int index) {
		activity.startActivity(screen(activity, "GoodbadActivity")
				.putExtra("list", (Serializable) questions).putExtra("subjet", name)
				.putExtra("cateryid", categoryId).putExtra("index", index));
	}

	public static void launchMain(Activity activity) {
		activity.startActivity(screen(activity, "MainActivity"));
	}

	/** The good (5) or wrong (4) question book from the server. */
	public static void launchTab(Activity activity, int categoryId) {
		activity.startActivity(screen(activity, "GoodTopicActivity").putExtra("cateryid", categoryId));
	}

	/** The good (5) or wrong (4) question book kept on the phone. */
	public static void openQuestionBook(Activity activity, int categoryId) {
		activity.startActivity(screen(activity, "ExapleActivity").putExtra("cateryid", categoryId));
	}

	/** The local question sets. */
	public static void openLocalQuestions(Activity activity) {
		activity.startActivity(screen(activity, "NativeActivity"));
	}

	public static void launchLinkedEntry(Activity activity) {
		openLocalQuestions(activity);
	}

	/* Nothing in the code shows which screens these four open. */
	public static void launchLinkedDetail(Activity activity) {
	}

	public static void launchToolEntry(Activity activity) {
	}

	public static void launchWithData(Activity activity, String value) {
	}

	public static void launchExtraEntry(Activity activity) {
	}

	/** Posting a question on community tab 0 or 1. */
	public static void openPublish(Activity activity, int tab) {
		activity.startActivity(screen(activity, "BangBangPub").putExtra("mode", tab));
	}

	/** Posting in the given mode (2 and up: a comment) on the question with the id. */
	public static void startPublish(Activity activity, int mode, int id) {
		activity.startActivity(screen(activity, "BangBangPub").putExtra("mode", mode)
				.putExtra("id", id));
	}

	public static void startSearch(Activity activity, QuestionFilter filter) {
		activity.startActivity(screen(activity, "SearchListActivity")
				.putExtra("cateryid", filter.getCategory())
				.putExtra("search_con", filter.getKeyword()));
	}
}
